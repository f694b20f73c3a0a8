/*
 * Builds the chain that runs a list of pipeline nodes, starting at the first node and optionally
 * under a parent stage.
 */
package com.bykv.vk.openvk.preload.pipeline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.PipelineErrors;

public final class PipelineFactory {
    public static <IN> Chain<IN> create(List<PipelineNode> list, InstanceCreator instanceCreator) {
        return create(list, instanceCreator, null);
    }

    public static <IN> Chain<IN> create(List<PipelineNode> list, InstanceCreator instanceCreator, Pipeline pipeline) {
        if (list == null) {
            PipelineErrors.fail("interceptors == null !");
            return null;
        }
        if (instanceCreator == null) {
            // With no creator given, stages are made through their no-argument constructors.
            instanceCreator = new InstanceCreator.DefaultInstanceCreator();
        }
        // The list is copied and made read-only, so later changes by the caller do not reach the
        // chain.
        return new InterceptorChain(Collections.unmodifiableList(new ArrayList(list)), 0, instanceCreator, pipeline);
    }
}

/*
 * Base for pipeline stages that route their input into one of several named branches, each an
 * ordered list of PipelineNode steps. BranchBuilder collects the named branches and packs the
 * whole map into one PipelineNode as its single argument. When the stage starts, setArguments
 * receives that map back and getBranches exposes it to subclasses.
 */
package com.bykv.vk.openvk.preload.pipeline;

import com.bykv.vk.openvk.preload.pipeline.listener.PipelineListener;

import io.sentry.v;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ArgumentErrors;
import unnamed.PipelineErrors;

public abstract class BranchPipeline<IN, OUT> extends Pipeline<IN, OUT> {
    private Map<String, Branch> branches;

    public static final class Branch {
        /**
         * Steps keep their insertion order.
         */
        List<PipelineNode> steps = new ArrayList<>();

        public final Branch addStep(PipelineNode pipelineNode) {
            this.steps.add(pipelineNode);
            return this;
        }

        public final Branch addSteps(List<PipelineNode> list) {
            this.steps.addAll(list);
            return this;
        }
    }

    public static final class BranchBuilder {
        private PipelineListener fallbackBranch;
        private Map<String, Branch> branches = new HashMap();

        public final PipelineNode build(Class<? extends BranchPipeline> cls) {
            return PipelineNode.PipelineNodeBuilder.newBuilder().interceptorClass(cls).arguments(this.branches).branches(this.fallbackBranch).build();
        }

        /**
         * Returns a new empty branch for the caller to fill. A name already in use is rejected via
         * PipelineErrors.fail, and the method then returns null.
         */
        public final Branch branch(String str) {
            if (!this.branches.containsKey(str)) {
                Branch branch = new Branch();
                this.branches.put(str, branch);
                return branch;
            }
            PipelineErrors.fail("duplicated branch name");
            return null;
        }
    }

    @Override
    public final void setArguments(Object... objArr) {
        super.setArguments(objArr);
        // Exactly one non-null argument, the branch map, is accepted. Anything else is rejected
        // and branches stays unset.
        if (objArr == null || objArr.length != 1 || objArr[0] == null) {
            ArgumentErrors.fail("args error");
            return;
        }
        try {
            this.branches = (Map) objArr[0];
        } catch (ClassCastException e) {
            v.login(e);
        }
    }

    /**
     * Returns false for an empty list. Returns true only when the last step's class is exactly
     * FallbackPipeline, not a subclass of it.
     */
    public static boolean endsWithFallback(List<PipelineNode> list) {
        if (list.isEmpty() || list.get(list.size() - 1).interceptorClass != FallbackPipeline.class) {
            return false;
        }
        return true;
    }

    public final Map<String, Branch> getBranches() {
        return this.branches;
    }
}

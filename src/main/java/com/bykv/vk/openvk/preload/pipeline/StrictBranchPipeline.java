/*
 * Branch stage that runs exactly the branch selectBranch names, with no retry. A failure inside
 * the branch propagates to the caller, and an unknown name is rejected via PipelineErrors.fail.
 */
package com.bykv.vk.openvk.preload.pipeline;

import java.util.List;

import unnamed.PipelineErrors;

public abstract class StrictBranchPipeline<IN, OUT> extends BranchPipeline<IN, OUT> {
    @Override
    public final Object invoke(Chain<OUT> chain, IN in) throws Throwable {
        new ChainProxy(chain);
        String selectBranch = selectBranch(in);
        BranchPipeline.Branch branch = getBranches().get(selectBranch);
        if (branch != null) {
            List<PipelineNode> list = branch.steps;
            Object result = PipelineFactory.create(list, ((InterceptorChain) chain).instanceCreator, this).proceed(in);
            // Only a branch ending in FallbackPipeline hands its result on to the outer chain.
            if (BranchPipeline.endsWithFallback(list)) {
                return chain.proceed((OUT) result);
            }
            return result;
        }
        PipelineErrors.fail("can not found branch, branch name is：" + String.valueOf(selectBranch));
        return null;
    }

    public abstract String selectBranch(IN in);
}

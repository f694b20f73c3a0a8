/*
 * Branch stage that runs the branch chosen for its input. When that branch's chain throws, it asks
 * selectFallbackBranch for another name and tries that branch. This repeats until a branch
 * succeeds or a name matches no branch.
 */
package com.bykv.vk.openvk.preload.pipeline;

import java.util.List;

import unnamed.BranchErrors;

public abstract class RetryBranchPipeline<IN, OUT> extends BranchPipeline<IN, OUT> {
    private String currentBranch;

    public abstract String selectBranch(IN in);

    public abstract String selectFallbackBranch(IN in, Throwable th, String str);

    @Override
    public final Object invoke(Chain<OUT> chain, IN in) throws Throwable {
        new ChainProxy(chain);
        this.currentBranch = selectBranch(in);
        BranchPipeline.Branch branch = getBranches().get(this.currentBranch);
        // On failure the next branch is chosen from the error, until no branch matches.
        while (branch != null) {
            List<PipelineNode> list = branch.steps;
            try {
                // Each attempt builds a fresh chain over the branch's steps with this stage as
                // parent, so nested stages share its id.
                Object result = PipelineFactory.create(list, ((InterceptorChain) chain).instanceCreator, this).proceed(in);
                // If the branch ends in a FallbackPipeline, its result is passed on to the outer
                // chain; otherwise the branch result is returned directly.
                if (BranchPipeline.endsWithFallback(list)) {
                    return chain.proceed((OUT) result);
                }
                return result;
            } catch (InterceptorChain.ChainException e) {
                // A ChainException is unwrapped, so the selector sees the underlying cause
                // instead.
                Throwable cause = e.getCause();
                new ChainProxy(chain);
                this.currentBranch = selectFallbackBranch(in, cause, this.currentBranch);
            } catch (Throwable th) {
                new ChainProxy(chain);
                this.currentBranch = selectFallbackBranch(in, th, this.currentBranch);
            }
            branch = getBranches().get(this.currentBranch);
        }
        BranchErrors.fail("can not found branch，branch name is：", this.currentBranch);
        return null;
    }
}

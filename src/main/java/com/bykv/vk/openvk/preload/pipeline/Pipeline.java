/*
 * Base for one stage in a pipeline chain. start binds the stage to its chain (wrapped in a
 * ChainProxy), its parent stage, its input, its listener and its node arguments. start is the only
 * place here that calls setArguments, so node arguments reach a stage only through it. The notify
 * methods pass lifecycle events, with the chain and this stage, to the listener, and do nothing
 * when there is no listener.
 */
package com.bykv.vk.openvk.preload.pipeline;

import com.bykv.vk.openvk.preload.pipeline.listener.PipelineListener;

import java.util.concurrent.atomic.AtomicLong;

import unnamed.PipelineIdErrors;

public abstract class Pipeline<IN, OUT> {
    /**
     * Shared by all pipelines. getAndIncrement gives concurrent starts distinct ids.
     */
    private static AtomicLong pipelineIdCounter = new AtomicLong();
    Pipeline parent;
    IN input;
    OUT output;
    private PipelineListener callback;
    private Chain chain;
    private long pipelineId;

    public final void start(Chain chain, Pipeline pipeline, IN in, PipelineListener listener, Object[] objArr) {
        this.chain = new ChainProxy(chain);
        this.parent = pipeline;
        this.input = in;
        this.callback = listener;
        // Nested stages reuse their parent's id, so every stage in one run reports the same id.
        // For example, if the root draws 5, each stage started under it also gets 5.
        if (pipeline != null) {
            this.pipelineId = pipeline.pipelineId;
        } else {
            long andIncrement = pipelineIdCounter.getAndIncrement();
            this.pipelineId = andIncrement;
            // A negative id means the counter has overflowed.
            if (andIncrement < 0) {
                // On a negative id the return skips setArguments, so the stage receives no
                // arguments.
                PipelineIdErrors.fail("Pipeline ID use up!");
                return;
            }
        }
        setArguments(objArr);
    }

    public final void notifyError(Throwable th) {
        PipelineListener listener = this.callback;
        if (listener == null) {
            return;
        }
        listener.onError(this.chain, this, th);
    }

    public final void notifySuccess() {
        PipelineListener listener = this.callback;
        if (listener == null) {
            return;
        }
        listener.onSuccess(this.chain, this);
    }

    public final void notifyRetry() {
        PipelineListener listener = this.callback;
        if (listener == null) {
            return;
        }
        listener.onRetry(this.chain, this);
    }

    public final void notifyBegin() {
        PipelineListener listener = this.callback;
        if (listener == null) {
            return;
        }
        listener.onBegin(this.chain, this);
    }

    public final OUT getOutput() {
        return this.output;
    }

    public final long getPipelineId() {
        return this.pipelineId;
    }

    public final void notifyFailure(Throwable th) {
        PipelineListener listener = this.callback;
        if (listener == null) {
            return;
        }
        listener.onFailure(this.chain, this, th);
    }

    public final void notifyAbort(Throwable th) {
        PipelineListener listener = this.callback;
        if (listener == null) {
            return;
        }
        listener.onAbort(this.chain, this, th);
    }

    /**
     * Does nothing by default; subclasses override it to read their node arguments.
     */
    public void setArguments(Object... objArr) {
    }

    public abstract Object invoke(Chain<OUT> chain, IN in) throws Throwable;
}

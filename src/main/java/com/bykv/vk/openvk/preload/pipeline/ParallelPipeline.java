/*
 * Pipeline stage that takes a List and runs the rest of the chain once per element concurrently,
 * waiting for every run before it returns. Results are gathered in a thread-safe list in the order
 * the runs finish, and errors are gathered in another. A single Executor argument replaces the
 * shared default executor.
 */
package com.bykv.vk.openvk.preload.pipeline;

import com.bykv.vk.openvk.preload.geckox.GeckoExecutors;
import com.bykv.vk.openvk.preload.pipeline.exception.CompositeException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import unnamed.PipelineErrors;

public class ParallelPipeline<T> extends Pipeline {
    private volatile Executor mExecutor;

    @Override
    public final Object invoke(Chain chain, Object obj) throws Throwable {
        List list = (List) obj;
        // One count per element. An empty list gives a zero latch, so await returns at once with
        // an empty result.
        CountDownLatch countDownLatch = new CountDownLatch(list.size());
        CopyOnWriteArrayList copyOnWriteArrayList = new CopyOnWriteArrayList();
        CopyOnWriteArrayList copyOnWriteArrayList2 = new CopyOnWriteArrayList();
        // Each element runs through the chain on the configured executor, or the shared one if none
        // was given; results and errors are collected.
        Executor executor = mExecutor != null ? mExecutor : GeckoExecutors.defaultExecutor();
        for (Object item : list) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        copyOnWriteArrayList.add(chain.proceed(item));
                    } catch (Throwable th) {
                        copyOnWriteArrayList2.add(th);
                    } finally {
                        // Counting down in finally releases the waiting thread even when proceed
                        // throws.
                        countDownLatch.countDown();
                    }
                }
            });
        }
        countDownLatch.await();
        // If any element failed, the successful results are dropped and all errors are thrown
        // together in a CompositeException.
        if (copyOnWriteArrayList2.isEmpty()) {
            return copyOnWriteArrayList;
        }
        throw new CompositeException(copyOnWriteArrayList2);
    }

    @Override
    public final void setArguments(Object... objArr) {
        super.setArguments(objArr);
        // Null arguments leave the executor unset, so the shared default is used.
        if (objArr == null) {
            return;
        }
        if (objArr.length != 1) {
            PipelineErrors.fail("ParallelInterceptor only need one param");
        } else if (!(objArr[0] instanceof Executor)) {
            PipelineErrors.fail("ParallelInterceptor args must be instance of Executor");
        } else {
            mExecutor = (Executor) objArr[0];
        }
    }
}

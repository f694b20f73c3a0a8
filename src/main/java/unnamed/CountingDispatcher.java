/*
 * Abstract coroutine dispatcher that keeps a use counter and a lazily created queue of tasks,
 * which it runs one at a time on request. Callers raise and lower the counter in pairs with the
 * same flag. Once a decrement drops the counter to zero or below after any non-single increment,
 * shutdown is called. A single use weighs 4294967296 units and a plain use weighs 1, so both kinds
 * share one long.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

public abstract class CountingDispatcher extends CoroutineDispatcher {

    /**
     * Sum of unitsFor over the uses still counted; for example, one single and two plain uses give
     * 4294967298.
     */
    public long useCount = 0;
    /**
     * Set by the first non-single increment and never cleared here, so any later drop to zero or
     * below triggers shutdown.
     */
    public boolean closeRequested = false;

    /**
     * Null until the first dispatchTask call; every reader treats null as an empty queue.
     */
    public TaskDeque taskQueue;

    public final long unitsFor(boolean single) {
        return single ? 4294967296L : 1L;
    }

    public static void breakWithDefaults(CountingDispatcher countingDispatcher, boolean single, int i, Object obj) {
        if (obj != null) {
            UnsupportedErrors.fail("Super calls with default arguments not supported in this target, function: incrementUseCount");
            return;
        }
        // Bit 0 of the mask means the caller left the flag out, so it defaults to false.
        if ((i & 1) != 0) {
            single = false;
        }
        countingDispatcher.incrementUseCount(single);
    }

    public static void decrementUseCountWithDefaults(CountingDispatcher countingDispatcher, boolean single, int i, Object obj) {
        if (obj != null) {
            UnsupportedErrors.fail("Super calls with default arguments not supported in this target, function: decrementUseCount");
            return;
        }
        if ((i & 1) != 0) {
            single = false;
        }
        countingDispatcher.decrementUseCount(single);
    }

    public final void incrementUseCount(boolean single) {
        useCount += unitsFor(single);
        if (!single) {
            closeRequested = true;
        }
    }

    public boolean isSingleThreaded() {
        return false;
    }

    public long nextTaskTime() {
        TaskDeque queue = taskQueue;
        if (queue == null) {
            return Long.MAX_VALUE;
        }

        // Returns 0 when a task is waiting, meaning it can run now; Long.MAX_VALUE means nothing
        // is queued.
        if (queue.isEmpty()) {
            return Long.MAX_VALUE;
        }
        return 0L;
    }

    public final boolean processNextTask() {
        TaskDeque queue = taskQueue;
        if (queue == null) return false;

        // Tasks run in FIFO order and are removed before they run, so a task that dispatches more
        // work appends it behind the rest.
        Object next = queue.removeFirstOrNull();

        kotlinx.coroutines.h task = next == null ? null : (kotlinx.coroutines.h) next;
        if (task == null) return false;

        task.run();
        return true;
    }

    public final void dispatchTask(kotlinx.coroutines.h task) {
        TaskDeque queue = taskQueue;
        if (queue == null) {
            TaskDeque newQueue = new TaskDeque();
            taskQueue = newQueue;
            queue = newQueue;
        }
        queue.addLast(task);
    }

    public final boolean hasUnits() {
        // True only while at least one single use's worth is counted (useCount >= 4294967296);
        // plain uses alone stay below that until there are that many of them.
        return useCount >= unitsFor(true);
    }

    public final boolean isQueueEmpty() {
        TaskDeque queue = taskQueue;
        return queue == null ? true : queue.isEmpty();
    }

    public final void decrementUseCount(boolean single) {
        useCount -= unitsFor(single);
        // Shutdown needs both conditions; for example, increment(false) then decrement(false)
        // leaves 0 with the flag set, so shutdown runs.
        if (useCount <= 0L && closeRequested) {
            shutdown();
        }
    }

    public abstract void shutdown();

    public abstract long awaitTimeout();

    @Override
    public final CoroutineDispatcher limitedParallelism(int parallelism, String name) {
        // Validates the requested parallelism before wrapping this dispatcher under the given
        // name.
        Parallelism.check(parallelism);
        return Parallelism.withName(this, name);
    }
}

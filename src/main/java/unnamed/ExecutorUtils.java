package unnamed;

import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class ExecutorUtils {

    /**
     * Shuts down the {@link ExecutorService} and halts until it is terminated.
     * @param executorService The executor to be terminated.
     */
    public static void shutdownAndAwaitTermination(final ExecutorService executorService) {
        // shutdown does not stop the common pool, so the wait loop below would never end for it.
        if (Build.VERSION.SDK_INT > 23 && executorService == ForkJoinPool.commonPool()) {
            // The common pool is left running.
            return;
        }

        boolean terminated = executorService.isTerminated();
        if (!terminated) {
            boolean interrupted = false;
            executorService.shutdown();
            while (!terminated) {
                try {
                    // The one-day timeout only bounds each wait. The loop keeps waiting until
                    // termination.
                    terminated = executorService.awaitTermination(1, TimeUnit.DAYS);
                } catch (InterruptedException ie) {
                    // The first interrupt escalates to shutdownNow. Later interrupts just keep
                    // waiting.
                    if (!interrupted) {
                        executorService.shutdownNow();
                        interrupted = true;
                    }
                }
            }
            if (interrupted) {
                // Restores the interrupt status swallowed while waiting, so callers still see it.
                Thread.currentThread().interrupt();
            }
        }
    }
}

/*
 * Runs subclass work through execute, unless the task has been flagged as stopped before run
 * starts.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Выполняет задание на выполнение, с проверкой на предмет отмены задачи.
 */
public abstract class GuardedTask implements Runnable {

    /**
     * An AtomicBoolean lets another thread set the flag and have run see it.
     */
    public final AtomicBoolean stopped = new AtomicBoolean(false);

    public boolean isStopped() {
        return stopped.get();
    }

    public void setStopped(boolean stopped) {
        this.stopped.set(stopped);
    }

    @Override
    public void run() {
        // The flag is checked once, so stopping the task after execute has begun does not
        // interrupt that work.
        if (isStopped()) {
            return;
        }
        execute();
    }

    public abstract void execute();

}

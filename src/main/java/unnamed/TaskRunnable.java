/*
 * Runnable that hands itself to SafeRunner instead of calling onRun directly. Its work is
 * Controller.runTask on the stored task, and errors reported through onFailure go to
 * FailureHandler.
 */
package unnamed;

public final class TaskRunnable implements FailableRunnable {
    public final Task task;

    public TaskRunnable(Task task) {
        this.task = task;
    }

    @Override
    public void onFailure(Throwable error) {
        FailureHandler.handle(this, error);
    }

    @Override
    public final void onRun() {
        Controller.runTask(this.task);
    }

    @Override
    public void run() {
        SafeRunner.run(this);
    }
}

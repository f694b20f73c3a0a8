/*
 * Runnable that hands itself to SafeRunner instead of calling onRun directly. Its work is asking
 * Controller to perform the stored action on the stored controller, and any error reported through
 * onFailure goes to FailureHandler.
 */
package unnamed;

public final class ControllerRunnable implements FailableRunnable {
    public final Action action;
    public final Controller controller;

    public ControllerRunnable(Controller controller, Action action) {
        this.controller = controller;
        this.action = action;
    }

    @Override
    public void onFailure(Throwable error) {
        FailureHandler.handle(this, error);
    }

    @Override
    public final void onRun() {
        Controller.performAction(this.controller, this.action);
    }

    @Override
    public void run() {
        SafeRunner.run(this);
    }
}

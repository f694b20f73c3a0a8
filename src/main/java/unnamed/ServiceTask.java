/*
 * Runnable that calls NetworkService.execute with a fixed service and params. run hands the task
 * to SafeRunner.runSafely, and onFailure passes errors to ServiceRunnableDefaults.handleFailure.
 */
package unnamed;

public final class ServiceTask implements ServiceRunnable {
    public final NetworkService service;
    public final PlaybackParams params;

    public ServiceTask(NetworkService service, PlaybackParams params) {
        this.service = service;
        this.params = params;
    }

    @Override
    public final void onRun() {
        NetworkService.execute(this.service, this.params);
    }

    @Override
    public void onFailure(Throwable th) {
        ServiceRunnableDefaults.handleFailure(this, th);
    }

    @Override
    public void run() {
        SafeRunner.runSafely(this);
    }
}

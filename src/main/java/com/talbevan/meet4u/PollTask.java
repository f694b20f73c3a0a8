package com.talbevan.meet4u;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BuyServiceDialog;

/**
 * compareAndSet lets only one of several queued tasks act, even if more were posted before the
 * first one ran.
 */
public class PollTask implements Runnable {
    public final PollingThread poller;
    public final AtomicBoolean running;

    public PollTask(PollingThread poller, AtomicBoolean running) {
        this.poller = poller;
        this.running = running;
    }

    @Override
    public void run() {
        // The flag is cleared only once paid services are there, so the thread keeps retrying until then.
        if (MeetApp.getInstance().getUserSettings().getPaidServices() != null && running.compareAndSet(true, false)) {
            BuyServiceDialog.show(poller.activity, poller.accessType);
        }
    }
}

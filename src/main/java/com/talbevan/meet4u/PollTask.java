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
        if (running.compareAndSet(true, false)) {
            if (MeetApp.getInstance().getUserSettings().getPaidServices() != null) {
                BuyServiceDialog.show(poller.activity, poller.accessType);
            }
        }
    }
}

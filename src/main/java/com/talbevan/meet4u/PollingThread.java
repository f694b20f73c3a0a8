package com.talbevan.meet4u;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AccessType;

/**
 * Posts attempts to show the purchase dialog while the activity stays active.
 */
public class PollingThread extends Thread {

    public final AccessType accessType;
    public final FlirtsActivity activity;

    public PollingThread(FlirtsActivity activity, AccessType accessType) {
        this.activity = activity;
        this.accessType = accessType;
    }

    /**
     * Tries at most 51 times, 40 ms apart (about 2 s), and stops once the activity pauses or
     * finishes. The PollTask that shows the dialog clears the flag, which ends the loop.
     */
    @Override
    public void run() {
        AtomicBoolean dialogShown = new AtomicBoolean(true);

        for (int i = 0; dialogShown.get() && i <= 50; i++) {
            try {
                sleep(40);
            } catch (InterruptedException e) {}

            if (!activity.isResumed() || activity.isFinishing()) break;

            activity.runOnUiThread(new PollTask(this, dialogShown));
        }
    }
}

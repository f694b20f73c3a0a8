/*
 * Calls release on the report click listener whenever the reason dialog closes, whether a reason
 * was picked or the dialog was cancelled.
 */
package com.talbevan.meet4u;

import android.content.DialogInterface;

public class ReportDismissListener implements DialogInterface.OnDismissListener {
    public final ReportClickListener owner;

    public ReportDismissListener(ReportClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        owner.release();
    }
}

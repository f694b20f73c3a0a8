package com.talbevan.meet4u;

import android.content.DialogInterface;

import unnamed.ResultCallback2;

public class ReportReasonListener implements DialogInterface.OnClickListener {
    public final ReportClickListener owner;

    public ReportReasonListener(ReportClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The first list item sends nothing; the others map to reportReasons shifted by one
        if (which > 0) {
            owner.activity.suppressDialogs();
            owner.activity.requestManager.report(UserDetailsFragment.getUser(owner.fragment).getId(), MeetActivity.reportReasons[which - 1], new ResultCallback2(owner.activity));
        }
    }
}

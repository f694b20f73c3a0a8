/*
 * Opens a list of report reasons for the profile of a UserDetailsFragment. The tapped index goes
 * to ReportReasonListener. Closing the dialog by any route, tapping outside included, goes to
 * ReportDismissListener, which calls release on this listener.
 */
package com.talbevan.meet4u;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.talbevan.fastmeet.R;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.DebouncedClickListener;

public class ReportClickListener extends DebouncedClickListener {
    public final MeetActivity activity;
    public final UserDetailsFragment fragment;

    public ReportClickListener(UserDetailsFragment fragment, AtomicBoolean clickGuard, MeetActivity activity) {
        super(clickGuard);

        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onGuardedClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(R.string.report_choose_title);
        builder.setItems(R.array.report_reasons, new ReportReasonListener(this));

        Dialog dialog = builder.create();
        // Tapping outside cancels the dialog, which still fires the dismiss listener set below.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new ReportDismissListener(this));
        dialog.show();
    }
}

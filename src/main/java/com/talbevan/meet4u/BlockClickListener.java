/*
 * Asks the user to confirm blocking or unblocking the profile shown by a UserDetailsFragment. A
 * click opens a yes/no dialog whose text follows the profile's current blacklist flag. Yes goes to
 * BlockConfirmListener, and every dismissal goes to BlockDismissListener, which calls release on
 * this listener.
 */
package com.talbevan.meet4u;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.talbevan.fastmeet.R;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.DebouncedClickListener;

public class BlockClickListener extends DebouncedClickListener {
    public final MeetActivity activity;
    public final UserDetailsFragment fragment;

    public BlockClickListener(UserDetailsFragment fragment, AtomicBoolean clickGuard, MeetActivity activity) {
        super(clickGuard);

        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onGuardedClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The wording is picked from the state before any change. For example, a blacklisted
        // profile gets the unblock title and message.
        if (!UserDetailsFragment.getUser(fragment).isInBlackList()) {
            builder.setTitle(R.string.block_lbl);
            builder.setMessage(R.string.block_msg);
        } else {
            builder.setTitle(R.string.unblock_lbl);
            builder.setMessage(R.string.unblock_msg);
        }

        builder.setPositiveButton(R.string.yes, new BlockConfirmListener(this));

        builder.setNegativeButton(
                R.string.no,
                null
        );

        Dialog dialog = builder.create();
        dialog.setOnDismissListener(new BlockDismissListener(this));
        dialog.show();
    }
}

/*
 * Shows a dialog at the center of the screen horizontally; its vertical position is picked at
 * random from top, center and bottom. The message passed to showWarning is kept in the fragment
 * arguments. Pressing the send button gives that message to the chat tab's ChatFragment, if that
 * fragment is present. Then the dialog closes and the app records that the warning was accepted.
 */
package com.talbevan.meet4u;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talbevan.fastmeet.R;

import java.util.Random;

import unnamed.ViewFinder;
import unnamed.BaseDialogFragment;
import unnamed.StringArgument;
import unnamed.DebouncedClickListener;

@SuppressLint("ValidFragment")
public class MessageWarningDialog extends BaseDialogFragment {

    /**
     * The key under which the message is stored in the arguments Bundle.
     */
    public static final StringArgument messageArg = new StringArgument("message");

    @SuppressWarnings("WeakerAccess")
    public MessageWarningDialog() {
        // The empty Bundle lets setMessage write into getArguments right after the dialog is
        // constructed.
        Bundle args = new Bundle();
        setArguments(args);
    }

    public static void showWarning(FragmentActivity activity, String message) {
        MessageWarningDialog dialog = new MessageWarningDialog();
        dialog.setMessage(message);
        dialog.show(activity.getSupportFragmentManager(), "messageWarn");
    }

    public void setMessage(String message) {
        messageArg.put(getArguments(), message);
    }

    public static final int[] gravities = {
            Gravity.TOP,
            Gravity.CENTER_VERTICAL,
            Gravity.BOTTOM
    };
    /**
     * Seeded with the current time, with one generator for each dialog instance.
     */
    public final Random random = new Random(System.currentTimeMillis());

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A new random position is picked each time the dialog is created, including when it is
        // recreated.
        int backgroundGravity = gravities[random.nextInt(gravities.length)];
        Dialog dialog = createPositionedDialog(savedInstanceState, R.layout.message_warning_dialog,
                false, Gravity.CENTER_HORIZONTAL | backgroundGravity);

        // The message is read from the arguments, not from a field, so it is still there when the
        // fragment is recreated.
        final String message = messageArg.get(getArguments());

        Button sendButton = ViewFinder.findDialogView(dialog, R.id.send_btn);
        sendButton.setOnClickListener(new DebouncedClickListener(id) {
            @Override
            public void onDebouncedClick(View v) {
                // Finds the chat tab by the name of the CHAT tab used as its tag. If no such
                // fragment is found, or it is not a ChatFragment, nothing is sent, but the dialog
                // still closes and the acceptance is still recorded.
                Fragment fragment = getActivity().getSupportFragmentManager()
                        .findFragmentByTag(UserActivity.UserTab.CHAT.name());
                if (fragment instanceof ChatFragment) {
                    ((ChatFragment)fragment).sendTextMessage(message);
                }
                MessageWarningDialog.this.dismiss();
                MeetApp.getInstance().setMessageWarningAccepted(true);
            }
        });

        return dialog;
    }
}

/*
 * Asks the user whether to join another user's wish and, on yes, sends the join request and opens
 * a chat with that user. showDialog stores the wish in the arguments before showing the dialog.
 * onCreateDialog reads it back to fill the avatar, header, countdown timer and question. Both
 * buttons share the base fragment's clickGuard and close the dialog.
 */
package com.talbevan.meet4u;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.UserActivity.UserTab;

import unnamed.BaseDialogFragment;
import unnamed.ChatSource;
import unnamed.DebouncedClickListener;
import unnamed.UiHelper;
import unnamed.UserProfile;
import unnamed.ViewFinder;
import unnamed.Wish;
import unnamed.WishKey;

public class WishJoinDialog extends BaseDialogFragment {

    public static void showDialog(FragmentActivity activity, Wish wish) {
        WishJoinDialog dialog = new WishJoinDialog();
        dialog.setWish(wish);
        dialog.show(activity.getSupportFragmentManager(), "wishJoin");
    }

    /**
     * The empty bundle must exist before setWish, which writes the wish into it.
     */
    public WishJoinDialog() {
        Bundle args = new Bundle();
        setArguments(args);
    }

    public void setWish(Wish wish) {
        wishKey.put(getArguments(), wish);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = createDialog(savedInstanceState, R.layout.wish_join_dialog);

        // The wish comes from the arguments, so onCreateDialog needs setWish to have run first, as
        // showDialog ensures.
        final Wish wish = (Wish) wishKey.get(getArguments());
        UserProfile user = wish.getUser();

        ImageView avatar = ViewFinder.findView(dialog, R.id.avatar);
        // The avatar is loaded twice into the same view: first from the profile's avatar image,
        // then from its big avatar URL.
        user.getAvatarImage().loadInto(avatar);
        UiHelper.loadImage(avatar, user.getBigAvatarUrl());

        TextView header = ViewFinder.findView(dialog, R.id.header);
        header.setText(
                getString(
                        R.string.wish_join_header,
                        user.getDisplayName(),
                        getString(wish.getType().getLabelRes())
                )
        );

        WishTimerView timer = ViewFinder.findView(dialog, R.id.wish_timer);
        // The countdown runs against the app's server clock rather than the device clock.
        timer.startCountDown(wish, MeetApp.getInstance().getServerClock());

        TextView question = ViewFinder.findView(dialog, R.id.question);
        question.setText(
                getString(
                    R.string.wish_join_question,
                    user.getDisplayName(),
                    getString(wish.getType().getLabelRes())
                )
        );

        Button btnYes = ViewFinder.findView(dialog, R.id.yes_btn);
        btnYes.setOnClickListener(
                new DebouncedClickListener(clickGuard) {
                    @Override
                    public void onGuardedClick(View view) {
                        MeetActivity activity = (MeetActivity) getActivity();
                        // The join request is sent and the chat tab is opened for the wish's owner
                        // before the dialog is dismissed.
                        activity.suppressDialogs();
                        activity.requestManager.joinWish(wish.getWishId(), ChatSource.defaultSource());
                        UserActivity.startForUser(activity, wish.getUser(), UserTab.CHAT, false);
                        dismiss();
                    }
                }
        );

        Button btnNo = ViewFinder.findView(dialog, R.id.no_btn);
        btnNo.setOnClickListener(
                new DebouncedClickListener(clickGuard) {
                    @Override
                    public void onGuardedClick(View view) {
                        dismiss();
                    }
                }
        );

        return dialog;
    }

    /**
     * Argument key under which the whole Wish object is stored.
     */
    public static final WishKey wishKey = new WishKey("wish");

}

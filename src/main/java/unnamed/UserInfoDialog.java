/*
 * An activity builds the dialog, hands it a profile through the chainable setUser, then calls
 * show; the positive button comes back to this object through onClick, which opens the premium
 * screen.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.MeetActivity;

/**
 * Shown instead of sending when the account's tariff plan is enabled but not active: it shows the
 * contact and tells that writing to them needs an active plan, with a way to premium.
 */
public class UserInfoDialog implements DialogInterface.OnClickListener {

    public final MeetActivity activity;
    public UserProfile user;

    public UserInfoDialog(MeetActivity activity) {
        this.activity = activity;
    }

    public UserInfoDialog setUser(UserProfile user) {
        this.user = user;
        return this;
    }

    public void show() {
        // A finishing activity gets no dialog: nothing is inflated or shown.
        if (activity.isFinishing()) {
            return;
        }
        View content = activity.getLayoutInflater().inflate(R.layout.user_info_dialog, null);
        ImageView avatar = ViewFinder.findIn(content, R.id.avatar);
        TextView name = ViewFinder.findIn(content, R.id.name);
        TextView message = ViewFinder.findIn(content, R.id.message);
        // Without a profile the avatar and name are hidden and the locked text without a name is
        // used instead of the formatted one.
        if (user != null) {
            user.getAvatar().loadInto(avatar);
            UiHelper.loadImage(avatar, user.getAvatarUrl());
            name.setText(user.getName());
            message.setText(activity.getString(R.string.user_info_locked_format, user.getName()));
        } else {
            avatar.setVisibility(View.GONE);
            name.setVisibility(View.GONE);
            message.setText(R.string.user_info_locked);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(content);
        // Passing this makes the premium button call onClick below.
        builder.setPositiveButton(R.string.premium_get_text, this);
        // A null listener means the close button only dismisses the dialog.
        builder.setNegativeButton(R.string.close, null);
        builder.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The premium flag comes from the signed-in user's own profile, not from the contact
        // shown.
        PremiumScreen.show(activity, activity.userSettings.getProfile().isPremium(), R.string.premium_header_locked);
    }
}

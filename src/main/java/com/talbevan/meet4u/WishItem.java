/*
 * List row view for one wish. It shows the wisher's avatar and online status, a label combining
 * the display name with the wish type's title, the name, the location text and a running countdown
 * to the wish's end. initViews must run before binding because bind writes into the views it
 * finds. bindItem is the generic entry that casts the item to a Wish.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbevan.fastmeet.R;

import unnamed.ListItemView;
import unnamed.ViewFinder;
import unnamed.Wish;
import unnamed.UserProfile;
import unnamed.UiHelper;

public class WishItem extends RelativeLayout implements ListItemView {

    public ImageView avatarView;
    public ImageView statusView;
    public TextView labelView;
    public WishTimerView timerView;
    public TextView nameView;
    public TextView locationView;


    public WishItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WishItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initViews() {
        avatarView = ViewFinder.find(this, R.id.avatar);
        statusView = ViewFinder.find(this, R.id.status);
        labelView = ViewFinder.find(this, R.id.label);
        timerView = ViewFinder.find(this, R.id.wish_timer);
        nameView = ViewFinder.find(this, R.id.name);
        locationView = ViewFinder.find(this, R.id.location);
    }

    /**
     * Expects the wish to carry a user. Calling this again on a recycled row restarts the
     * countdown, and startCountDown cancels the timer left by the previous item, so the old timer
     * stops writing to this row.
     */
    public void bind(Wish wish, int position) {
        MeetApp.getInstance();
        final UserProfile user = wish.getUser();
        Resources resources = getResources();

        // bind avatar
        user.getAvatar().loadInto(avatarView);
        avatarView.setTag(R.id.position_tag, position);
        user.getOnlineStatus().showIn(statusView);
        UiHelper.loadImage(avatarView, user.getAvatarUrl());

        // bind label
        String label = resources.getString(R.string.wish_label_format, user.getDisplayName(), resources.getString(wish.getType().getTitleRes()));
        labelView.setText(label);

        // bind name
        nameView.setText(user.getName());

        // binding location
        locationView.setText(MeetApp.getInstance().getLocationName(user.getLocation()));

        // timer
        timerView.startCountDown(wish, MeetApp.getInstance().getUserSettings());

        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is resolved when the click happens, not captured at bind time, and
                // nothing opens when no activity is current.
                MeetActivity act = MeetApp.getInstance().getCurrentActivity();
                if (act != null) {
                    UiHelper.openUserProfile(act, user);
                }
            }
        });
    }

    @Override
    public void bindItem(Object item, int position) {
        Wish wish = (Wish) item;
        bind(wish, position);
    }
}

/*
 * List row that shows a user's avatar, online status, name, city, photo count and badge from a
 * UserProfile. findViews caches the child views and must run before bind.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbevan.fastmeet.R;

import unnamed.Bindable;
import unnamed.DialogViews;
import unnamed.OnlineStatus;
import unnamed.UiHelper;
import unnamed.UserProfile;

public class UserListItem extends RelativeLayout implements Bindable {

    public ImageView avatarView;
    public ImageView statusIcon;
    public TextView nameView;
    public TextView locationView;
    public TextView numPhotosView;
    public View vipBadge;

    public UserListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findViews() {
        avatarView = (ImageView) DialogViews.findView(this, R.id.avatar);
        statusIcon = (ImageView) DialogViews.findView(this, R.id.status);
        vipBadge = DialogViews.findView(this, R.id.vip);
        nameView = (TextView) DialogViews.findView(this, R.id.name);
        locationView = (TextView) DialogViews.findView(this, R.id.location);
        numPhotosView = (TextView) DialogViews.findView(this, R.id.num_photos);
    }

    public void bindUser(UserProfile user, int position) {
        MeetApp.getInstance();
        getResources();

        // The avatar loader is applied and the position tag set before the thumbnail load; unlike
        // the grid cell, the row uses the two-argument loadImage.
        user.getAvatarLoader().loadListImage(avatarView);
        avatarView.setTag(R.id.position_tag, position);
        UiHelper.loadImage(avatarView, user.getThumbUrl());

        OnlineStatus status = user.getOnlineStatus();

        status.showIcon(statusIcon);

        nameView.setText(user.getName());

        locationView.setText(user.getCity());

        int numPhotos = user.photoCount();
        // Whether the count is shown is left to MeetActivity.showPhotoCount.
        MeetActivity.showPhotoCount(numPhotosView, numPhotos);

        boolean hasLookAtMeBadge = user.hasLookAtMeBadge();
        if (hasLookAtMeBadge) {
            vipBadge.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the RelativeLayout, so views
            // placed relative to it do not move.
            vipBadge.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void bind(Object item, int position) {
        // Items that are not UserProfile instances fail the cast with a ClassCastException.
        bindUser((UserProfile) item, position);
    }

    public UserListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

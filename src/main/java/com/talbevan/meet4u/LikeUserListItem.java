/*
 * Renders one liker row in a list. findViews caches the child views once, then bind casts the item
 * to a like entry and fills in the avatar, status icon, name, location, photo count and like date.
 * findViews must come before bind, because bindItem uses the cached fields directly.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbevan.fastmeet.R;

import unnamed.ItemBinder;
import unnamed.LikeEntry;
import unnamed.UiHelper;
import unnamed.UserProfile;
import unnamed.ViewFinder;

public class LikeUserListItem extends RelativeLayout implements ItemBinder {
    public ImageView avatarView;
    public ImageView statusView;
    public TextView nameView;
    public TextView location;
    public TextView numPhotos;
    public TextView likeDate;

    public LikeUserListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findViews() {
        avatarView = ViewFinder.findChild(this, R.id.avatar);
        statusView = ViewFinder.findChild(this, R.id.status);
        nameView = ViewFinder.findChild(this, R.id.name);
        location = ViewFinder.findChild(this, R.id.location);
        numPhotos = ViewFinder.findChild(this, R.id.num_photos);
        likeDate = ViewFinder.findChild(this, R.id.like_date);
    }


    /**
     * The row may be reused for another entry, so every text and image is set again on each call.
     */
    public void bindItem(LikeEntry likeEntry, int position) {
        MeetApp application = MeetApp.getInstance();
        UserProfile item = likeEntry.getProfile();

        getResources();

        item.getThumbLoader().into(avatarView);
        avatarView.setTag(R.id.position_tag, position);

        item.getStatusIconLoader().load(statusView);

        UiHelper.loadImage(avatarView, item.getAvatarUrl());
        nameView.setText(item.getName());
        location.setText(item.getLocationText());
        MeetActivity.showPhotoCount(numPhotos, item.photoCount());

        // Uses the application's date format, the same one the guest rows use.
        likeDate.setText(application.formatDate(likeEntry.getLikeDate()));
    }

    @Override
    public void bind(Object obj, int position) {
        // Any item that is not a LikeEntry throws ClassCastException here.
        bindItem((LikeEntry) obj, position);
    }

    public LikeUserListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

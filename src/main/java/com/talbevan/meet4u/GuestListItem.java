/*
 * Renders one guest row in a list. findViews caches the child views once, then bind casts the item
 * to a guest entry and fills in the avatar, status icon, name, location, photo count, visit date
 * and new label. findViews must run before bind, because bindItem uses the cached fields without
 * null checks.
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

import java.util.Date;

import unnamed.GuestPage;
import unnamed.ItemBinder;
import unnamed.UiHelper;
import unnamed.UserProfile;
import unnamed.ViewFinder;

public class GuestListItem extends RelativeLayout implements ItemBinder {
    public ImageView avatarView;
    public ImageView statusView;
    public TextView nameView;
    public TextView location;
    public TextView numPhotos;
    public TextView guestedWhen;
    public View newLabel;

    public GuestListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findViews() {
        avatarView = ViewFinder.findChild(this, R.id.avatar);
        statusView = ViewFinder.findChild(this, R.id.status);
        nameView = ViewFinder.findChild(this, R.id.name);
        location = ViewFinder.findChild(this, R.id.location);
        numPhotos = ViewFinder.findChild(this, R.id.num_photos);
        guestedWhen = ViewFinder.findChild(this, R.id.guested_when);
        newLabel = ViewFinder.findChild(this, R.id.new_label);
    }

    /**
     * The adapter may reuse this row for another entry, so every view, including its visibility,
     * is set on each call to clear what the previous entry left behind.
     */
    public void bindItem(GuestPage.GuestEntry guestEntry, int position) {
        MeetApp.getInstance();
        UserProfile item = guestEntry.getProfile();
        Resources resources = getResources();
        item.getThumbLoader().into(avatarView);
        // Stores the row's list position on the avatar view under position_tag, so code that
        // handles that view can find its row.
        avatarView.setTag(R.id.position_tag, position);

        item.getStatusIconLoader().load(statusView);
        UiHelper.loadImage(avatarView, item.getAvatarUrl());
        nameView.setText(item.getName());
        location.setText(item.getLocationText());

        MeetActivity.showPhotoCount(numPhotos, item.photoCount());

        Date when = guestEntry.getDate();
        if (when != null) {
            // Men and women get different guested_when strings, and both take the date as
            // formatted by the app instance.
            String dateText = item.isMan() ?
                    resources.getString(R.string.guested_when, MeetApp.getInstance().formatDate(when)) :
                    resources.getString(R.string.guested_when_she, MeetApp.getInstance().formatDate(when));
            guestedWhen.setText(dateText);
            guestedWhen.setVisibility(VISIBLE);
        } else {
            // With no date the line is taken out of the layout rather than left showing a reused
            // row's old text.
            guestedWhen.setVisibility(GONE);
        }

        boolean isNew = guestEntry.isNew();
        if (isNew) {
            newLabel.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so the row layout is the same
            // whether or not the entry is new.
            newLabel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void bind(Object obj, int position) {
        // Any item that is not a guest entry throws ClassCastException here.
        bindItem((GuestPage.GuestEntry) obj, position);
    }

    public GuestListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

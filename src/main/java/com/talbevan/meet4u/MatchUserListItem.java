/*
 * Renders one date-match row in a list in one of two ways: a not-yet-opened match shows a
 * placeholder image and a countdown message, and an opened match shows the matched user's avatar,
 * online status, name, location, photo count and match date. bindViews caches the child views into
 * the public fields, so it has to run before bind, because bindMatch reads those fields. bind is
 * the ItemView entry point and hands the item to bindMatch as a DateMatch.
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

import unnamed.DateMatch;
import unnamed.ItemView;
import unnamed.UiHelper;
import unnamed.UserProfile;
import unnamed.ViewFinder;

public class MatchUserListItem extends RelativeLayout implements ItemView {
    public ImageView avatar;
    public ImageView statusView;
    public View timeStub;
    public TextView nameText;
    public TextView locationText;
    public TextView photoCount;
    public TextView matchDate;

    public MatchUserListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MatchUserListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindViews() {
        // Looks up each child by id once and keeps it, so that later binds of this row skip the
        // view lookups.
        avatar = ViewFinder.findIn(this, R.id.avatar);
        statusView = ViewFinder.findIn(this, R.id.status);
        timeStub = ViewFinder.findIn(this, R.id.time_stub);
        nameText = ViewFinder.findIn(this, R.id.name);
        locationText = ViewFinder.findIn(this, R.id.location);
        photoCount = ViewFinder.findIn(this, R.id.num_photos);
        matchDate = ViewFinder.findIn(this, R.id.match_date);
    }

    @Override
    public void bind(Object item, int position) {
        // The item must be a DateMatch; any other type throws ClassCastException here.
        DateMatch data = (DateMatch) item;
        bindMatch(data, position);
    }

    public void bindMatch(DateMatch userData, int position) {
        MeetApp app = MeetApp.getInstance();
        UserProfile user = userData.getUser();
        Resources r = getResources();
        ImageView status = statusView;
        // A match with no user yet is treated as still locked, and its delay date drives the
        // countdown text.
        if (user == null) {
            // Match not open yet: show the delay message instead of the user's details
            status.setVisibility(INVISIBLE);
            timeStub.setVisibility(VISIBLE);
            locationText.setVisibility(GONE);
            photoCount.setVisibility(GONE);
            matchDate.setVisibility(GONE);
            userData.getPlaceholder().loadInto(avatar);
            CharSequence text = r.getString(R.string.match_delay_message, app.formatTimeLeft(userData.getDelayDate()));
            nameText.setText(text);
            // Each branch sets every visibility and the line mode, so a row bound earlier for the
            // other case keeps none of that state; multi-line lets the delay message wrap.
            nameText.setSingleLine(false);
        } else {
            status.setVisibility(VISIBLE);
            timeStub.setVisibility(INVISIBLE);
            locationText.setVisibility(VISIBLE);
            photoCount.setVisibility(VISIBLE);
            matchDate.setVisibility(VISIBLE);
            user.getAvatar().loadInto(avatar);
            // Stores the row position on the avatar under position_tag, for code that reads the
            // tag back to learn which row was touched.
            avatar.setTag(R.id.position_tag, position);
            user.getOnlineStatus().showIn(statusView);
            // The avatar is loaded before the photo is requested for the same view, in the same
            // order MeetActivity.loadAvatar uses.
            UiHelper.loadImage(avatar, user.getPhoto());
            nameText.setText(user.getTitle());
            nameText.setSingleLine(true);
            locationText.setText(user.getLocation());
            // Uses the same count display as every other photo counter shown through MeetActivity.
            MeetActivity.showPhotoCount(photoCount, user.getPhotoCount());
            matchDate.setText(app.formatDate(userData.getMatchDate()));
            matchDate.setText(app.formatDate(userData.getMatchDate()));
        }
    }

}

/*
 * A user list row that adds a "new" label, shown when the bound profile's isLiked() is true and
 * hidden otherwise.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talbevan.fastmeet.R;

import unnamed.UserProfile;
import unnamed.ViewFinder;

public class UserNewListItem extends UserListItem {

    public View newLabel;

    public UserNewListItem(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public UserNewListItem(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findViews() {
        super.findViews();
        // Looked up after the base views so the subclass adds to what the parent has already
        // found.
        newLabel = ViewFinder.findView(this, R.id.new_label);
    }

    @Override
    public void bindItem(final Object item, final int position) {
        // Any item that is not a UserProfile throws ClassCastException here.
        bind((UserProfile) item, position);
    }

    @Override
    public void bindUser(UserProfile profile, int position) {
        super.bindUser(profile, position);
        if (profile.isLiked()) {
            newLabel.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so rows keep the same layout
            // either way.
            newLabel.setVisibility(INVISIBLE);
        }
    }
}

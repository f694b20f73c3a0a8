/*
 * List row for a chat partner, showing avatar, online status, name, an unread-count badge and
 * either the online label or the last visit. Both constructors set the background from the theme's
 * activatedBackgroundIndicator so the row can show the activated state. findViews must run before
 * bindItem, which fills the cached views.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbevan.fastmeet.R;

import java.util.Date;

import unnamed.ListItemView;
import unnamed.OnlineStatus;
import unnamed.UiHelper;
import unnamed.UserProfile;
import unnamed.ViewFinder;

public class ChatListItem extends RelativeLayout implements ListItemView {
    public ImageView avatarView;
    public ImageView statusView;
    public TextView nameView;
    public TextView lastVisitView;
    public TextView unreadMsgsView;

    public ChatListItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        initBackground();
    }

    public ChatListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initBackground();
    }

    /**
     * The attribute resolves to a drawable resource id that becomes the background. If it resolves
     * to nothing, the id is 0, and setBackgroundResource(0) leaves no background.
     */
    public final void initBackground() {
        int defaultBackgroundResourceId = resolveAttrResource(
                android.R.attr.activatedBackgroundIndicator);
        setBackgroundResource(defaultBackgroundResourceId);
    }

    public void bindItem(UserProfile user, int position) {
        MeetApp app = MeetApp.getInstance();
        Resources resources = getResources();

        user.getGender().applyPlaceholder(avatarView);
        avatarView.setTag(R.id.position_tag, position);
        UiHelper.loadImage(avatarView, user.getAvatarUrl());

        user.getOnlineStatus().showIn(statusView);

        int unreadMessagesCount = user.getUnreadCount();

        // A count of 3 shows "+3". Zero or a negative count hides the badge.
        if (unreadMessagesCount > 0) {
            unreadMsgsView.setText("+" + unreadMessagesCount);
            unreadMsgsView.setVisibility(View.VISIBLE);
        } else {
            unreadMsgsView.setVisibility(View.GONE);
        }

        nameView.setText(user.getName());

        // Offline users with a known last visit get a gendered line with the formatted date.
        // Without a date their status label is shown, and online users get the ONLINE label.
        if (user.getOnlineStatus() != OnlineStatus.ONLINE) {
            Date lastVisit = user.getLastVisit();
            if (lastVisit != null) {

                if (user.isMan()) {
                    lastVisitView.setText(resources.getString(R.string.last_visit,
                            app.formatDate(lastVisit)));
                } else {
                    lastVisitView.setText(resources.getString(R.string.last_visit_she,
                            app.formatDate(lastVisit)));
                }
            } else {
                lastVisitView.setText(user.getOnlineStatus().getLabel());
            }
        } else {
            lastVisitView.setText(OnlineStatus.ONLINE.getLabel());
        }

        // The view is always shown because every branch above sets its text.
        lastVisitView.setVisibility(View.VISIBLE);
    }

    @Override
    public void findViews() {
        avatarView = ViewFinder.find(this, R.id.avatar);
        statusView = ViewFinder.find(this, R.id.status);
        unreadMsgsView = ViewFinder.find(this, R.id.unread_msgs);
        nameView = ViewFinder.find(this, R.id.name);
        lastVisitView = findViewById(R.id.last_visit);
    }

    public final int resolveAttrResource(int resId) {
        TypedValue outValue = new TypedValue();
        int[] attribute = new int[] { resId };
        // The style id comes from a new TypedValue, so it is 0 and the attribute is read from the
        // context's theme. The array is recycled right after its single entry is read, with 0 as
        // the default.
        TypedArray array = getContext().obtainStyledAttributes(outValue.resourceId, attribute);
        int attributeResourceId = array.getResourceId(0, 0);
        array.recycle();

        return attributeResourceId;
    }

    @Override
    public void bind(Object data, int position) {
        bindItem((UserProfile) data, position);
    }
}

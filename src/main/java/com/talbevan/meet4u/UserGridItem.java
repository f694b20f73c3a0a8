/*
 * Grid cell that shows a user's avatar, online status, photo count and badges from a UserProfile.
 * findViews caches the child views and must run before bind, and onMeasure always makes the cell
 * square.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevan.fastmeet.R;

import unnamed.Bindable;
import unnamed.DialogViews;
import unnamed.OnlineStatus;
import unnamed.UiHelper;
import unnamed.UserProfile;

public class UserGridItem extends FrameLayout implements Bindable {

    public ImageView avatar;
    public ImageView statusIcon;
    public TextView numPhotosView;
    public View vipBadge;
    public View premiumIcon;

    public UserGridItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findViews() {
        avatar = (ImageView) DialogViews.findView(this, R.id.avatar);
        statusIcon = (ImageView) DialogViews.findView(this, R.id.status);
        numPhotosView = (TextView) DialogViews.findView(this, R.id.num_photos);
        vipBadge = DialogViews.findView(this, R.id.vip);
        premiumIcon = DialogViews.findView(this, R.id.premium_icon);
    }

    /**
     * Passing the width spec as the height spec makes the height follow the width: an exact 120px
     * width gives a 120x120 cell.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square item: height follows the width
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * The position tag is set on the avatar before any image load starts. The photo count appears
     * only when it is above zero, and the badge and premium icon use GONE so they take no space
     * when hidden.
     */
    public void bindUser(UserProfile user, int position) {
        avatar.setTag(R.id.position_tag, position);

        user.getAvatarLoader().loadGridImage(avatar);

        UiHelper.loadImage(avatar, user.getThumbUrl(), true);

        OnlineStatus onlineStatus = user.getOnlineStatus();
        onlineStatus.showIcon(statusIcon);

        int numPhotos = user.photoCount();
        if (numPhotos > 0) {
            numPhotosView.setText(Integer.toString(numPhotos));
            numPhotosView.setVisibility(View.VISIBLE);
        } else {
            numPhotosView.setVisibility(View.GONE);
        }

        boolean hasBadge = user.hasLookAtMeBadge();
        if (hasBadge) {
            vipBadge.setVisibility(View.VISIBLE);
        } else {
            vipBadge.setVisibility(View.GONE);
        }

        if (user.isPremium()) {
            premiumIcon.setVisibility(View.VISIBLE);
        } else {
            premiumIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(Object item, int position) {
        // Items that are not UserProfile instances fail the cast with a ClassCastException.
        bindUser((UserProfile) item, position);
    }

    public UserGridItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

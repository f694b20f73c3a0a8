/*
 * Draws a square grid cell for one UserProfile. findViews caches the child views once, and bind
 * fills in the avatar, status badge, photo count, bid points and premium marker. bindItem is the
 * untyped entry point used by the adapter.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevan.fastmeet.R;

import unnamed.BindableView;
import unnamed.UiHelper;
import unnamed.UserProfile;
import unnamed.ViewFinder;

public class LookAtMeItem extends FrameLayout implements BindableView
{
	public ImageView avatarView;
	public ImageView statusView;
	public TextView photoCountText;
	public TextView bidText;

	public View premiumIcon;	
	
	public LookAtMeItem(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public LookAtMeItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ImageView getAvatarView()
	{
		return avatarView;
	}

	/**
	 * Must run before bind, which uses the cached child fields.
	 */
	@Override
	public void findViews()
	{
		avatarView = (ImageView) ViewFinder.findChild(this, R.id.avatar);
		
		statusView = ViewFinder.findChild(this, R.id.status);
		photoCountText = ViewFinder.findChild(this, R.id.num_photos);
		bidText = ViewFinder.findChild(this, R.id.bid);
		premiumIcon = ViewFinder.findChild(this, R.id.premium_icon);
	}
	
    //  Height follows the width spec, so the item is square.
    @Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

	public void bind(UserProfile user, int position)
	{
		// The position is stored as a tag on the avatar view, next to the image loads for it.
		avatarView.setTag(R.id.position_tag, position);
        // The avatar is loaded once through the profile's avatar object and then again by URL
        // below.
        user.getAvatar().load(avatarView);
        
        // Positions 0 to 2 load the big avatar URL; from position 3 onward the regular URL is
        // used.
        String url = position < 3 ? user.getBigAvatarUrl() : user.getAvatarUrl();
        UiHelper.loadImage(avatarView, url, true);
		
		user.getBadge().applyTo(statusView);
		photoCountText.setText(Integer.toString(user.getPhotoCount()));
		bidText.setText(getResources().getString(R.string.points, user.getBidPoints()));
		// The premium icon is set to VISIBLE or GONE on every bind, so a recycled cell never keeps
		// the previous user's state.
		if (user.isPremium())
			premiumIcon.setVisibility(View.VISIBLE);
		else
			premiumIcon.setVisibility(View.GONE);
	}
	
	@Override
	public void bindItem(Object item, int position)
	{
		bind((UserProfile) item, position);
	}
}

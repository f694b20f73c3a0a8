/*
 * List row for one activity event of a user. The avatar, online status, name and distance are
 * always filled in, then one detail block is shown for the event kind. bindBuzz checks the kinds
 * in a fixed order: photo added, gift sent, status changed, registration, first at look-at-me. The
 * first match sets a gendered title and shows its pane. findViews must run before binding, since
 * it caches the views and builds the photo and gift slot arrays from the panes' children.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevan.android.meetserver.models.Image;
import com.talbevan.fastmeet.R;

import java.util.List;

import unnamed.Buzz;
import unnamed.Gender;
import unnamed.Gift;
import unnamed.ListItemView;
import unnamed.UiHelper;
import unnamed.UserProfile;
import unnamed.ViewFinder;

public class BuzzListItem extends LinearLayout implements ListItemView {
    public ImageView avatarView;
    public ImageView statusView;
    public TextView nameView;
    public TextView titleView;
    public TextView subtitleView;
    public LinearLayout photosPane;
    public ImageView[] photoViews;
    public TextView changeStatusView;
    public LinearLayout giftsPane;
    public ImageView[] giftViews;
    public LookAtMeItem lookAtMeItem;

    public BuzzListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BuzzListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bindBuzz(Buzz buzz, int position) {
        MeetApp.getInstance();
        getResources();
        UserProfile profile = buzz.getUser();
        Gender gender = profile.getGender();

        // The gender placeholder is applied before loading, so the view shows it until the image
        // arrives. The row position is stored as a tag on the avatar view.
        gender.applyPlaceholder(avatarView);
        avatarView.setTag(R.id.position_tag, position);
        UiHelper.loadImage(avatarView, profile.getAvatarUrl());

        profile.getOnlineStatus().showIn(statusView);

        nameView.setText(profile.getName());
        subtitleView.setText(profile.getDistance());

        // Every optional block is hidden first because this view may have shown a different event
        // kind before.
        changeStatusView.setVisibility(View.GONE);
        photosPane.setVisibility(View.GONE);
        giftsPane.setVisibility(View.GONE);
        lookAtMeItem.setVisibility(View.GONE);

        if (buzz.isPhotoAdded()) {
            // Any gender other than MAN gets the _she string, here and in each branch below.
            if (gender == Gender.MAN) {
                titleView.setText(R.string.buzz_add_photo_format);
            } else {
                titleView.setText(R.string.buzz_add_photo_format_she);
            }
            // Hides every photo slot and drops its image. The loop below shows only as many slots
            // as there are images, so 2 images in 4 slots leave slots 3 and 4 hidden.
            clearImages(photoViews);

            List<Image> buzzImages = buzz.getImages();
        	LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams)photosPane.getLayoutParams();
        	// The weight equals the image count, so the pane's share of the row grows with it. Images
        	// beyond photosPane's children are not shown.
        	layoutParams.weight = buzzImages.size();

            ImageView photoView;
            Image image;

            for (int i = 0; i < Math.min(buzzImages.size(), photoViews.length); ++i) {
                photoView = photoViews[i];
                photoView.setVisibility(View.VISIBLE);

                image = buzzImages.get(i);
                UiHelper.loadImage(photoView, image.getUrl());
            }

            photosPane.setVisibility(View.VISIBLE);
        } else if (buzz.isGiftSent()) {
            if (gender == Gender.MAN) {
                titleView.setText(R.string.buzz_sent_gift_format);
            } else {
                titleView.setText(R.string.buzz_sent_gift_format_she);
            }
        	// Same slot reset as for photos, applied to the gift slots.
        	clearImages(giftViews);

            List<Gift> gifts = buzz.getGifts();
        	LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams)giftsPane.getLayoutParams();
        	// Likewise, gifts beyond giftsPane's children are not shown.
        	layoutParams.weight = gifts.size();

            ImageView giftView;
            Gift gift;

            for (int i = 0; i < Math.min(gifts.size(), giftViews.length); ++i) {
                giftView = giftViews[i];
                giftView.setVisibility(View.VISIBLE);

                gift = gifts.get(i);
                UiHelper.loadImage(giftView, gift.getImageUrl());
            }

            giftsPane.setVisibility(View.VISIBLE);
        } else if (buzz.isStatusChanged()) {
        	if (gender == Gender.MAN) {
        		titleView.setText(R.string.buzz_change_status_format);
        	} else {
        		titleView.setText(R.string.buzz_change_status_format_she);
        	}

            // The status text goes into the message view, which is shown only for this kind.
            changeStatusView.setText(buzz.getStatusText());

            changeStatusView.setVisibility(View.VISIBLE);
        } else if (buzz.isRegistration()) {
        	if (gender == Gender.MAN) {
        		titleView.setText(R.string.buzz_reg_format);
        	} else {
        		titleView.setText(R.string.buzz_reg_format_she);
        	}
        } else if (buzz.isFirstAtLookAtMe()) {
        	if (gender == Gender.MAN) {
        		titleView.setText(R.string.buzz_first_at_look_at_me);
        	} else {
        		titleView.setText(R.string.buzz_first_at_look_at_me_she);
        	}

            // The look-at-me block is bound to the same user and row position.
            lookAtMeItem.bind(buzz.getUser(), position);

            lookAtMeItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void findViews() {
        avatarView = ViewFinder.find(this, R.id.avatar);
        statusView = ViewFinder.find(this, R.id.status);
    	nameView = ViewFinder.find(this, R.id.name);
    	titleView = ViewFinder.find(this, R.id.info);
    	subtitleView = ViewFinder.find(this, R.id.distance);
    	changeStatusView = ViewFinder.find(this, R.id.message);

    	photosPane = ViewFinder.find(this,
                R.id.photos_pane);

    	// One slot is made per child of the pane. Each child is cast to ImageView, so the pane may
    	// contain only image views.
    	photoViews = new ImageView[photosPane.getChildCount()];

        for (int i = 0; i < photoViews.length; ++i) {
            photoViews[i] = (ImageView) photosPane.getChildAt(i);
        }

    	giftsPane = ViewFinder.find(this,
                R.id.gifts_pane);
    	giftViews = new ImageView[giftsPane.getChildCount()];
    	for (int i = 0; i < giftViews.length; ++i) {
            giftViews[i] = (ImageView) giftsPane.getChildAt(i);
        }

        lookAtMeItem = ViewFinder.find(this,
                R.id.look_at_me);
        // The nested item caches its own views here because bindBuzz binds it later.
        lookAtMeItem.findViews();
    }

    public final void clearImages(ImageView[] views) {
		for (ImageView photoView : views) {
			photoView.setImageDrawable(null);
			photoView.setVisibility(View.GONE);
		}
	}

    /**
     * Entry point for ListItemView. data must be a Buzz, or the cast fails.
     */
    @Override
    public void bind(Object data, int position) {
        bindBuzz((Buzz) data, position);
    }
}

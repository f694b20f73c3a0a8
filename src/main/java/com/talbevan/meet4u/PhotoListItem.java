/*
 * A list row that shows one photo with its moderation state and an edit button. findViews must run
 * first to fill the view fields, and setContact must supply a profile before any binding, because
 * setImage reads that profile's placeholder. bind casts each list item to Image and hands it to
 * setImage. setImage stores the Image as the edit button's tag, so one listener shared by many
 * rows can read which photo was pressed.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevan.android.meetserver.models.Image;
import com.talbevan.fastmeet.R;

import unnamed.ItemView;
import unnamed.UiHelper;
import unnamed.UserProfile;
import unnamed.ViewFinder;

public class PhotoListItem extends LinearLayout implements ItemView {

    public ImageView photoView;
    public ImageButton editButton;
    public UserProfile contact;
    public TextView statusText;

    public PhotoListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void findViews() {
        photoView = ViewFinder.findInView(this, R.id.photo);
        editButton = ViewFinder.findInView(this, R.id.edit_btn);
        statusText = ViewFinder.findInView(this, R.id.state);
    }

    public void setImage(Image image, int position) {
        contact.getPhotoPlaceholder().applyTo(photoView);
        photoView.setTag(R.id.position_tag, position);
        UiHelper.loadImage(photoView, image.getUrl(), false);
        editButton.setTag(image);

        // Not-approved is checked before removed, so an image that is both shows the not-approved
        // text. Only an image that is neither keeps the edit button visible.
        if (image.isNotApproved()) {
            statusText.setText(R.string.not_approved);
            statusText.setTextColor(0xFF8B0000);
            editButton.setVisibility(INVISIBLE);
        }
        else if (image.isRemoved()) {
            statusText.setText(R.string.removed);
            statusText.setTextColor(0xFF777777);
            editButton.setVisibility(INVISIBLE);
        } else {
            statusText.setText(R.string.approved);
            statusText.setTextColor(0xFF3CB371);
            editButton.setVisibility(VISIBLE);
        }
    }

    public void setContact(UserProfile contact) {
        this.contact = contact;
    }

    /**
     * Attaching a listener also makes the button visible, even on a row that setImage hid. A later
     * setImage call sets visibility again from the image's state.
     */
    public void setOnEditClickListener(OnClickListener listener) {
        editButton.setOnClickListener(listener);
        editButton.setVisibility(VISIBLE);
    }

    @Override
    public void bind(Object item, int position) {
        setImage((Image)item, position);
    }
}

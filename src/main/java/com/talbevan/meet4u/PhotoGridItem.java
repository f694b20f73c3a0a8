/*
 * A square grid cell that shows one of a contact's photos with its comment count and an optional
 * edit button. setContact must be called before bindPhoto. bindPhoto first puts the contact's
 * small avatar into the cell and then loads the photo from its URL.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevan.android.meetserver.models.Image;
import com.talbevan.fastmeet.R;

import unnamed.ListItem;
import unnamed.UiHelper;
import unnamed.UserProfile;
import unnamed.ViewFinder;

public class PhotoGridItem extends FrameLayout implements ListItem {

    public ImageView photoView;
    public ImageButton editButton;
    public TextView commentsCount;

    public UserProfile contact;

    public PhotoGridItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findViews() {
        photoView = ViewFinder.find(this, R.id.photo);
        editButton = ViewFinder.find(this, R.id.edit_btn);
        commentsCount = ViewFinder.find(this, R.id.num_comments);
    }

    // Square cell: the height follows the width
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void bindPhoto(Image photo, int index) {
        // The avatar fills the cell before the photo load below is started.
        contact.getSmallAvatar().loadInto(photoView);
        photoView.setTag(R.id.position_tag, index);
        UiHelper.loadImage(photoView, photo.getUrl(), false);
        // The Image is stored on the edit button so a shared click listener can tell which photo
        // was tapped.
        editButton.setTag(photo);
        commentsCount.setText(Integer.toString(photo.getCommentsCount()));
    }

    public void setContact(UserProfile contact) {
        this.contact = contact;
    }

    public void setOnEditClickListener(OnClickListener listener) {
        // The button becomes visible only once a listener is set; until then its visibility comes
        // from the layout.
        editButton.setOnClickListener(listener);
        editButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void bind(Object item, int index) {
        bindPhoto((Image) item, index);
    }

    public PhotoGridItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

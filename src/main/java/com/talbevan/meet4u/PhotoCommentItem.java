/*
 * A list row view that shows one photo comment, putting the author's avatar and status icon on the
 * right when the author owns the photo and on the left otherwise. findViews must run first to fill
 * the child view fields. setPhotoOwner and setUser must be called before binding, because
 * bindComment compares ids against both. bind is the generic list entry point; it casts the item
 * and hands it to bindComment, which sets the side, images, name, time, text and remove button
 * together.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbevan.fastmeet.R;

import java.util.Date;

import unnamed.CommentItem;
import unnamed.ListItem;
import unnamed.UiHelper;
import unnamed.UserProfile;
import unnamed.ViewFinder;

public class PhotoCommentItem extends RelativeLayout implements ListItem {

    public ImageView avatarLeft;
    public ImageView statusLeft;
    public ImageView avatarRight;
    public ImageView statusRight;
    public TextView nameText;
    public TextView timeText;
    public TextView messageText;
    public LinearLayout container;
    public Button removeButton;

    /**
     * Both profiles are read on every bind, so they must be non-null by then; together they decide
     * whether the remove button shows.
     */
    public UserProfile user;
    public UserProfile photoOwner;

    public PhotoCommentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Button getRemoveButton() {
        return removeButton;
    }

    @Override
    public void findViews() {
        avatarLeft = ViewFinder.find(this, R.id.avatar_left);
        statusLeft = ViewFinder.find(this, R.id.status_left);
        avatarRight = ViewFinder.find(this, R.id.avatar_right);
        statusRight = ViewFinder.find(this, R.id.status_right);
        container = ViewFinder.find(this, R.id.container);
        // Name, time and remove button are looked up inside container, so the gravity set on it in
        // bindComment positions them.
        nameText = ViewFinder.find(container, R.id.name);
        timeText = ViewFinder.find(container, R.id.when);
        removeButton = (Button) ViewFinder.find(container, R.id.remove);
        messageText = ViewFinder.find(this, R.id.text);
    }

    public void bindComment(CommentItem comment, int position) {
        UserProfile contact = comment.getUser();
        ImageView avatar;
        ImageView status;
        // Comments by the photo owner are shown on the right side
        if (contact.getId() == photoOwner.getId()) {
            // INVISIBLE rather than GONE keeps the hidden side's space in the layout.
            avatarLeft.setVisibility(INVISIBLE);
            statusLeft.setVisibility(INVISIBLE);
            avatarRight.setVisibility(VISIBLE);
            statusRight.setVisibility(VISIBLE);
            avatar = avatarRight;
            status = statusRight;
            container.setGravity(Gravity.RIGHT);
            messageText.setGravity(Gravity.RIGHT);
        } else {
            avatarLeft.setVisibility(VISIBLE);
            statusLeft.setVisibility(VISIBLE);
            avatarRight.setVisibility(INVISIBLE);
            statusRight.setVisibility(INVISIBLE);
            avatar = avatarLeft;
            status = statusLeft;
            container.setGravity(Gravity.LEFT);
            messageText.setGravity(Gravity.LEFT);
        }
        contact.getSmallAvatar().loadInto(avatar);
        contact.getStatusIconLoader().loadInto(status);
        // Only the avatar on the chosen side gets the position tag, so the hidden one keeps
        // whatever tag it had before.
        avatar.setTag(R.id.position_tag, position);
        UiHelper.loadImage(avatar, contact.getSmallAvatarUrl());
        nameText.setText(contact.getName());
        // Remove shows when user's id matches either the comment author or the photo owner. For
        // example, owner 5, author 9 and user 5 shows it; owner 5, author 9 and user 7 hides it.
        if ((contact.getId() == user.getId()) || (photoOwner.getId() == user.getId())) {
            removeButton.setVisibility(VISIBLE);
        } else {
            removeButton.setVisibility(GONE);
        }
        Date date = comment.getDate();
        // A null date shows the sending string in place of a formatted time.
        String time = (date != null) ? MeetApp.getInstance().formatDate(date) : getResources().getString(R.string.sending);

        // For a blacklisted author only the text is replaced; name, avatar and time are still
        // shown.
        boolean blocked = contact.isInBlackList();
        if (blocked) {
            messageText.setText(R.string.blocked_content);
        } else {
            messageText.setText(comment.getText());
        }
        timeText.setText(time);
    }

    public void setPhotoOwner(UserProfile photoOwner) {
        this.photoOwner = photoOwner;
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }

    @Override
    public void bind(Object item, int index) {
        // Any item that is not a CommentItem throws ClassCastException here.
        bindComment((CommentItem) item, index);
    }

    public PhotoCommentItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

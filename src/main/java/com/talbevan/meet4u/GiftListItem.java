/*
 * Row view for a received gift, showing the sender's avatar and status, the gift picture, the
 * name, the time and a message worded by gender. findViews must run once after inflation and
 * before setItem, since bind uses the fields it fills.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbevan.fastmeet.R;

import unnamed.Gift;
import unnamed.ListItemView;
import unnamed.UiHelper;
import unnamed.UserProfile;
import unnamed.ViewFinder;

public class GiftListItem extends RelativeLayout implements ListItemView {

  public ImageView avatarView;
  public TextView timeView;
  public TextView name;
  public TextView messageView;

  public ImageView giftImage;

  public GiftListItem(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public GiftListItem(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void findViews() {
    avatarView = ViewFinder.findIn(this, R.id.avatar);
    timeView = ViewFinder.findIn(this, R.id.when);
    name = ViewFinder.findIn(this, R.id.name);
    messageView = ViewFinder.findIn(this, R.id.message);
    giftImage = ViewFinder.findIn(this, R.id.gift);
  }

  @Override
  public void setItem(Object item, int position) {
    bind((Gift) item, position);
  }

  /**
   * Each image view is tagged with the row position before loading. The gift image is cleared
   * first, so a reused row does not show the previous gift while the new one loads.
   */
  public void bind(Gift item, int position) {
    UserProfile user = item.getSender();

    avatarView.setTag(R.id.position_tag, position);
    user.getAvatar().loadInto(avatarView);
    UiHelper.loadImage(avatarView, user.getStatus());

    giftImage.setTag(R.id.position_tag, position);
    giftImage.setImageDrawable(null);
    UiHelper.loadImage(giftImage, item.getImage(), true);

    name.setText(item.getSender().getName());
    timeView.setText(MeetApp.getInstance().formatTime(item.getTime()));

    // The message follows the sender's isMan flag, with gift_format_she used otherwise.
    if (user.isMan()) {
      messageView.setText(R.string.gift_format);
    } else {
      messageView.setText(R.string.gift_format_she);
    }
  }
}

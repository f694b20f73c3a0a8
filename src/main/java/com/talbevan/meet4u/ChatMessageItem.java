/*
 * Renders one chat row, either a gift proposal or a message bubble, into views that findViews
 * looks up once. bindItem casts the row object to ChatMessage and forwards it to bindMessage.
 * bindMessage resets the shared bubble views, fills them for one message kind, sets the time or
 * send state, then aligns and colours the bubble by direction. findViews must run before any bind.
 * setContact must come before binding wishes, gifts, incoming messages or server photos, since
 * those paths read the contact.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbevan.android.meetserver.models.Image;
import com.talbevan.fastmeet.R;

import java.io.IOException;
import java.util.Date;

import unnamed.GiphyLoader;
import unnamed.ImageDrawable;
import unnamed.ChatMessage;
import unnamed.ViewFinder;
import unnamed.Wish;
import unnamed.TaskExecutor;
import unnamed.UiHelper;
import unnamed.UserProfile;
import unnamed.ItemView;
import unnamed.MessageFormatter;
import unnamed.DrawableCache;
import unnamed.Video;
import unnamed.PhotoAccess;

public class ChatMessageItem extends RelativeLayout implements ItemView {

	public LinearLayout container;
	public ImageView avatarLeft;
	public LinearLayout messageGroup;
	public TextView messageText;
	public ImageView attachedImage;
	public ImageView giphyImage;
	public TextView timeText;
	/**
	 * Holds 160 dp in pixels, and maxHeight holds 120 dp, both computed by initSizes from the
	 * view's resources.
	 */
	public int maxWidth;
	public int maxHeight;
	public Button checkReadButton;
	public ViewGroup giftContainer;
	public GiveGiftAdapter.GiveGiftListItem giftItem;
	public Button sendGiftButton;
	public UserProfile contact;
	public UserProfile user;
	public TextView checkReadStatus;
	public ImageView videoIcon;
	public ViewGroup attachedGroup;
	/**
	 * Gravity of the message text as inflated, captured in findViews so bindMessage can restore it
	 * after a gift message switched a reused row to CENTER_HORIZONTAL.
	 */
	private int defaultTextGravity;
	
	public ChatMessageItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        this.initSizes();
	}

	public ChatMessageItem(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.initSizes();
	}

    @Override
    public void findViews() {
        // find views by id
        this.avatarLeft = (ImageView) ViewFinder.inView(this, R.id.avatar_left);
        this.container = ViewFinder.inView(this, R.id.container);
        this.messageGroup = (LinearLayout) ViewFinder.inView(this.container, R.id.message);
        this.messageText = ViewFinder.inView(this.messageGroup, R.id.text);
        this.defaultTextGravity = this.messageText.getGravity();
        this.attachedImage = ViewFinder.inView(this.messageGroup, R.id.attached);
        this.giphyImage = ViewFinder.inView(this.messageGroup, R.id.giphy);
        this.videoIcon = ViewFinder.inView(this.messageGroup, R.id.video_icon);
        this.timeText = ViewFinder.inView(this.container, R.id.when);
        this.checkReadButton = ViewFinder.inView(this.container, R.id.check_read_btn);
        this.checkReadStatus = ViewFinder.inView(this.container, R.id.check_status);
        this.attachedGroup = ViewFinder.inView(this.container, R.id.attached_group);
        this.giftContainer = ViewFinder.inView(this, R.id.propose_gift_container);
        this.giftItem = ViewFinder.inView(this.giftContainer, R.id.propose_gift);
        // The gift item looks up its own children here; bind relies on them later.
        this.giftItem.findViews();
        this.sendGiftButton = ViewFinder.inView(this.giftContainer, R.id.send_gift_btn);
    }
	
	/**
	 * Converts the fixed dp sizes with the current resources; both constructors call it, so the
	 * sizes are set whichever one inflation uses.
	 */
	private void initSizes() {
		this.maxWidth = TaskExecutor.dpToPx(this.getResources(), 160);
		this.maxHeight = TaskExecutor.dpToPx(this.getResources(), 120);
	}
	
	/**
	 * Picks the income or outcome string by direction, filling in the contact's name and the wish
	 * title, and puts the wish icon in the right-hand drawable slot. Reads this.contact, so
	 * setContact must have run first.
	 */
	public final void showWish(boolean income, Wish.Type type) {
		Resources res = this.getResources();
		String text;
		UserProfile c = this.contact;
		if(income) {
			text = res.getString(R.string.wish_join_income, c.getName(),
					res.getString(type.getTitleRes()));
		} else {
			text = res.getString(R.string.wish_join_outcome, c.getName(),
					res.getString(type.getTitleRes()));
		}
		
		this.messageText.setText(text);
		this.messageText.setCompoundDrawablesWithIntrinsicBounds(0, 
				0, type.getIconRes(), 0);
		this.messageText.setVisibility(View.VISIBLE);
	}
	
	public void bindMessage(ChatMessage chatMessage, int position) {
		// Gift proposals use a separate layout and return early, so none of the reset, time or
		// direction steps below run for them.
		if(chatMessage.isGiftProposal()) {
			this.giftItem.bind(chatMessage.getGift(), position);
			this.avatarLeft.setVisibility(View.GONE);
			this.container.setVisibility(View.GONE);
			this.giftContainer.setVisibility(View.VISIBLE);
			return;
		} else {
			// Restores the normal row, because a reused view may last have shown a gift proposal.
			this.avatarLeft.setVisibility(View.VISIBLE);
			this.container.setVisibility(View.VISIBLE);
			this.giftContainer.setVisibility(View.GONE);
		}
		
		// Resets every bubble part to hidden and to its defaults, since the row view is reused for
		// other message kinds; each branch below turns on only what it needs.
		this.messageText.setText("");
		messageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		this.messageText.setGravity(this.defaultTextGravity);
		this.messageText.setVisibility(View.GONE);
		// Records the row position on the attached image view under position_tag, before any image
		// load starts.
		this.attachedImage.setTag(R.id.position_tag, position);
		this.attachedImage.setImageDrawable(null);
		this.attachedImage.setVisibility(View.GONE);
		this.attachedImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		this.videoIcon.setVisibility(View.GONE);
		this.giphyImage.setVisibility(View.GONE);
		this.attachedGroup.setVisibility(View.GONE);
		if(chatMessage.isAudio()) {
			this.messageText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ng_audio_message, 0, 0, 0);
			this.messageGroup.setGravity(14);
			this.messageText.setVisibility(View.VISIBLE);
		} else if (chatMessage.isVideo()) {
			// The image view and play icon are shown even when the video is null, leaving an empty
			// frame because the drawable was cleared above.
			Video v = chatMessage.getVideo();
			if (v != null) {
				UiHelper.loadImage(this.attachedImage, 
						this.messageGroup, v.getThumbnailUrl());
			}
			this.attachedImage.setVisibility(View.VISIBLE);
			this.videoIcon.setVisibility(View.VISIBLE);
			this.attachedGroup.setVisibility(View.VISIBLE);
		} else if (chatMessage.isWink()) {
			this.messageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ng_wink, 0, 0, 0);
			this.messageGroup.setGravity(14);
			this.messageText.setVisibility(View.VISIBLE);
		} else if (chatMessage.isGift()) {
			// Gift messages show the text centred over the gift picture, scaled FIT_CENTER instead
			// of the default CENTER_INSIDE.
			String text;
			if(chatMessage.isIncoming()) {
				text = this.getResources().getString(R.string.income_chat_gift, this.contact.getName());	
			} else {
				text = this.getResources().getString(R.string.outcome_chat_gift, this.contact.getName());
			}
			this.messageText.setText(text);
			this.messageText.setGravity(Gravity.CENTER_HORIZONTAL);
			this.attachedImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			Image image = chatMessage.getImage();
			if(image != null) {
				UiHelper.loadImage(this.attachedImage, 
						this.messageGroup, image.getUrl());
			}
			this.messageText.setVisibility(View.VISIBLE);
			this.attachedImage.setVisibility(View.VISIBLE);
			this.attachedGroup.setVisibility(View.VISIBLE);
		} else if (chatMessage.isWishEat()) {
			// Each wish kind maps to its Wish.Type; showWish makes the text visible itself.
			this.showWish(chatMessage.isIncoming(), Wish.Type.EAT);
		} else if (chatMessage.isWishMusic()) {
			this.showWish(chatMessage.isIncoming(), Wish.Type.MUSIC);
		} else if (chatMessage.isWishMovie()) {
			this.showWish(chatMessage.isIncoming(), Wish.Type.MOVIE);
		} else if (chatMessage.isWishDrink()) {
			this.showWish(chatMessage.isIncoming(), Wish.Type.DRINK);
		}  else if (chatMessage.isWishWalk()) {
			this.showWish(chatMessage.isIncoming(), Wish.Type.WALK);
		} else if(chatMessage.isGiphy()) {
			// For this kind the message text is the value handed to GiphyLoader, and no text is
			// shown.
			String giphy = chatMessage.getText();
			GiphyLoader.load(giphy, this.giphyImage);
			this.giphyImage.setVisibility(View.VISIBLE);
			this.attachedGroup.setVisibility(View.VISIBLE);
		} else {
			// Plain text and photo messages; the text runs through MessageFormatter only when it
			// is non-empty.
			String text = chatMessage.getText();			
			if(text != null && text.length() > 0) {
				Spannable spannable = MessageFormatter.format(text, 
						this.getContext());
				this.messageText.setText(spannable);
			} else {
				this.messageText.setText("");
			}
			
			Image image = chatMessage.getImage();
			// With a photo, only the image shows, even if text was set above; without one, the
			// text becomes visible instead.
			if(image != null) {
				Uri uri = image.getLocalUri();				
				// A photo with no local uri comes from the server. The placeholder is set first,
				// and the thumbnail replaces it only for outgoing messages, or when PhotoAccess
				// marks this photo or the whole contact as opened; otherwise the placeholder
				// stays.
				if(uri == null) {
					this.attachedImage.setImageResource(R.drawable.ng_adult_icon);
					PhotoAccess as = MeetApp.getInstance().getAccount().getPhotoAccess();
					if(!chatMessage.isIncoming() || 
							as.isPhotoOpened(image.getId()) || 
							as.isContactOpened(this.contact.getId())) {
						UiHelper.loadImage(this.attachedImage, 
								this.messageGroup, image.getThumbnailUrl());
					}
				} else {
					// A local uri is decoded at 160 dp in pixels and cached under the uri string,
					// so later binds of the same message reuse the drawable. On an IOException the
					// image view stays empty but is still shown.
					try {
						DrawableCache cache = MeetApp.getDrawableCache();
						ImageDrawable drawable = cache.get(uri.toString());
						if(drawable == null) {
							drawable = ImageDrawable.fromUri(
									this.getContext().getApplicationContext(), uri, 
									TaskExecutor.dpToPx(this.getResources(), 160));
							cache.put(uri.toString(), drawable);
						}
						this.attachedImage.setImageDrawable(drawable);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				this.attachedImage.setVisibility(View.VISIBLE);
				this.attachedGroup.setVisibility(View.VISIBLE);
			} else {
				this.messageText.setVisibility(View.VISIBLE);
			}
		}
		
		// Shows the delivery date when present; otherwise not_sent for failed messages and sending
		// for pending ones.
		Date deliverDate = chatMessage.getDeliverDate();
		if(deliverDate != null) {
			String dateText = MeetApp.getInstance().formatDate(deliverDate);
			this.timeText.setText(dateText);
		} else {
			if(chatMessage.isNotSent()) {
				this.timeText.setText(R.string.not_sent);
			} else {
				this.timeText.setText(R.string.sending);
			}
		}
		
		// Direction decides side, bubble background and text colour. Only incoming rows show the
		// left avatar and load the contact's avatar and status.
		if(chatMessage.isIncoming()) {
			this.avatarLeft.setVisibility(View.VISIBLE);
			this.container.setGravity(Gravity.LEFT);
			this.messageGroup.setBackgroundResource(R.drawable.ng_chat_income_bg);
			this.messageText.setTextColor(0xFF666666);
			this.contact.getAvatar().loadInto(this.avatarLeft);
			UiHelper.showAvatarStatus(this.avatarLeft, this.contact.getStatus());
		} else {
			this.avatarLeft.setVisibility(View.GONE);
			this.container.setGravity(Gravity.RIGHT);
			this.messageGroup.setBackgroundResource(R.drawable.ng_chat_outcome_bg);
			this.messageText.setTextColor(Color.WHITE);
		}
	}

	public Button getCheckReadButton() {
		return this.checkReadButton;
	}

	public TextView getCheckReadStatus() {
		return this.checkReadStatus;
	}

	public void setContact(UserProfile contact) {
		this.contact = contact;
	}

	public void setUser(UserProfile user) {
		this.user = user;
	}

	public ViewGroup getMessageGroup() {
		return this.messageGroup;
	}

	public Button getSendGiftButton() {
		return this.sendGiftButton;
	}

	/**
	 * List entry point; an object that is not a ChatMessage throws ClassCastException here.
	 */
	@Override
	public void bindItem(Object object, int position) {
		this.bindMessage((ChatMessage) object, position);
	}

    public ImageView getAvatarLeft() {
        return this.avatarLeft;
    }
}

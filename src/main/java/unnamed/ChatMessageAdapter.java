/*
 * Backs a chat list with one view per ChatMessage and picks which outgoing message shows a read,
 * unread, sending or check-read status. getView keeps two counters, firstReadPosition and
 * firstUnreadPosition, as distances from the list's end, so a status stays on one message as rows
 * are rebuilt; reset clears them and prependMessage shifts one. Methods acting on the last message
 * change it and call notifyDataSetChanged so that getView redraws it. Message and check-button
 * clicks go to the fragment; avatar and gift clicks go to listeners held here.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.ChatFragment;
import com.talbevan.meet4u.ChatMessageItem;
import com.talbevan.meet4u.MeetApp;

import java.util.Date;
import java.util.List;

public class ChatMessageAdapter extends BaseChatAdapter {
    /**
     * Text of the check-read button, which getView reveals only on the last row when that message
     * has no other status.
     */
    public String buttonLabel;
    public ChatFragment fragment;
    public final UserProfile user;
    // distances from the end of the list of the messages that show the read / unread status
    public int firstReadPosition = -1;
    /**
     * Both counters stay -1 until getView picks a row, and reset puts them back to -1.
     */
    public int firstUnreadPosition = -1;
    /**
     * Opens the profile of the adapter's single contact, whichever row's avatar was tapped.
     */
    public View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UiHelper.openUserProfile(getFragment(ChatMessageAdapter.this).getActivity(), getUser(ChatMessageAdapter.this));
        }
    };
    public View.OnClickListener giftButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // Only a GiftTag opens the dialog; a null tag or a tag of another type is ignored.
            if (tag instanceof GiftTags.GiftTag) {
                getFragment(ChatMessageAdapter.this).showGiftDialog((GiftTags.GiftTag) tag);
            }
        }
    };

    public ChatMessageAdapter(ChatFragment fragment, UserProfile user, String buttonLabel) {
        super(fragment);
        this.fragment = fragment;
        this.user = user;
        this.buttonLabel = buttonLabel;
    }

    public void scrollToBottom() {
        // Selects the last row, which brings the newest message into view.
        listFragment.getListView().setSelection(super.getCount() - 1);
    }

    /**
     * Marks the last message read at the server clock's current time, but only when it is
     * outgoing; an empty list or an incoming last message changes nothing.
     */
    public void markLastRead() {
        int count = getCount();
        if (count != 0) {
            ChatMessage message = (ChatMessage) getItem(count - 1);
            if (!message.isIncome()) {
                message.setRead(true);
                ServerClock clock = MeetApp.getInstance().getClock();
                message.setReadDate(new Date(clock.getServerTime()));
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Resets the last outgoing message through markChecked and redraws; an empty list or an
     * incoming last message is left alone.
     */
    public void unmarkLastRead() {
        int count = getCount();
        if (count != 0) {
            ChatMessage message = (ChatMessage) getItem(count - 1);
            if (!message.isIncome()) {
                message.markChecked();
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessageItem item;
        ChatMessage message = (ChatMessage) getItem(position);
        // A recycled ChatMessageItem is reused as it is; only newly inflated rows get setup, the
        // current user and the contact.
        if (convertView instanceof ChatMessageItem) {
            item = (ChatMessageItem) convertView;
        } else {
            item = (ChatMessageItem) inflater.inflate(R.layout.chat_message_item, parent, false);
            item.setup();
            item.setUser(MeetApp.getInstance().getClock().getCurrentUser());
            item.setContact(this.user);
        }
        // Tags and listeners are set again on every row, new or recycled, because a recycled row
        // may still carry an earlier message's.
        item.bind(message, position);
        View messageGroup = item.getMessageGroup();
        messageGroup.setTag(message);
        messageGroup.setOnClickListener(this.fragment);
        messageGroup.setLongClickable(true);
        Button checkReadButton = item.getCheckReadButton();
        checkReadButton.setOnClickListener(this.fragment);
        View profileRedirect = item.getAvatarLeft();
        profileRedirect.setOnClickListener(this.avatarClickListener);
        profileRedirect.setLongClickable(true);
        TextView checkReadStatus = item.getCheckReadStatus();
        View giftButton = item.getSendGiftButton();
        giftButton.setTag(message.getGiftTag());
        giftButton.setOnClickListener(this.giftButtonClickListener);
        // Incoming, gift and wish messages never show a status or the check button.
        if (message.isIncome() || message.isGift() || message.isProposeGift() || message.isWishEat() || message.isWishMusic() || message.isWishMovie() || message.isWishDrink() || message.isWishWalk()) {
            checkReadStatus.setVisibility(View.GONE);
            checkReadButton.setVisibility(View.GONE);
        } else if (message.isCheck()) {
            checkReadStatus.setText(R.string.sending);
            checkReadStatus.setVisibility(View.VISIBLE);
            checkReadButton.setVisibility(View.GONE);
        } else if (message.isRead()) {
            // A read message shows its status if no read row has been chosen yet, if it sits at
            // the stored distance from the end, or if it is the last row, and it then becomes the
            // chosen row. Example: with 10 rows, read row 7 drawn first sets the distance to 3;
            // drawing read row 9 later moves it to 1, and row 7 is then hidden.
            if (this.firstReadPosition == -1 || position == getCount() - this.firstReadPosition || position == getCount() - 1) {
                this.firstReadPosition = getCount() - position;
                if (message.getReadTime() != null) {
                    // The formatted text includes the read time; without a read time a plain read
                    // label is used.
                    checkReadStatus.setText(checkReadButton.getResources().getString(R.string.message_read_format, message.getReadTime()));
                } else {
                    checkReadStatus.setText(R.string.message_read);
                }
                checkReadStatus.setVisibility(View.VISIBLE);
                checkReadButton.setVisibility(View.GONE);
            } else {
                checkReadStatus.setVisibility(View.GONE);
                checkReadButton.setVisibility(View.GONE);
            }
        } else if (message.isUnread()) {
            // Same choice for unread messages, but with no exception for the last row.
            if (this.firstUnreadPosition == -1 || position == getCount() - this.firstUnreadPosition) {
                this.firstUnreadPosition = getCount() - position;
                checkReadStatus.setText(R.string.message_unread);
                checkReadStatus.setVisibility(View.VISIBLE);
                checkReadButton.setVisibility(View.GONE);
            } else {
                checkReadStatus.setVisibility(View.GONE);
                checkReadButton.setVisibility(View.GONE);
            }
        } else if (position == getCount() - 1) {
            checkReadButton.setText(this.buttonLabel);
            checkReadStatus.setVisibility(View.GONE);
            checkReadButton.setVisibility(View.VISIBLE);
        } else {
            checkReadStatus.setVisibility(View.GONE);
            checkReadButton.setVisibility(View.GONE);
        }
        return item;
    }

    @Override
    public void reset() {
        // Cleared before the base reset, so the next getView pass picks rows afresh.
        this.firstReadPosition = -1;
        this.firstUnreadPosition = -1;
        super.reset();
    }

    /**
     * Restamps the last outgoing message with the server time; a null message or a missing clock
     * leaves it unchanged.
     */
    public void stampLastMessage() {
        if (getCount() > 0) {
            ChatMessage message = (ChatMessage) getItem(getCount() - 1);
            if (message != null && !message.isIncome()) {
                ServerClock clock = MeetApp.getInstance().getClock();
                if (clock != null) {
                    message.setDate(new Date(clock.getServerTime()));
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void prependMessage(ChatMessage message) {
        // Only the read distance is bumped; firstUnreadPosition is left as it is.
        if (this.firstReadPosition != -1) {
            this.firstReadPosition++;
        }
        insert(0, message);
    }

    /**
     * Receipts are matched against the last message only; each match overwrites its read flag and
     * date and triggers a redraw, so with duplicate ids the last matching receipt wins.
     */
    public void applyReadReceipts(List<ReadReceiptsHolder.Receipt> receipts) {
        int count = getCount();
        if (count != 0) {
            ChatMessage message = (ChatMessage) getItem(count - 1);
            for (ReadReceiptsHolder.Receipt receipt : receipts) {
                if (receipt.getMessageId() == message.getId()) {
                    message.setRead(receipt.isRead());
                    message.setReadDate(receipt.getReadDate());
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Redraws only the last row through refreshItem; an empty list does nothing.
     */
    public void refreshItemStatus() {
        int count = getCount();
        if (count > 0) {
            int position = count - 1;
            refreshItem(position);
        }
    }

    /**
     * Compares message ids: returns false without adding when the new message has the same id as
     * the last item, otherwise inserts it at position 0 through prependMessage and returns true.
     */
    public boolean addMessageUnlessSameSender(ChatMessage message) {
        if (getCount() != 0) {
            ChatMessage item = (ChatMessage) getItem(getCount() - 1);
            if (message.getId() == item.getId()) {
                return false;
            }
        }
        prependMessage(message);
        return true;
    }

    /**
     * These static accessors let the anonymous listeners above reach the fragment and the user.
     */
    public static ChatFragment getFragment(ChatMessageAdapter adapter) {
        return adapter.fragment;
    }

    public static UserProfile getUser(ChatMessageAdapter adapter) {
        return adapter.user;
    }
}

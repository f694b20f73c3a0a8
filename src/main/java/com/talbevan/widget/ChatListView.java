package com.talbevan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * The chat's message list; it tells whether the newest (last) message is in view, so a new
 * message only scrolls the list when the user was reading the end.
 */
public class ChatListView extends ListView {

    public ChatListView(Context context) {
        super(context);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** True when the last row is shown with its bottom inside the list, or the list is empty. */
    public boolean isScrolledToBottom() {
        int count = getCount();
        if (count == 0 || getChildCount() == 0) {
            return true;
        }
        if (getLastVisiblePosition() < count - 1) {
            return false;
        }
        View last = getChildAt(getChildCount() - 1);
        return last.getBottom() <= getHeight() - getPaddingBottom();
    }
}

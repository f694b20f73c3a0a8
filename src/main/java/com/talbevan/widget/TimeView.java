/*
 * Shows how long ago a stored time was, as text such as "5 minutes ago", and redraws it once a
 * minute while the view is attached. setTime stores the time and refreshes at once; the refresher
 * runnable then reposts itself on the view from attach until detach.
 */
package com.talbevan.widget;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Date;

/**
 * Shows how long ago something happened ("5 minutes ago") and keeps the text current while it is
 * on screen. Nothing is shown until a time is set.
 */
public class TimeView extends TextView {

    /**
     * Matches the minute resolution passed to getRelativeTimeSpanString, so the text can change at
     * most once per interval.
     */
    public static final long REFRESH_MS = DateUtils.MINUTE_IN_MILLIS;

    public long time;

    /**
     * Each run redraws and posts itself again; only the removeCallbacks calls end the loop.
     */
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
            postDelayed(this, REFRESH_MS);
        }
    };

    public TimeView(Context context) {
        super(context);
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTime(Date date) {
        // A null date becomes 0, which refresh treats as no time and clears the text.
        setTime(date == null ? 0L : date.getTime());
    }

    public void setTime(long millis) {
        time = millis;
        refresh();
    }

    public long getTime() {
        return time;
    }

    public void refresh() {
        // Zero or negative times, including the null-date case, show empty text instead of a span
        // measured from the epoch.
        if (time <= 0) {
            setText("");
            return;
        }
        setText(DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a repeated attach from queuing a second refresher loop.
        removeCallbacks(refresher);
        postDelayed(refresher, REFRESH_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting loop so a detached view stops redrawing.
        removeCallbacks(refresher);
        super.onDetachedFromWindow();
    }
}

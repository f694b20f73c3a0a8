/*
 * A layout that shows a wish's type icon beside an H:MM:SS countdown to the wish's end time,
 * redrawn once a second by an Android CountDownTimer. The child views are looked up in
 * onFinishInflate, so startCountDown and showPlaceholder need inflation to have finished first.
 * Starting a countdown cancels any earlier one, and detaching the view cancels it as well.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import com.talbevan.fastmeet.R;

import unnamed.ViewFinder;
import unnamed.UserSettings;
import unnamed.Wish;

public class WishTimerView extends LinearLayout {

    public TextView timeView;
    public ImageView iconView;

    public CountDownTimer countDownTimer;

    public WishTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WishTimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void startCountDown(Wish wish, UserSettings settings) {
        iconView.setImageResource(wish.getType().getIconRes());
        // Cancelling before replacing the field keeps two timers from writing into the same text
        // view.
        cancelCountDown();

        long triggerMillis = settings.toLocalTime(wish.getEndDate().getTime());
        countDownTimer = new CountDownTimer(triggerMillis - System.currentTimeMillis(), 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // For example, 3,725,000 ms gives 3725 s, then 62 min and 5 s, then 1 h and 2 min,
                // shown as "1:02:05"; hours do not wrap at 24.
                long seconds = millisUntilFinished / 1000;
                long totalMinutes = seconds / 60;
                seconds = seconds % 60;
                long totalHours = totalMinutes / 60;
                long minuteFraction = totalMinutes % 60;

                String text = String.format(Locale.ENGLISH, "%1$d:%2$02d:%3$02d", totalHours, minuteFraction, seconds);
                timeView.setText(text);
            }

            @Override
            public void onFinish() {
                // The last tick may still show one second left, so the display is forced to
                // "0:00:00".
                onTick(0);
            }
        };
        countDownTimer.start();
    }

    public void showPlaceholder(Wish.Type variant, int hours) {
        iconView.setImageResource(variant.getIconRes());
        // The placeholder shows whole hours only, so 5 becomes "5:00:00".
        String text = String.format(Locale.ENGLISH, "%1$d:%2$02d:%3$02d", hours, 0, 0);
        timeView.setText(text);
    }

    public void cancelCountDown() {
        // The timer is null until startCountDown has run once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /** A view that has left its window shows no more ticks, so its timer stops with it. */
    @Override
    public void onDetachedFromWindow() {
        cancelCountDown();
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        timeView = (TextView) ViewFinder.find(this, R.id.text);
        iconView = ViewFinder.find(this, R.id.icon);
    }
}

/*
 * STAND-IN, not the ad-mediation SDK: the view that shows one native ad (title, description,
 * rating, call to action), with the members NativeAdRowView uses. The stand-in ad service has no
 * ad to give, so the view stays empty until registerView is given an ad, which never happens.
 */
package com.appodeal.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.appodeal.ads.NativeAd;

public class NativeAdViewContentStream extends FrameLayout {

    private TextView titleView;
    private TextView descriptionView;
    private RatingBar ratingView;
    private TextView callToActionView;
    private NativeAd nativeAd;

    public NativeAdViewContentStream(Context context) {
        super(context);
        addContentViews(context);
    }

    public NativeAdViewContentStream(Context context, AttributeSet attrs) {
        super(context, attrs);
        addContentViews(context);
    }

    public NativeAdViewContentStream(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addContentViews(context);
    }

    private void addContentViews(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        descriptionView = new TextView(context);
        ratingView = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        ratingView.setIsIndicator(true);
        callToActionView = new TextView(context);
        column.addView(titleView);
        column.addView(descriptionView);
        column.addView(ratingView);
        column.addView(callToActionView);
        addView(column);
    }

    /** Shows the given ad in this view. */
    public void registerView(NativeAd ad) {
        nativeAd = ad;
        setVisibility(ad != null ? VISIBLE : GONE);
    }

    public View getTitleView() {
        return titleView;
    }

    public View getDescriptionView() {
        return descriptionView;
    }

    public View getRatingView() {
        return ratingView;
    }

    public View getCallToActionView() {
        return callToActionView;
    }
}

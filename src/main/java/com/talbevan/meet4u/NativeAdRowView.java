/*
 * A list row that hosts an Appodeal native ad. init finds the title and ad views and hides the
 * title. bindAd later registers an ad with the ad view, restyles its parts and shows the title.
 * init has to run first because bindAd uses the views it finds.
 */
package com.talbevan.meet4u;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.appodeal.ads.NativeAd;
import com.appodeal.ads.nativead.NativeAdViewContentStream;

import com.talbevan.fastmeet.R;

import unnamed.ViewFinder;

public class NativeAdRowView extends LinearLayout {

    public TextView titleView;
    public NativeAdViewContentStream adContent;

    public NativeAdRowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public View getContent() {
        // Returns the child at index 2, so the result depends on the order of the layout's own
        // children and any content added through addContent.
        return getChildAt(2);
    }

    public void addContent(View view) {
        addView(view);
    }

    public void init() {
        // Both are turned off so that pressed and focused states are not shared between this row
        // and its children.
        setAddStatesFromChildren(false);
        setDuplicateParentStateEnabled(false);
        titleView = ViewFinder.find(this, R.id.title);
        titleView.setVisibility(GONE);
        adContent = ViewFinder.find(this, com.talbevan.fastmeet.R.id.ad);
        titleView.setBackgroundColor(0x22222222);
        adContent.setBackgroundColor(0x22222222);
    }

    public void bindAd(NativeAd ad) {
        // A null ad leaves the row as init left it, with the title hidden.
        if (ad == null) {
            return;
        }
        titleView.setVisibility(VISIBLE);
        adContent.registerView(ad);
        // Each part is recolored only when the ad view supplies a TextView for it.
        if (adContent.getTitleView() instanceof TextView) {
            ((TextView) adContent.getTitleView()).setTextColor(Color.BLACK);
        }
        if (adContent.getDescriptionView() instanceof TextView) {
            ((TextView) adContent.getDescriptionView()).setTextColor(Color.BLACK);
        }
        if (adContent.getCallToActionView() instanceof TextView) {
            TextView textView = ((TextView) adContent.getCallToActionView());
            textView.setBackgroundColor(0xFF76A453);
            textView.setTextColor(Color.WHITE);
        }
        // Once the ad is registered, the click listeners on the title, rating and description
        // views are cleared.
        adContent.getTitleView().setOnClickListener(null);
        adContent.getRatingView().setOnClickListener(null);
        adContent.getRatingView().setOnClickListener(null);
        adContent.getDescriptionView().setOnClickListener(null);
    }

    public NativeAdRowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

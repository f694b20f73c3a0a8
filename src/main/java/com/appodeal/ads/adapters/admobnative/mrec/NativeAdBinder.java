/*
 * Fills the inflated MREC layout with a native ad's headline, body, call to action, media and
 * icon, and registers each view with the NativeAdView so the ad SDK knows which view shows which
 * asset.
 */
package com.appodeal.ads.adapters.admobnative.mrec;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.appodeal.ads.adapters.admob.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public abstract class NativeAdBinder {

    public static void bind(@NonNull NativeAdView adView, @NonNull NativeAd nativeAd) {
        TextView headlineTextView = adView.findViewById(R.id.apd_admob_banner_headline);
        TextView descriptionTextView = adView.findViewById(R.id.apd_admob_banner_body);
        // The call-to-action view must be a Button in the layout; any other type throws
        // ClassCastException, which populateAd turns into a load failure.
        TextView ctaTextView = (Button) adView.findViewById(R.id.apd_admob_banner_cta);
        MediaView mediaView = adView.findViewById(R.id.apd_admob_banner_media);

        headlineTextView.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headlineTextView);
        descriptionTextView.setText(nativeAd.getBody());
        // A TextView only runs marquee scrolling while selected, so a long body can scroll if the
        // layout enables it.
        descriptionTextView.setSelected(true);
        adView.setBodyView(descriptionTextView);
        ctaTextView.setText(nativeAd.getCallToAction());
        adView.setCallToActionView(ctaTextView);
        mediaView.setVisibility(View.VISIBLE);
        adView.setMediaView(mediaView);
        ImageView iconView = adView.findViewById(R.id.apd_admob_banner_icon);

        NativeAd.Image icon = nativeAd.getIcon();
        if (icon != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setClipToOutline(true);
            iconView.setImageDrawable(icon.getDrawable());
            adView.setIconView(iconView);
        } else {
            // With no icon the view is hidden and never registered as the icon view.
            iconView.setVisibility(View.GONE);
        }

        // Called last, after every asset view is registered, so the ad attaches to a fully set-up
        // view.
        adView.setNativeAd(nativeAd);
    }
}

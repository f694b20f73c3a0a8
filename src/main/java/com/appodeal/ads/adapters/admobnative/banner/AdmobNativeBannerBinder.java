/*
 * Fills the views of the inflated banner layout from a native ad and registers them with the
 * NativeAdView. The headline, body and call-to-action texts are set on every call. The icon is
 * shown only when the ad supplies one, and the media view is always hidden. setNativeAd runs last,
 * after the asset views are assigned.
 */
package com.appodeal.ads.adapters.admobnative.banner;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.appodeal.ads.adapters.admob.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public abstract class AdmobNativeBannerBinder {
    public static void bindNativeAd(NativeAdView nativeAdView, NativeAd nativeAd) {
        TextView headlineView = nativeAdView.findViewById(R.id.apd_admob_banner_headline);
        TextView bodyView = nativeAdView.findViewById(R.id.apd_admob_banner_body);
        Button callToActionButton = nativeAdView.findViewById(R.id.apd_admob_banner_cta);
        MediaView mediaView = nativeAdView.findViewById(R.id.apd_admob_banner_media);

        // The media view is hidden and never registered, so the banner shows no main image or
        // video.
        mediaView.setVisibility(View.GONE);

        headlineView.setText(nativeAd.getHeadline());
        nativeAdView.setHeadlineView(headlineView);
        bodyView.setText(nativeAd.getBody());
        // Selecting the body TextView is what lets it scroll when the layout gives it marquee
        // ellipsizing.
        bodyView.setSelected(true);
        nativeAdView.setBodyView(bodyView);
        callToActionButton.setText(nativeAd.getCallToAction());
        nativeAdView.setCallToActionView(callToActionButton);

        ImageView iconBannerView = nativeAdView.findViewById(R.id.apd_admob_banner_icon);
        NativeAd.Image iconBanner = nativeAd.getIcon();
        if(iconBanner != null) {
            iconBannerView.setVisibility(View.VISIBLE);
            // Clipping to the outline makes the icon follow the shape of its view's outline
            // instead of drawing past it.
            iconBannerView.setClipToOutline(true);
            iconBannerView.setImageDrawable(iconBanner.getDrawable());
            nativeAdView.setIconView(iconBannerView);
        }
        else {
            // Without an icon the view is hidden and not registered as the icon view.
            iconBannerView.setVisibility(View.GONE);
        }

        // Called after every asset view above is registered, so the SDK sees the complete set when
        // the ad is attached.
        nativeAdView.setNativeAd(nativeAd);
    }
}

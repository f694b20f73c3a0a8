/*
 * Builds a one-line debug description of a MaxNativeAd. It reads the title, body, call to action,
 * star rating, advertiser, icon and main image from the ad and joins them into a
 * "MaxNativeAd(...)" string.
 */
package com.appodeal.ads.adapters.applovin_max.native_ad;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public abstract class NativeAdDebugFormatter {
    public static String format(MaxNativeAd ad) {
        String title = ad.getTitle();
        String body = ad.getBody();
        String callToAction = ad.getCallToAction();
        Double starRating = ad.getStarRating();
        String advertiser = ad.getAdvertiser();
        MaxNativeAd.MaxNativeAdImage icon = ad.getIcon();
        MaxNativeAd.MaxNativeAdImage mainImage = ad.getMainImage();

        // String concatenation prints any null field as the text "null", so missing assets still
        // appear. The icon and main image are shown through their own toString, and a null ad
        // fails before this point.
        return "MaxNativeAd(" +
                "title=" + title +
                ", body=" + body +
                ", callToAction=" + callToAction +
                ", starRating=" + starRating +
                ", advertiser=" + advertiser +
                ", icon=" + icon +
                ", mainImage=" + mainImage +
                ')';
    }
}

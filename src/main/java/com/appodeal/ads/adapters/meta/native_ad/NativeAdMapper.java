/*
 * Copies the text fields and rating from a loaded NativeAd into a MetaNativeAdData, alongside the
 * media assets the caller has already built.
 */
package com.appodeal.ads.adapters.meta.native_ad;

import com.appodeal.ads.MediaAssets;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;

public abstract class NativeAdMapper {

    public static final MetaNativeAdData map(NativeAd ad, MediaAssets mediaAssets) {
        String advertiserName = ad.getAdvertiserName();
        // Null texts become empty strings, so advertiser name, body and call to action are never
        // null in the result.
        if (advertiserName == null) {
            advertiserName = "";
        }

        String adBody = ad.getAdBodyText();
        if (adBody == null) {
            adBody = "";
        }

        String adCallToAction = ad.getAdCallToAction();
        if (adCallToAction == null) {
            adCallToAction = "";
        }

        // Rating stays null when the ad has none; otherwise its double value is narrowed to a
        // float, so 4.5 stays 4.5.
        Float rating = null;
        NativeAdBase.Rating adStarRating = ad.getAdStarRating();
        if (adStarRating != null) {
            rating = (float) adStarRating.getValue();
        }

        return new MetaNativeAdData(mediaAssets, ad, advertiserName, adBody, adCallToAction, rating);
    }
}

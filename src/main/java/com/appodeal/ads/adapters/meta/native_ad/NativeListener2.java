/*
 * Turns SDK native ad events into a MetaNativeAdData for the mediation callback. On load it puts
 * the icon, preferring a preloaded drawable over a remote URL, and the cover image URL into
 * MediaAssets, then hands the NativeAd to NativeAdMapper. Any exception while building becomes
 * InternalError, and a result that is not a NativeAd becomes NoFill. An error destroys the ad,
 * logs the SDK message and code, and reports a mapped failure.
 */
package com.appodeal.ads.adapters.meta.native_ad;

import android.graphics.drawable.Drawable;

import com.appodeal.ads.ImageData;
import com.appodeal.ads.MediaAssets;
import com.appodeal.ads.adapters.meta.MetaNetwork;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedNativeCallback;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;

public final class NativeListener2 implements NativeAdListener {

    public final UnifiedNativeCallback callback;

    public NativeListener2(UnifiedNativeCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onError(Ad ad, AdError error) {
        if (ad != null) {
            ad.destroy();
        }

        if (error != null) {
            callback.printError(error.getErrorMessage(), error.getErrorCode());
        }

        callback.onAdLoadFailed(MetaNetwork.mapError(error));
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        MetaNativeAdData metaNativeAdData = null;

        try {
            ImageData icon = null;
            // The cast sits inside the try, so an ad that is not a NativeAdBase ends as
            // InternalError rather than escaping the listener.
            NativeAdBase nativeAdBase = (NativeAdBase) ad;
            Drawable iconDrawable = nativeAdBase.getPreloadedIconViewDrawable();
            if (iconDrawable != null) {
                icon = new ImageData.LocalDrawable(iconDrawable);
            } else {
                NativeAdBase.Image adIcon = nativeAdBase.getAdIcon();
                if (adIcon != null) {
                    String img = adIcon.getUrl();
                    if (img != null) {
                        icon = new ImageData.Remote(img);
                    }
                }
            }
            ImageData image = null;
            NativeAdBase.Image adCoverImage = nativeAdBase.getAdCoverImage();
            if (adCoverImage != null) {
                String img = adCoverImage.getUrl();
                if (img != null) {
                    image = new ImageData.Remote(img);
                }
            }

            // A missing icon or cover leaves that slot null rather than failing the load.
            MediaAssets mediaAssets = new MediaAssets(icon, image, null);
            // Only a NativeAd can be mapped; other NativeAdBase types leave metaNativeAdData null,
            // which the next block reports as NoFill.
            if (nativeAdBase instanceof NativeAd) {
                metaNativeAdData = NativeAdMapper.map((NativeAd) nativeAdBase, mediaAssets);
            }
        } catch (Exception e) {
            callback.onAdLoadFailed(LoadingError.InternalError);
            return;
        }

        try {
            if (metaNativeAdData == null) {
                callback.onAdLoadFailed(LoadingError.NoFill);
            } else {
                callback.onAdLoaded(metaNativeAdData);
            }
        } catch (Exception e) {
            callback.onAdLoadFailed(LoadingError.InternalError);
        }
    }

    @Override
    public final void onAdClicked(Ad ad) {
        callback.onAdClicked();
    }

    @Override
    public final void onLoggingImpression(Ad ad) {

    }

    @Override
    public final void onMediaDownloaded(Ad ad) {

    }
}

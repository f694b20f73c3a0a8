/*
 * Extends the request-id loader contract with what shared fullscreen code needs from a format: its
 * MraidAdType and a factory for the listener that receives the ad's events.
 */
package com.appodeal.ads.adapters.iab.mraid.unified;

import android.content.Context;

import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedFullscreenAdParams;

import unnamed.MraidAdType;

public interface MraidFullscreenFormat extends MraidAdLoader {

    MraidAdType getAdType();

    MraidFullscreenAd createFullscreenListener(Context context, UnifiedFullscreenAdParams fullscreenParams, MraidAdParams mraidAdParam, UnifiedFullscreenAdCallback callback);

}

/*
 * Contract that a fullscreen ad type gives VastFullscreenAdController: the ad type used at show
 * time, the adapter that turns request events into callback calls, and the load path used when the
 * params carry no ad markup. The controller also casts the implementer to UnifiedFullscreenAd, so
 * the implementer must extend it.
 */
package com.appodeal.ads.adapters.iab.vast.unified;

import android.content.Context;

import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedFullscreenAdParams;

import org.jetbrains.annotations.NotNull;

import unnamed.df8;

public interface VastFullscreenFactory {

    @NotNull df8 getAdType();

    @NotNull AbstractVastAd createVastAd(@NotNull UnifiedFullscreenAdParams params,
                                         @NotNull VastAdParams adParams,
                                         @NotNull UnifiedFullscreenAdCallback callback);

    void loadAd(@NotNull Context context,
                @NotNull UnifiedFullscreenAdParams params,
                @NotNull VastAdParams adParams,
                @NotNull UnifiedFullscreenAdCallback callback,
                @NotNull String id);

}

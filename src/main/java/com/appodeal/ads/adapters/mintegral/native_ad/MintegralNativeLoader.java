/*
 * Starts a Mintegral native load for the current resumed activity. It builds the SDK property map
 * from the request params and adds video settings unless the requested media type is NoVideo. It
 * preloads with that map, then creates a handler from the same map and attaches a
 * MintegralNativeAdListener that holds both the callback and the handler. Results arrive later
 * through that listener, not from this method.
 */
package com.appodeal.ads.adapters.mintegral.native_ad;

import android.app.Activity;

import com.appodeal.ads.NativeMediaViewContentType;
import com.appodeal.ads.adapters.mintegral.MintegralAdParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedNative;
import com.appodeal.ads.unified.UnifiedNativeCallback;
import com.appodeal.ads.unified.UnifiedNativeParams;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.MBridgeSDKFactory;

import java.util.Map;

public final class MintegralNativeLoader extends UnifiedNative<MintegralAdParams> {


    @Override
    public void load(ContextProvider contextProvider, UnifiedNativeParams unifiedNativeParams, MintegralAdParams requestParams, UnifiedNativeCallback unifiedNativeCallback) {
        Activity activity = contextProvider.getResumedActivity();
        // Without a resumed activity the load fails with an internal error.
        if (activity != null) {
            Map<String, Object> params = MBNativeHandler.getNativeProperties(requestParams.userId, requestParams.login);
            NativeMediaViewContentType mediaAssetType = unifiedNativeParams.getNativeMediaContentType();
            // Any content type other than NoVideo turns video on with fixed 1200 by 627
            // dimensions; NoVideo only sets video support to false.
            if (NativeMediaViewContentType.NoVideo != mediaAssetType) {
                params.put("native_video_width", 1200);
                params.put("native_video_height", 627);
                params.put("videoSupport", true);
            } else {
                params.put("videoSupport", false);
            }
            // Preload receives the same map the handler is built from, so both see the same video
            // settings.
            MBridgeSDKFactory.getMBridgeSDK().preload(params);
            MBNativeHandler mbNativeHandler = new MBNativeHandler(params, activity);
            // The listener needs the handler so each loaded ad can be tied to it, and it is
            // attached before load() so results have a receiver.
            mbNativeHandler.setAdListener(new MintegralNativeAdListener(unifiedNativeCallback, mbNativeHandler));
            mbNativeHandler.load();
        } else {
            unifiedNativeCallback.onAdLoadFailed(LoadingError.InternalError);
        }
    }

    @Override
    public void onDestroy() {

    }
}

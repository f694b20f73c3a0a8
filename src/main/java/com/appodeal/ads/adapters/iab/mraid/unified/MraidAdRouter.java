/*
 * Decides how an MRAID ad unit is loaded: inline markup wins, otherwise a non-blank URL is
 * fetched, and anything else fails with IncorrectAdunit. The caller passes itself as the
 * MraidAdFormat, so control returns to its own loadDirect or loadFromUrl.
 */
package com.appodeal.ads.adapters.iab.mraid.unified;

import android.content.Context;
import android.text.TextUtils;

import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.adapters.iab.utils.IabUtils;

public abstract class MraidAdRouter {

    public static void route(Context context, UnifiedAdParams params, MraidAdParams data, UnifiedAdCallback callback, MraidAdFormat adFormat) {
        if (data == null) {
            callback.onAdLoadFailed(LoadingError.IncorrectAdunit);
            return;
        }
        if (IabUtils.isValidUrl(data.markup)) {
            adFormat.loadDirect(context, params, data, callback);
        } else if (!TextUtils.isEmpty(data.url) && TextUtils.getTrimmedLength(data.url) > 0) {
            adFormat.loadFromUrl(context, params, data, callback, data.url);
        } else {
            callback.onAdLoadFailed(LoadingError.IncorrectAdunit);
        }
    }

}

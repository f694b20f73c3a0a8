/*
 * Contract for starting a load that carries a request id. MraidMrec and MraidRewarded implement it
 * by launching an IabAdapterRunner, and MraidBannerAdapter calls it through its adLoader field.
 */
package com.appodeal.ads.adapters.iab.mraid.unified;

import android.content.Context;

import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;

public interface MraidAdLoader {
    void requestAd(Context context,
                   UnifiedAdParams unifiedAdParams,
                   MraidAdParams adParams,
                   UnifiedAdCallback callback,
                   String requestId);
}

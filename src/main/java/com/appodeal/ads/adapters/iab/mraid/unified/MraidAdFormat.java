package com.appodeal.ads.adapters.iab.mraid.unified;

import android.content.Context;

import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;

/**
 * Two load paths. loadDirect uses the given params directly, and loadFromUrl loads the ad from
 * customUrl.
 */
public interface MraidAdFormat {

    void loadDirect(Context context,
                    UnifiedAdParams unifiedAdParam,
                    MraidAdParams adParam,
                    UnifiedAdCallback callback);

    void loadFromUrl(Context context,
                     UnifiedAdParams unifiedAdParams,
                     MraidAdParams adParams,
                     UnifiedAdCallback callback,
                     String customUrl);
}

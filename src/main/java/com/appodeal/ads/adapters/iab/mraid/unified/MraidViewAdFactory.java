/*
 * Supplies the listener a ViewTarget reports to, built from the ad's params, its ad unit data and
 * its callback. Because it extends MraidAdLoader, the same object also handles URL loads.
 */
package com.appodeal.ads.adapters.iab.mraid.unified;

import com.appodeal.ads.unified.UnifiedViewAdCallback;
import com.appodeal.ads.unified.UnifiedViewAdParams;

public interface MraidViewAdFactory extends MraidAdLoader {

    MraidViewAdListener createListener(
        UnifiedViewAdParams params,
        MraidAdParams data,
        UnifiedViewAdCallback callback
    );
}

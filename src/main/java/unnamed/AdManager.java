package unnamed;

import com.appodeal.ads.NativeAd;

/**
 * Hands out the native ads for the ad rows of the lists. No ad network is part of this build (the
 * ad SDK is a stand-in that loads none), so there is no ad for any row and the rows stay empty.
 */
public class AdManager {
    public NativeAd getAd(int index) {
        return null;
    }
}

/*
 * Builds the round-start analytics event for one waterfall, classifying the round as precache,
 * main or post-bid from the request options and the waterfall's chain of previous rounds.
 */
package com.appodeal.ads.analytics.helper;

import com.appodeal.ads.RequestOptions;
import com.appodeal.ads.Waterfall;
import com.appodeal.ads.analytics.models.MediationEvent;
import com.appodeal.ads.analytics.models.WaterfallType;
import com.appodeal.ads.modules.common.internal.adtype.AdType;

public abstract class MediationEventFactory {
    public static MediationEvent.WaterfallRoundStart createRoundStart(Waterfall waterfall, RequestOptions options) {
        WaterfallType waterfallType;
        // Null options count as not precache, and a precache request is tagged Precache however
        // many rounds precede it.
        if (options != null && options.isPrecache) {
            waterfallType = WaterfallType.Precache.INSTANCE;
        } else {
            Waterfall parent = waterfall.prev;
            if (parent == null) {
                waterfallType = WaterfallType.Main.INSTANCE;
            } else {
                // Post-bid round number is the count of preceding waterfalls
                int round = 0;
                // Example: a waterfall whose prev is B, where B.prev is A and A.prev is null,
                // loops twice and yields PostBid(2).
                while (parent != null) {
                    parent = parent.prev;
                    round++;
                }
                waterfallType = new WaterfallType.PostBid(round);
            }
        }
        AdType adType = waterfall.getAdType();
        String mainId = waterfall.mainId;
        // A missing main id is sent as an empty string, not null.
        String mainIdOrEmpty = mainId == null ? "" : mainId;
        String impressionId = waterfall.getId();
        return new MediationEvent.WaterfallRoundStart(waterfallType, adType, impressionId, mainIdOrEmpty);
    }
}

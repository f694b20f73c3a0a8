/*
 * Turns a Bigo bid into impression-level revenue data, or null when there is no bid or conversion
 * throws.
 */
package com.appodeal.ads.adapters.bigo_ads.unified;

import androidx.annotation.Nullable;

import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.utils.Log;

import sg.bigo.ads.api.AdBid;

public abstract class ImpressionLevelMapper {

    @Nullable
    public static ImpressionLevelData map(@Nullable AdBid price) {
        try {
            if (price == null) {
                return null;
            }
            // Passes the bid price and that price divided by 1000, e.g. 2000 and 2; the other
            // fields stay null and the flag false.
            return new ImpressionLevelData(
                    null,
                    price.getPrice(),
                    price.getPrice() / 1000,
                    null,
                    null,
                    null,
                    null,
                    false
            );
        } catch (Exception e) {
            // Any exception is logged and reported as null, the same as a missing bid.
            Log.log(e);
            return null;
        }
    }

}

/*
 * Static helpers shared by the MRAID adapters. One maps a session payload's numeric code to a
 * LoadingError; the other checks that a markup or URL string has content.
 */
package com.appodeal.ads.adapters.iab.utils;

import com.appodeal.ads.networking.LoadingError;

import unnamed.StringUtils;
import unnamed.Payload;

public abstract class IabUtils {

    public static final LoadingError toLoadingError(Payload payload) {
        // Codes 0 and 6 both give InternalError. Any unlisted code, such as 4 or -1, falls through
        // to NoFill.
        switch (payload.getCode()) {
            case 5:
                return LoadingError.TimeoutError;
            case 1:
                return LoadingError.ConnectionError;
            case 3:
                return LoadingError.IncorrectCreative;
            case 2:
                return LoadingError.IncorrectAdunit;
            case 0:
            case 6:
                return LoadingError.InternalError;
            default:
                return LoadingError.NoFill;
        }
    }

    public static final boolean isValidUrl(String url) {
        // The null check runs first, so StringUtils.isBlank only ever sees non-null input.
        return url != null && !StringUtils.isBlank(url);
    }
}

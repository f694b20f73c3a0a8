/*
 * Maps each ad type to the uppercase name sent in event parameters, with Rewarded sent as
 * REWARDED_VIDEO.
 */
package com.appodeal.ads.analytics.impl;

import com.appodeal.ads.modules.common.internal.adtype.AdType;

import unnamed.LogUtils;

/**
 * Names of ad types used in event parameters
 */
public abstract class AdTypeNames {
    public static final String toName(AdType type) {
        switch (type) {
            case Banner:
                return "BANNER";
            case Mrec:
                return "MREC";
            case Interstitial:
                return "INTERSTITIAL";
            case Rewarded:
                return "REWARDED_VIDEO";
            case Native:
                return "NATIVE";
            // Any other ad type logs an error and yields null, which EventParamsMapper then stores
            // as a null parameter value.
            default:
                LogUtils.loge();
                return null;
        }
    }
}

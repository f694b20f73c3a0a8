/*
 * Value object for advertising identifiers as request parameters: the advertising ID, the tracking
 * setting, whether the ID was generated, and the app set ID with its scope. equals compares all
 * five fields in order, null-safe for the strings. hashCode folds them into a single int with
 * multiplier 31, and toString lists them all.
 */
package com.appodeal.ads.networking.binders;

import com.appodeal.ads.initializing.HashCombiner;

import kotlin.jvm.internal.Intrinsics;

public final class Advertising implements RequestParams {
    /**
     * Must be non-null when hashCode runs, since it is dereferenced there without a check.
     */
    public final String ifa;
    public final String advertisingTracking;
    /**
     * Primitive flag, compared with != in equals and hashed through Boolean.hashCode.
     */
    public final boolean advertisingIdGenerated;
    public final String appSetId;
    public final String appSetIdScope;

    public Advertising(
            String ifa,
            String advertisingTracking,
            boolean advertisingIdGenerated,
            String appSetId,
            String appSetIdScope
    ) {
        this.ifa = ifa;
        this.advertisingTracking = advertisingTracking;
        this.advertisingIdGenerated = advertisingIdGenerated;
        this.appSetId = appSetId;
        this.appSetIdScope = appSetIdScope;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Advertising)) {
            return false;
        }
        Advertising advertising = (Advertising) obj;
        if (!Intrinsics.areEqual(this.ifa, advertising.ifa)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.advertisingTracking, advertising.advertisingTracking)) {
            return false;
        }
        if (this.advertisingIdGenerated != advertising.advertisingIdGenerated) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appSetId, advertising.appSetId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appSetIdScope, advertising.appSetIdScope)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int ifaHash = this.ifa.hashCode() * 31;
        // Folds advertisingTracking into the running hash through HashCombiner.combine, with the
        // same multiplier 31 as the other steps.
        int upToTracking = HashCombiner.combine(this.advertisingTracking, ifaHash, 31);
        // Boolean.hashCode gives 1231 for true and 1237 for false, so the flag always changes the
        // hash.
        int upToIdGenerated = (Boolean.hashCode(this.advertisingIdGenerated) + upToTracking) * 31;
        String appSetId = this.appSetId;
        // The app set ID and its scope may be null; each null adds 0, and the scope is added last
        // without a multiply.
        int upToAppSetId = (upToIdGenerated + (appSetId == null ? 0 : appSetId.hashCode())) * 31;
        String appSetIdScope = this.appSetIdScope;
        return upToAppSetId + (appSetIdScope != null ? appSetIdScope.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Advertising(ifa=" + this.ifa + ", advertisingTracking=" + this.advertisingTracking
                + ", advertisingIdGenerated=" + this.advertisingIdGenerated + ", appSetId=" + this.appSetId
                + ", appSetIdScope=" + this.appSetIdScope + ")";
    }
}

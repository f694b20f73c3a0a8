/*
 * Value key for an Amazon slot that equals another only when slot id, timeout and interstitial
 * type all match, so it can serve as a map or set key.
 */
package com.appodeal.ads.adapters.applovin_max.mediation;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

public final class AmazonSlotKey implements SlotKey {

    public final String slotUuid;
    public final long timeoutMs;
    public final String interstitialType;

    public AmazonSlotKey(String slotUuid, long timeoutMs, String interstitialType) {
        this.slotUuid = slotUuid;
        this.timeoutMs = timeoutMs;
        this.interstitialType = interstitialType;
    }

    @NonNull
    @Override
    public String toString() {
        return "Amazon(slotUuid=" + slotUuid + ", timeoutMs=" + timeoutMs +
                ", interstitialType=" + interstitialType + ')';
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AmazonSlotKey)) return false;

        AmazonSlotKey that = (AmazonSlotKey) other;

        // Intrinsics.areEqual treats two nulls as equal, so null strings compare without throwing.
        if (!Intrinsics.areEqual(this.slotUuid, that.slotUuid)) {
            return false;
        }
        if (this.timeoutMs != that.timeoutMs) {
            return false;
        }
        if (!Intrinsics.areEqual(this.interstitialType, that.interstitialType)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = slotUuid.hashCode();
        // Fields are mixed with the usual multiplier of 31; for example a timeoutMs of 5000 hashes
        // to 5000, and a null interstitialType adds 0.
        result = 31 * result + Long.hashCode(timeoutMs);
        result = 31 * result + (interstitialType != null ? interstitialType.hashCode() : 0);
        return result;
    }
}

/*
 * Immutable value holding a slot id, a timeout in milliseconds and an optional interstitial type,
 * with equality and hashing over all three fields.
 */
package com.appodeal.ads.adapters.level_play.mediation;

import java.util.Objects;

public final class SlotConfig implements SlotConfigurable {

    public final String slotUuid;
    public final long timeoutMs;
    public final String interstitialType;

    public SlotConfig(String slotUuid, long timeoutMs, String interstitialType) {
        this.slotUuid = slotUuid;
        this.timeoutMs = timeoutMs;
        this.interstitialType = interstitialType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SlotConfig)) {
            return false;
        }
        SlotConfig other = (SlotConfig) obj;
        if (!Objects.equals(this.slotUuid, other.slotUuid)) {
            return false;
        }
        // The timeout is compared with !=, so a match needs the exact millisecond count.
        if (this.timeoutMs != other.timeoutMs) {
            return false;
        }
        return Objects.equals(this.interstitialType, other.interstitialType);
    }

    @Override
    public final int hashCode() {
        // This uses a 31 multiplier per field. Example: a uuid hash of 7, a timeout of 5000
        // (Long.hashCode gives 5000 when the high bits are zero) and a null type give
        // ((7*31)+5000)*31 + 0 = 161727.
        int hashCode = ((this.slotUuid.hashCode() * 31) + Long.hashCode(this.timeoutMs)) * 31;
        String str = this.interstitialType;
        // A null interstitialType adds 0, which matches how equals treats two null types as equal.
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        return "Amazon(slotUuid=" + this.slotUuid + ", timeoutMs=" + this.timeoutMs + ", interstitialType=" + this.interstitialType + ")";
    }
}

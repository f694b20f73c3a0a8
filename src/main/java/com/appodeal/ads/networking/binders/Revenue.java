/*
 * Carries one ad revenue event as RequestParams: unit, network, placement, amount, currency,
 * precision, demand source and an extra JSON object. equals and hashCode go through all nine
 * fields in declaration order, and toString lists them the same way. Only placementName is
 * required, and every other reference field may be null.
 */
package com.appodeal.ads.networking.binders;

import com.appodeal.ads.initializing.HashCombiner;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class Revenue implements RequestParams {
    public final String unitName;
    public final String networkName;
    public final int placementId;
    public final String placementName;
    public final Double revenue;
    public final String currency;
    public final String precision;
    public final String demandSource;
    public final JSONObject ext;

    public Revenue(
            String unitName,
            String networkName,
            int placementId,
            String placementName,
            Double revenue,
            String currency,
            String precision,
            String demandSource,
            JSONObject ext
    ) {
        // Rejecting null here keeps placementName set for the object's whole life. hashCode passes
        // it to HashCombiner.combine with no null check of its own.
        if (placementName == null) {
            throw new NullPointerException("placementName is marked non-null but is null");
        } else {
            this.unitName = unitName;
            this.networkName = networkName;
            this.placementId = placementId;
            this.placementName = placementName;
            this.revenue = revenue;
            this.currency = currency;
            this.precision = precision;
            this.demandSource = demandSource;
            this.ext = ext;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Revenue)) {
            return false;
        }
        Revenue that = (Revenue) other;
        if (!Intrinsics.areEqual(unitName, that.unitName)) {
            return false;
        }
        if (!Intrinsics.areEqual(networkName, that.networkName)) {
            return false;
        }
        // placementId is a primitive int, so it is compared with != rather than through
        // Intrinsics.areEqual.
        if (placementId != that.placementId) {
            return false;
        }
        if (!Intrinsics.areEqual(placementName, that.placementName)) {
            return false;
        }
        // revenue is a boxed Double, so a null amount only equals another null amount, and two
        // non-null amounts compare through Double.equals.
        if (!Intrinsics.areEqual(revenue, that.revenue)) {
            return false;
        }
        if (!Intrinsics.areEqual(currency, that.currency)) {
            return false;
        }
        if (!Intrinsics.areEqual(precision, that.precision)) {
            return false;
        }
        if (!Intrinsics.areEqual(demandSource, that.demandSource)) {
            return false;
        }
        // Whether two ext values match is decided by JSONObject.equals, because areEqual hands
        // non-null values to it.
        return Intrinsics.areEqual(ext, that.ext);
    }

    @Override
    public final int hashCode() {
        int result = (unitName == null ? 0 : unitName.hashCode()) * 31;
        result = (result + (networkName == null ? 0 : networkName.hashCode())) * 31;
        // The int placementId is added as its own hash. For example, with unitName and networkName
        // both null the result is still 0, and placementId 7 then gives (7+0)*31=217 before
        // placementName is folded in.
        result = (placementId + result) * 31;
        result = HashCombiner.combine(placementName, result, 31);
        result = (result + (revenue == null ? 0 : revenue.hashCode())) * 31;
        result = (result + (currency == null ? 0 : currency.hashCode())) * 31;
        result = (result + (precision == null ? 0 : precision.hashCode())) * 31;
        result = (result + (demandSource == null ? 0 : demandSource.hashCode())) * 31;
        // The last field is added without the trailing multiply by 31, so ext contributes its raw
        // hash, or 0 when absent.
        return result + (ext == null ? 0 : ext.hashCode());
    }

    @Override
    public final String toString() {
        return "Revenue(unitName=" + unitName + ", networkName=" + networkName + ", placementId=" + placementId
                + ", placementName=" + placementName + ", revenue=" + revenue + ", currency=" + currency
                + ", precision=" + precision + ", demandSource=" + demandSource + ", ext=" + ext + ")";
    }
}

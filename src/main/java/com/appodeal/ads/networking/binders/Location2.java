/*
 * Holds an optional location type and a latitude and longitude pair as RequestParams. Two
 * instances are equal when all three nullable fields match.
 */
package com.appodeal.ads.networking.binders;

import kotlin.jvm.internal.Intrinsics;

public final class Location2 implements RequestParams {
    public final Integer locationType;
    public final Float latitude;
    public final Float longitude;

    public Location2(
            Integer locationType,
            Float latitude,
            Float longitude
    ) {
        this.locationType = locationType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Location2)) {
            return false;
        }
        Location2 location = (Location2) other;
        // Intrinsics.areEqual treats two nulls as equal, so a location with every field null
        // equals any other location whose fields are all null.
        if (!Intrinsics.areEqual(locationType, location.locationType)) {
            return false;
        }
        if (!Intrinsics.areEqual(latitude, location.latitude)) {
            return false;
        }
        return Intrinsics.areEqual(longitude, location.longitude);
    }

    @Override
    public final int hashCode() {
        // Each field adds its hash, or 0 when null, and the running total is multiplied by 31
        // before the next field. For example, locationType 2 with both coordinates null gives
        // 2*31=62, then 62*31=1922, then 1922+0=1922.
        int result = (locationType == null ? 0 : locationType.hashCode()) * 31;
        result = (result + (latitude == null ? 0 : latitude.hashCode())) * 31;
        return result + (longitude == null ? 0 : longitude.hashCode());
    }

    @Override
    public final String toString() {
        return "Location(locationType=" + locationType + ", latitude=" + latitude + ", longitude=" + longitude + ")";
    }
}

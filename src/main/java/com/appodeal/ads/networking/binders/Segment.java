/*
 * Wraps a required JSONObject of custom state as RequestParams. equals, hashCode and toString are
 * all based on that one object.
 */
package com.appodeal.ads.networking.binders;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class Segment implements RequestParams {
    public final JSONObject customState;

    public Segment(JSONObject customState) {
        if (customState == null) {
            throw new NullPointerException("customState is marked non-null but is null");
        } else {
            this.customState = customState;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Segment)) {
            return false;
        }
        Segment segment = (Segment) other;
        return Intrinsics.areEqual(customState, segment.customState);
    }

    @Override
    public final int hashCode() {
        // No null check is needed here because the constructor rejects a null customState, so the
        // hash is exactly the JSONObject's own hash.
        return customState.hashCode();
    }

    @Override
    public final String toString() {
        return "Segment(customState=" + customState + ")";
    }
}

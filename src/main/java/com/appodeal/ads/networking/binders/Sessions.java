/*
 * Wraps a required JSONArray of earlier sessions as RequestParams. Equality, hash and text form
 * are all taken from that array.
 */
package com.appodeal.ads.networking.binders;

import org.json.JSONArray;

import kotlin.jvm.internal.Intrinsics;

public final class Sessions implements RequestParams {
    public final JSONArray previousSessions;

    public Sessions(JSONArray previousSessions) {
        if (previousSessions == null) {
            throw new NullPointerException("previousSessions is marked non-null but is null");
        } else {
            this.previousSessions = previousSessions;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Sessions)) {
            return false;
        }
        Sessions sessions = (Sessions) other;
        return Intrinsics.areEqual(previousSessions, sessions.previousSessions);
    }

    @Override
    public final int hashCode() {
        // Because the constructor rejects null, this can call previousSessions.hashCode directly.
        // Equality likewise rests on JSONArray's own equals through Intrinsics.areEqual.
        return previousSessions.hashCode();
    }

    @Override
    public final String toString() {
        return "Sessions(previousSessions=" + previousSessions + ")";
    }
}

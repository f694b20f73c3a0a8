/*
 * Wraps a LinkedHashMap of adapters as request parameters. Equality and hash are those of the map,
 * so two instances are equal when their maps hold equal entries, whatever the insertion order.
 */
package com.appodeal.ads.networking.binders;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class Adapters implements RequestParams {
    /**
     * Raw map type, stored by reference, so later changes to the caller's map show through this
     * object.
     */
    public final LinkedHashMap adapters;

    public Adapters(LinkedHashMap adapters) {
        this.adapters = adapters;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Adapters)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.adapters, ((Adapters) obj).adapters)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Throws if the map is null, while equals still handles a null map.
        return this.adapters.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Adapters(adapters=");
        sb.append(this.adapters);
        sb.append(")");
        return sb.toString();
    }
}

/*
 * Immutable value holder for one optional endpoint string, with equality, hash code and text form
 * all based on that single field. The no-argument constructor leaves the endpoint null, and
 * of(String) is a factory that wraps the given value unchanged.
 */
package com.appodeal.ads.bidon;

import kotlin.jvm.internal.Intrinsics;

public final class BidonConfig {
    public final String endpoint;

    public BidonConfig() {
        this(null/* endpoint */);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof BidonConfig)) {
            return false;
        }

        // endpoint
        final String endpoint = this.endpoint;
        final String endpoint2 = ((BidonConfig) o).endpoint;
        if (!(Intrinsics.areEqual(endpoint, endpoint2))) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        final String endpoint = this.endpoint;
        // A null endpoint hashes to 0, which stays consistent with equals treating two null
        // endpoints as equal.
        return (endpoint == null) ? 0 : endpoint.hashCode();
    }

    @Override
    public final String toString() {
        return "BidonConfig(" + "endpoint=" + endpoint + ")";
    }

    public static BidonConfig of(String endpoint) {
        return new BidonConfig(endpoint);
    }

    public BidonConfig(String endpoint) {
        this.endpoint = endpoint;
    }
}

package com.appodeal.ads.initializing;

public final class HashCombiner {
    /**
     * Folds a non-null string field into a running hash: (hash of value + acc) * multiplier.
     */
    public static int combine(String value, int acc, int multiplier) {
        return (value.hashCode() + acc) * multiplier;
    }
}

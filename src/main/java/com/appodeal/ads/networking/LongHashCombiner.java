package com.appodeal.ads.networking;

public final class LongHashCombiner {
   /**
    * Folds a long field into a running hash: (hash of value + acc) * multiplier.
    */
   public static int combine(long value, int acc, int multiplier) {
      return (Long.hashCode(value) + acc) * multiplier;
   }
}

/*
 * Holds two process-wide singletons: a Networks instance and a GeneralNetwork.
 */
package com.appodeal.ads.network;

public final class Networks {
   public static final Networks INSTANCE = new Networks();
   public static final GeneralNetwork secondaryInstance = new GeneralNetwork();
}

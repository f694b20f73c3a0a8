package com.appodeal.ads.network;

/**
 * Whether a network can be used: Enabled once it is available, Disabled once it is lost.
 */
public enum NetworkState {
   Enabled,
   Disabled
}

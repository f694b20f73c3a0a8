package com.appodeal.ads.network;

/**
 * The SDK's general network, held by Networks; nothing in the repo calls a member of it.
 */
public final class GeneralNetwork {
}

/*
 * STAND-IN, not the ad-mediation SDK: its native ad type, as the app names it. The stand-in ad
 * service never has an ad to give, so no instance of it is ever made; the app only passes it on.
 */
package com.appodeal.ads;

public interface NativeAd {
}

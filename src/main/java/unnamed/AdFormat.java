/*
 * Four ad formats; UNSPECIFIED is declared first and so has ordinal 0.
 */
package unnamed;

public enum AdFormat {
    UNSPECIFIED,
    INTERSTITIAL,
    REWARDED,
    BANNER;

    AdFormat() {}

}

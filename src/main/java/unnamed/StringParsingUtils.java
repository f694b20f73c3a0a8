/*
 * Static facade that forwards each call, with its arguments unchanged and in the same order, to
 * PropertyLookup for normalize and defaultValue, and to MathHelpers for concatenation and the
 * boolean, int and long parsers. No method here adds checks or conversions of its own, so every
 * result and every exception comes from those two classes.
 */
package unnamed;

public abstract class StringParsingUtils {

    public static final String normalize(String str) {
        return PropertyLookup.normalize(str);
    }

    public static final String concatStrings(String str, String str2) {
        return MathHelpers.concat(str, str2);
    }

    public static final boolean parseBoolean(String str, boolean z) {
        return MathHelpers.parseBoolean(str, z);
    }

    public static final int parseInt(String str, int i, int i2, int i3) {
        return MathHelpers.parseInt(str, i, i2, i3);
    }

    public static final long parseLong(String str, long j, long j2, long j3) {
        return MathHelpers.parseLong(str, j, j2, j3);
    }

    public static long parseLongWithDefault(String str, long parseLong, long j, long b, int i, Object obj) {
        return MathHelpers.parseLongWithDefault(str, parseLong, j, b, i, obj);
    }

    public static int parseIntWithDefault(String str, int parseInt, int i, int i2, int i3, Object obj) {
        return MathHelpers.parseIntWithDefault(str, parseInt, i, i2, i3, obj);
    }

    public static final int defaultValue() {
        return PropertyLookup.defaultValue();
    }
}

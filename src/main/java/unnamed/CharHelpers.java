/*
 * Character helpers built on CharUtils: a char comparison that can ignore case, char-to-string
 * conversion, and a surrogate range test.
 */
package unnamed;

public abstract class CharHelpers extends CharUtils {
    public static final boolean charMatches(char $this$charMatches, char other, boolean ignoreCase) {
        char char2;
        if ($this$charMatches == other) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char char1 = Character.toUpperCase($this$charMatches);
        // Both the upper and the lower forms are compared, so pairs whose uppercase forms differ
        // but whose lowercase forms agree still match; for example, 'a' against 'A' with
        // ignoreCase becomes 'A' == 'A', which is true.
        return char1 == (char2 = Character.toUpperCase(other)) || Character.toLowerCase(char1) == Character.toLowerCase(char2);
    }

    public static String charToString(char charToString) {
        return String.valueOf(charToString);
    }

    public static boolean isSurrogate(char isSurrogate) {
        // Covers U+D800 through U+DFFF, so both high and low surrogates count; the upper bound is
        // exclusive.
        return isSurrogate >= '\ud800' && isSurrogate < '\ue000';
    }
}

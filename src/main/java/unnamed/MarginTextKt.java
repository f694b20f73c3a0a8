/*
 * Strips common leading indentation or a margin prefix from multi-line text and can put a new
 * indent in its place, in the manner of Kotlin's trimIndent and trimMargin. Both paths split the
 * text into lines, drop the first and last lines when they are blank, transform the other lines
 * one by one, and join the results with "\n". concat builds the per-line function that adds the
 * new indent, and it leaves lines unchanged when the indent is empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

public abstract class MarginTextKt extends TextTransformBase {
    /**
     * Identity function used by concat's branch for an empty indent.
     */
    public static final String requireString(String value) {
        return value;
    }

    public static final Function1 concat(String newIndent) {
        if (newIndent.length() == 0) {
            return line -> requireString((String) line);
        }
        return line -> addIndent(newIndent, (String) line);
    }

    public static final String addIndent(String indent, String line) {
        return indent + line;
    }

    public static final String trimMargin(String str, String marginPrefix) {
        return trimMarginWith(str, "", marginPrefix);
    }

    /**
     * Bit 1 of mask swaps in the default "|" prefix for the one passed.
     */
    public static String trimMarginDefault(String str, String marginPrefix, int mask, Object unused) {
        return trimMargin(str, (mask & 1) != 0 ? "|" : marginPrefix);
    }

    /**
     * Removes the smallest common indent and adds none.
     */
    public static String trimIndent(String text) {
        return replaceIndent(text, "");
    }

    /**
     * Example: "\n    a\n      b\n" gives the lines "", "    a", "      b", ""; the smallest
     * indent of the non-blank lines is 4, the blank first and last lines are dropped, and the
     * result is "a\n  b".
     */
    public static final String replaceIndent(String text, String newIndent) {
        List lines = StringUtils.lines(text);
        ArrayList nonBlankLines = new ArrayList<>();
        for (Object element : lines) {
            if (!StringUtils.isBlank((String) element)) {
                nonBlankLines.add(element);
            }
        }
        // Indents are measured only on non-blank lines, so whitespace-only lines never lower the
        // minimum.
        Collection indents = new ArrayList<>(ListUtils3.collectionSizeOrDefault(nonBlankLines, 10));
        Iterator it = nonBlankLines.iterator();
        while (it.hasNext()) {
            indents.add(firstNonWhitespaceIndex((String) it.next()));
        }
        Integer minIndent = (Integer) CollectionsUtils.minOrNull(indents);
        int index = 0;
        // With no non-blank lines, minOrNull gives null and the common indent is 0.
        int minCommonIndent = minIndent != null ? minIndent.intValue() : 0;
        // Only a size hint for the StringBuilder: the text length plus one new indent per line.
        int capacity = text.length() + newIndent.length() * lines.size();
        Function1 indentAddFunction = concat(newIndent);
        int lastIndex = CollectionIndexUtils.lastIndex(lines);
        Collection result = new ArrayList<>();
        for (Object item : lines) {
            int nextIndex = index + 1;
            // The index goes negative only after int overflow, which the helper reports.
            if (index < 0) {
                CollectionIndexUtils.throwIndexOverflow();
            }
            String line = (String) item;
            // blank first and last lines are dropped
            if (index != 0 && index != lastIndex || !StringUtils.isBlank(line)) {
                // Each kept line is passed through IndentUtils.drop with the common indent, then
                // through the indent function.
                String drop = IndentUtils.drop(line, minCommonIndent);
                if (drop != null) {
                    String indented = (String) indentAddFunction.invoke(drop);
                    if (indented != null) {
                        line = indented;
                    }
                }
            } else {
                line = null;
            }
            if (line != null) {
                result.add(line);
            }
            index = nextIndex;
        }
        return ((StringBuilder) CollectionsUtils.joinTo(result, new StringBuilder(capacity), "\n", null, null, 0, null, null, 124, null))
                .toString();
    }

    /**
     * Returns the index of the first non-whitespace character, or the line's length when there is
     * none; for "  x" that is 2, and for "   " it is 3.
     */
    public static final int firstNonWhitespaceIndex(String line) {
        int length = line.length();
        int index = 0;
        while (true) {
            if (index >= length) {
                index = -1;
                break;
            }
            if (!CharUtils.isWhitespace(line.charAt(index))) {
                break;
            }
            index++;
        }
        if (index == -1) {
            return line.length();
        }
        return index;
    }

    /**
     * A blank marginPrefix goes to ErrorUtils.throwIllegalArgument instead of being processed.
     */
    public static final String trimMarginWith(String text, String newIndent, String marginPrefix) {
        if (!StringUtils.isBlank(marginPrefix)) {
            List lines = StringUtils.lines(text);
            int capacity = text.length() + newIndent.length() * lines.size();
            Function1 indentAddFunction = concat(newIndent);
            int lastIndex = CollectionIndexUtils.lastIndex(lines);
            Collection result = new ArrayList<>();
            int index = 0;
            for (Object item : lines) {
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionIndexUtils.throwIndexOverflow();
                }
                String line = (String) item;
                // blank first and last lines are dropped
                if (index != 0 && index != lastIndex || !StringUtils.isBlank(line)) {
                    int length = line.length();
                    int firstNonWhitespace = 0;
                    while (true) {
                        if (firstNonWhitespace >= length) {
                            firstNonWhitespace = -1;
                            break;
                        }
                        if (!CharUtils.isWhitespace(line.charAt(firstNonWhitespace))) {
                            break;
                        }
                        firstNonWhitespace++;
                    }
                    String rest;
                    // A line that is all whitespace, or whose first non-whitespace text is not the
                    // prefix, stays in its original form with no new indent. Example: with prefix
                    // "|", "   |foo" becomes "foo" plus the indent, while "   foo" stays "   foo".
                    if (firstNonWhitespace == -1
                            || !StringMatchUtils.startsWith(line, marginPrefix, firstNonWhitespace, false, 4, null)) {
                        rest = null;
                    } else {
                        // The text after the prefix is kept exactly, including any spaces right
                        // after the prefix.
                        int start = firstNonWhitespace + marginPrefix.length();
                        rest = line.substring(start);
                    }
                    if (rest != null) {
                        String indented = (String) indentAddFunction.invoke(rest);
                        if (indented != null) {
                            line = indented;
                        }
                    }
                } else {
                    line = null;
                }
                if (line != null) {
                    result.add(line);
                }
                index = nextIndex;
            }
            return ((StringBuilder) CollectionsUtils.joinTo(result, new StringBuilder(capacity), "\n", null, null, 0, null, null, 124, null))
                    .toString();
        }
        ErrorUtils.throwIllegalArgument("marginPrefix must be non-blank string.");
        return null;
    }
}

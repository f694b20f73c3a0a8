/*
 * Joins prefix, index, middle, limit and suffix in that order into a message, then always throws
 * IndexOutOfBoundsException with it.
 */
package unnamed;

public final class IndexErrors {
    public static void throwIndexError(String prefix, int index, Object middle, int limit, Object suffix) {
        StringBuilder sb;
        sb = new StringBuilder(prefix);
        sb.append(index);
        sb.append(middle);
        sb.append(limit);
        sb.append(suffix);
        throw new IndexOutOfBoundsException(sb.toString());
    }

}

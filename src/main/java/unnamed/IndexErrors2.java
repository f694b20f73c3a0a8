/*
 * Always throws ArrayIndexOutOfBoundsException, showing cc as a character along with the index.
 */
package unnamed;

public final class IndexErrors2 {

    public static void failedWriting(int cc, int index) {
        throw new ArrayIndexOutOfBoundsException("Failed writing " + (char) cc + " at index " + index);
    }
}

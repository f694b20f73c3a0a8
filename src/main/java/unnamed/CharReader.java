package unnamed;

/**
 * Reads chars from an input.
 */
public interface CharReader {
  /**
   * Reads up to {@code length} characters from the input into {@code buffer} at {@code offset},
   * returning the number read.
   */
  int read(char[] buffer, int offset, int length);
}

/*
 * Always throws a RuntimeException whose message is the text followed by the value, keeping the
 * given cause.
 */
package unnamed;

public final class ThrowHelper {

  public static void throwWithMessage(String message, Object value, Throwable cause) {
    throw new RuntimeException(new StringBuilder(message).append(value).toString(), cause);
  }

}

/*
 * Null-checking wrappers for attaching a suppressed exception and turning a throwable's stack
 * trace into a String.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class ThrowableUtils {
    /**
     * Both arguments are null-checked. Passing the same throwable twice is skipped, because
     * Throwable.addSuppressed rejects self-suppression with IllegalArgumentException.
     */
    public static void addSuppressed(Throwable self, Throwable exception) {
        self.getClass();
        exception.getClass();
        if (self != exception) {
            self.addSuppressed(exception);
        }
    }

    /**
     * Prints the full trace, including causes and suppressed exceptions, into an in-memory writer.
     */
    public static String stackTraceOf(Throwable throwable) {
        throwable.getClass();
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        // The flush makes sure everything written through the PrintWriter has reached the
        // StringWriter before it is read.
        printWriter.flush();
        String stackTrace = stringWriter.toString();
        stackTrace.getClass();
        return stackTrace;
    }
}

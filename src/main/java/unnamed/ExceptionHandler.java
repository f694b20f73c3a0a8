package unnamed;

import android.util.Log;

public final class ExceptionHandler {
    /**
     * Logs an exception that the caller recovers from.
     */
    public static void handle(Throwable e) {
        Log.e("ExceptionHandler", String.valueOf(e), e);
    }
}

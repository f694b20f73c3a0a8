/*
 * Maps a UMP FormError to a ConsentManagerError whose type depends on the error code. The original
 * message and code are kept in the new error's text.
 */
package com.appodeal.consent.ump;

import com.appodeal.consent.ConsentManagerError;
import com.google.android.ump.FormError;

public abstract class FormErrors {

    public static final ConsentManagerError toConsentManagerError(FormError formError) {
        formError.getClass();
        // Code 2 gives RequestError, code 4 gives TimeoutError, and any other code (for example 1
        // or 3) gives InternalError. Each text reads "[UMP] FormError: <message>. Code: <code>".
        int errorCode = formError.getErrorCode();
        if (errorCode == 2) {
            return new ConsentManagerError.RequestError("[UMP] FormError: " + formError.getMessage() + ". Code: " + formError.getErrorCode(), null, 2, null);
        }
        if (errorCode != 4) {
            return new ConsentManagerError.InternalError("[UMP] FormError: " + formError.getMessage() + ". Code: " + formError.getErrorCode(), null, 2, null);
        }
        return new ConsentManagerError.TimeoutError("[UMP] FormError: " + formError.getMessage() + ". Code: " + formError.getErrorCode());
    }
}

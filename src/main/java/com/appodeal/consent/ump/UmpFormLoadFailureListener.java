/*
 * Handles a failed UMP consent form load: it logs the error and resumes the stored continuation
 * with a failed result. The failure holds the ConsentManagerError that FormErrors derives from the
 * error code.
 */
package com.appodeal.consent.ump;

import com.appodeal.consent.logger.ConsentLogger;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import unnamed.ResultFactory;
import unnamed.ResultHolder;

public final class UmpFormLoadFailureListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public final kotlinx.coroutines.c continuation;

    public UmpFormLoadFailureListener(kotlinx.coroutines.c continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onConsentFormLoadFailure(FormError error) {
        // A null error throws NullPointerException here, before anything is logged or resumed.
        error.getClass();
        ConsentLogger.error("[UMP] UmpConsentForm - OnConsentFormLoadFailureListener: " + error);
        kotlinx.coroutines.c continuation = this.continuation;
        ResultHolder.Companion companion = ResultHolder.COMPANION;
        continuation.resumeWith(ResultHolder.create(ResultFactory.createFailure(FormErrors.toConsentManagerError(error))));
    }
}

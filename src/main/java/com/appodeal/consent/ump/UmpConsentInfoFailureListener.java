/*
 * Handles a failed UMP consent information update: it logs the error and resumes the waiting
 * continuation with a failed result. The failure carries the mapped ConsentManagerError, so the
 * suspended caller gets a result value rather than an exception.
 */
package com.appodeal.consent.ump;

import com.appodeal.consent.logger.ConsentLogger;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import unnamed.ResultFactory;
import unnamed.ResultHolder;
import unnamed.ResumableContinuation;

public final class UmpConsentInfoFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final ResumableContinuation continuation;

    public UmpConsentInfoFailureListener(ResumableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError error) {
        error.getClass();
        ConsentLogger.error("[UMP] OnConsentInfoUpdateFailureListener: " + error);
        ResumableContinuation continuation = this.continuation;
        ResultHolder.Companion companion = ResultHolder.COMPANION;
        // FormErrors.toConsentManagerError converts the FormError, and ResultFactory.createFailure
        // wraps it before resumeWith receives it.
        continuation.resumeWith(ResultHolder.create(ResultFactory.createFailure(FormErrors.toConsentManagerError(error))));
    }
}

/*
 * Handles a successful UMP consent information update: it logs the event and resumes the waiting
 * continuation. The resume value is the same ConsentInformation instance given at construction, so
 * the resumed caller reads the refreshed consent state from it.
 */
package com.appodeal.consent.ump;

import com.appodeal.consent.logger.ConsentLogger;
import com.google.android.ump.ConsentInformation;

import unnamed.ResultHolder;
import unnamed.ResumableContinuation;

public final class UmpConsentInfoSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final ResumableContinuation continuation;
    /**
     * Captured at construction because the success callback itself receives no arguments.
     */
    public final ConsentInformation consentInformation;

    public UmpConsentInfoSuccessListener(ResumableContinuation continuation, ConsentInformation consentInformation) {
        this.continuation = continuation;
        this.consentInformation = consentInformation;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        ConsentLogger.debug("[UMP] OnConsentInfoUpdateSuccessListener", null);
        ResumableContinuation continuation = this.continuation;
        ResultHolder.Companion companion = ResultHolder.COMPANION;
        continuation.resumeWith(ResultHolder.create(this.consentInformation));
    }
}

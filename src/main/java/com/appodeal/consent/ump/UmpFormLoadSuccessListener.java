/*
 * Handles a successful consent form load by storing the loaded form on the wrapper, logging it,
 * and resuming the stored continuation with a success result.
 */
package com.appodeal.consent.ump;

import com.appodeal.ads.ext.ResultExtKt;
import com.appodeal.consent.logger.ConsentLogger;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;

import kotlin.Unit;

import unnamed.ResultHolder;

public final class UmpFormLoadSuccessListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final kotlinx.coroutines.c continuation;
    public final UmpConsentForm form;

    public UmpFormLoadSuccessListener(UmpConsentForm umpConsentForm, kotlinx.coroutines.c continuation) {
        this.form = umpConsentForm;
        this.continuation = continuation;
    }

    @Override
    public final void onConsentFormLoadSuccess(ConsentForm consentForm) {
        // The form is stored before the resume so that code continuing after the resume finds it
        // already set on the wrapper.
        this.form.setForm(consentForm);
        ConsentLogger.debug("[UMP] UmpConsentForm - OnConsentFormLoadSuccessListener", null);
        kotlinx.coroutines.c continuation = this.continuation;
        Unit unit = Unit.INSTANCE;
        ResultHolder.Companion companion = ResultHolder.COMPANION;
        // The result holds only Unit; the form reaches callers through setForm, not through this
        // value.
        continuation.resumeWith(ResultHolder.create(ResultHolder.box(ResultExtKt.asSuccess(unit))));
    }
}

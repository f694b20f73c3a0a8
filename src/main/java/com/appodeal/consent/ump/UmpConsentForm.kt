/*
 * Wraps a UMP consent form behind the library's ConsentForm interface and keeps the platform form
 * in form. Loading and showing both run on the main dispatcher's immediate variant. loadForm
 * switches to it and delegates to LoadConsentFormJob, passing itself along, while show launches
 * ShowFormJob in a scope bound to that dispatcher.
 */
package com.appodeal.consent.ump

import android.app.Activity
import android.content.Context
import com.appodeal.consent.ConsentForm
import com.appodeal.consent.OnConsentFormDismissedListener
import com.appodeal.consent.logger.ConsentLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ConsentForm wrapper for UserMessagingPlatform [com.google.android.ump.ConsentForm].
 */
internal class UmpConsentForm : ConsentForm {

    private val loadContext = Dispatchers.Main.immediate
    private val scope = CoroutineScope(loadContext)

    var form: com.google.android.ump.ConsentForm? = null

    override fun show(
        activity: Activity,
        listener: OnConsentFormDismissedListener?
    ) {
        // With Main.immediate, a call from the main thread starts the job at once instead of
        // posting it.
        scope.launch {
            ShowFormJob(this@UmpConsentForm, activity, listener)
        }
    }

    suspend fun loadForm(context: Context): Result<com.google.android.ump.ConsentForm> {
        ConsentLogger.log("[UMP] UmpConsentForm - prepare")
        return withContext(loadContext) {
            LoadConsentFormJob(context, this@UmpConsentForm).load()
        }
    }
}

/*
 * Runs consent check requests in the coroutine context from hp1.userId() behind a timeout guard,
 * and decides after a failure whether to resend or return the error. sendWithTimeout and
 * retryOrFail reach each other through the guard and the sender, so resending goes on while
 * isRetryEnabled stays true.
 */
package com.appodeal.consent.networking

import com.appodeal.ads.ext.asFailure
import com.appodeal.consent.logger.ConsentLogger
import kotlinx.coroutines.withContext
import unnamed.hp1

/**
 * Object with re-request logic
 */

internal object RetryHelper {

    suspend fun sendWithTimeout(
        requestConfig: ConsentCheckRequest,
    ): Result<InfoUpdateResponse> = withContext(hp1.userId()) {
        FileRequestTimeoutGuard(
            requestConfig = requestConfig,
            retryPolicy = requestConfig,
        ).send()
    }

    suspend fun retryOrFail(
        url: String,
        retryPolicy: ConsentCheckRequest?,
        error: Throwable,
    ): Result<InfoUpdateResponse> {
        return handleFailure(
            url = url,
            retryPolicy = retryPolicy,
            error = error,
        )
    }

    private suspend fun handleFailure(
        url: String,
        retryPolicy: ConsentCheckRequest?,
        error: Throwable,
    ): Result<InfoUpdateResponse> {
        // A null policy, or one with retry disabled, ends the chain by returning the error as a
        // failed Result.
        return if (retryPolicy != null && retryPolicy.isRetryEnabled()) {
            ConsentLogger.log("[FileRequest] - Applying retry logic (Failed at $url)")
            sendWithTimeout(requestConfig = retryPolicy)
        } else {
            error.asFailure()
        }
    }
}

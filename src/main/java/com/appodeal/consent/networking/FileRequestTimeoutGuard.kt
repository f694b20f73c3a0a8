/*
 * Caps a file request at 20 seconds, including any retries it starts, and sends a timeout through
 * the same retry-or-fail path as other request failures.
 */
package com.appodeal.consent.networking

import com.appodeal.consent.ConsentManagerError
import kotlinx.coroutines.withTimeoutOrNull

internal class FileRequestTimeoutGuard(
    private val requestConfig: ConsentCheckRequest,
    private val retryPolicy: ConsentCheckRequest,
) {

    suspend fun send(): Result<InfoUpdateResponse> {
        val url = requestConfig.getHttpClient().host + "/" + retryPolicy.getPath()
        // withTimeoutOrNull gives null only when time runs out; a failed Result that arrives in
        // time is not null, so it passes through without another retry here.
        return withTimeoutOrNull(20_000L) {
            FileRequestSender(
                requestConfig = requestConfig,
                url = url,
                retryPolicy = retryPolicy,
            ).send()
        } ?: RetryHelper.retryOrFail(
            url = url,
            retryPolicy = retryPolicy,
            ConsentManagerError.TimeoutError(
                "[FileRequest] - Request timeout: 20000. $url"
            ),
        )
    }
}

/*
 * Sends one consent check request with a 5-second connect timeout and a 20-second read timeout,
 * saving the response body to a file. Consent status and CMP type are read from the response
 * headers. Any failure goes to RetryHelper, which either resends the request or returns the
 * failure.
 */
package com.appodeal.consent.networking

import com.appodeal.ads.network.NetworkResponse
import com.appodeal.ads.network.NetworkResponseHandler
import com.appodeal.consent.CmpType
import com.appodeal.consent.ConsentStatus
import com.appodeal.consent.logger.ConsentLogger
import unnamed.gn0

/**
 * Class for sending a file request
 */

internal class FileRequestSender(
    private val requestConfig: ConsentCheckRequest,
    private val url: String,
    private val retryPolicy: ConsentCheckRequest,
) {

    suspend fun send(): Result<InfoUpdateResponse> {
        val baseUrl = requestConfig.getHttpClient()
        val method = requestConfig.getMethod()
        val endpoint = requestConfig.getPath()
        val body = requestConfig.getRequestBuilder().build().toByteArray()
        ConsentLogger.log("[FileRequest] - Request body size to ${requestConfig.getPath()}: ${body.size} bytes.")

        return baseUrl.enqueue(
            method = method,
            path = endpoint,
            body = body,
            connectTimeout = 5_000,
            readTimeout = 20_000,
            responseParams = NetworkResponseHandler.SaveToFile(
                tmpDirectory = requestConfig.getResponseFile(),
            ),
        ).mapCatching {
            // The cast expects the SaveToFile handler to give a FileResult; any other type throws
            // inside mapCatching and becomes a failure, which then goes to retry.
            val result = it as NetworkResponse.FileResult<*>
            InfoUpdateResponse(
                ConsentStatus.fromValue(result.headers["X-ConsentStatus"]?.let { values -> gn0.u(values) }),
                CmpType.fromValue(result.headers["X-CMP-Type"]?.let { values -> gn0.u(values) }),
            )
        }.onFailure {
            // This return exits send itself, so the caller gets the retry outcome instead of the
            // first failure; url is used only in the retry log message.
            return RetryHelper.retryOrFail(url, retryPolicy, it)
        }
    }
}

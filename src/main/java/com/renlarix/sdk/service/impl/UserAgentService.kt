/*
 * Reads the WebView user agent once when the service initializes, stores it in userAgent and then
 * reports success through the completion callback. Four chained flows carry one result from the
 * read, through the IO scheduler and the error-to-empty fallback, to the main scheduler, where the
 * final collector stores it. resetImpl returns the value to its empty default.
 */
package com.renlarix.sdk.service.impl

import com.renlarix.sdk.AppLifecycleHelper
import com.renlarix.sdk.Utils
import com.renlarix.sdk.concurrency.Schedulers
import com.renlarix.sdk.concurrency.runOnScheduler
import com.renlarix.sdk.exception.ErrorResult
import com.renlarix.sdk.exception.SuccessResult
import com.renlarix.sdk.rx.flow
import com.renlarix.sdk.service.RenlaRixService

object UserAgentService : RenlaRixService() {

    /**
     * Java callers reach this as a static getter; the private setter means only initialization and
     * reset change it.
     */
    @JvmStatic
    var userAgent: String = ""
        private set

    override fun initServiceImpl(completeAction: (RenlaRixService, Boolean) -> Unit) {
        val webViewUserAgentFlow = flow<String> {
            // A null user agent becomes an empty string, so success always carries a non-null
            // String.
            emit(SuccessResult(Utils.getWebViewUserAgent(AppLifecycleHelper.getGlobalContext()) ?: ""))
        }

        // The WebView user agent is read on the IO scheduler
        val ioFlow = flow<String> {
            runOnScheduler(Schedulers.IO) {
                webViewUserAgentFlow.collect { value -> emit(value) }
            }
        }

        // Any failure falls back to an empty user agent
        val fallbackFlow = flow<String> {
            ioFlow.collect { result ->
                when (result) {
                    is ErrorResult<*> -> emit(SuccessResult(""))
                    is SuccessResult<*> -> emit(result)
                }
            }
        }

        // The result is delivered on the main scheduler
        flow<String> {
            fallbackFlow.collect { value ->
                runOnScheduler(Schedulers.MAIN) { emit(value) }
            }
        }.collect {
            // Only success results are stored, and completeAction is invoked here with true alone.
            if (it is SuccessResult<*>) {
                userAgent = it.value as String
                completeAction.invoke(this, true)
            }
        }
    }

    override fun resetImpl() {
        // Restores the same empty value the field starts with.
        userAgent = ""
    }
}

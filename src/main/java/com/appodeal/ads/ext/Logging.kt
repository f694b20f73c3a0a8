package com.appodeal.ads.ext

import android.util.Log

/**
 * Logs an SDK-internal message at debug level under the given tag.
 */
fun logInternal(tag: String, message: String) {
    Log.d(tag, message)
}

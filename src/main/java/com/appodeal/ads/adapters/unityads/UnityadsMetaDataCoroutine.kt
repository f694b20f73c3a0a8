/*
 * Runs UnityadsContextCoroutine on the IO dispatcher with the context given at construction.
 */
package com.appodeal.ads.adapters.unityads

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UnityadsMetaDataCoroutine(
    private val network: UnityadsNetwork,
    private val context: Context
) {

    suspend fun load() {
        val unityMetaData = network.unityMetaData
        // Because of withContext, the caller stays suspended until the IO work is done.
        withContext(Dispatchers.IO) {
            UnityadsContextCoroutine(context).load()
        }
    }
}

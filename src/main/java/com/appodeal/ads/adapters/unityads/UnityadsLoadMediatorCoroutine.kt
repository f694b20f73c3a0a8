/*
 * Applies restricted data before an ad unit loads. It takes mediatorName from the ad unit instead
 * of from the init config. The caller is suspended while UnityadsRestrictionsCoroutine runs on the
 * IO dispatcher.
 */
package com.appodeal.ads.adapters.unityads

import com.appodeal.ads.AdNetworkMediationParams
import com.appodeal.ads.AdUnit
import com.appodeal.ads.modules.common.internal.context.ContextProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Передаёт рестрикты, контекст и mediatorName в метаданные Unity вне основного потока.
internal class UnityadsLoadMediatorCoroutine(
    private val contextProvider: ContextProvider,
    private val adUnit: AdUnit,
    private val network: UnityadsNetwork,
    private val mediationParams: AdNetworkMediationParams
) {

    suspend fun load() {
        val context = contextProvider.applicationContext
        val mediatorName = adUnit.mediatorName
        val unityMetaData = network.unityMetaData
        val restrictedData = mediationParams.restrictedData

        // Because of withContext, load only returns once the restrictions step has finished.
        withContext(Dispatchers.IO) {
            UnityadsRestrictionsCoroutine(restrictedData, context, mediatorName).load()
        }
    }
}

/*
 * Sets up the Unity Ads SDK for mediation. It first rejects an empty game id, then applies
 * restricted data on the IO dispatcher. That step runs on every call, even when the SDK is already
 * up. Only if the network is not yet initialized does it run the impression coroutine on IO,
 * subscribe to impression events and start UnityAds.initialize.
 */
package com.appodeal.ads.adapters.unityads

import com.appodeal.ads.AdNetworkInitializationListener
import com.appodeal.ads.AdNetworkMediationParams
import com.appodeal.ads.modules.common.internal.context.ContextProvider
import com.appodeal.ads.networking.LoadingError
import com.unity3d.ads.UnityAds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Метаданные, рестрикты, сет ивентов, инициал.
internal class UnityadsInitializeCoroutine(
    private val initConfig: UnityadsInitConfig,
    private val initializationListener: AdNetworkInitializationListener,
    private val contextProvider: ContextProvider,
    private val network: UnityadsNetwork,
    private val mediationParams: AdNetworkMediationParams,
) {

    suspend fun load() {
        val gameId = initConfig.gameId
        if (gameId.isEmpty()) {
            // An empty game id ends the call here, before any context or restriction work.
            initializationListener.onInitializationFailed(LoadingError.IncorrectAdunit)
            return
        }
        val context = contextProvider.applicationContext
        val mediatorName = initConfig.mediatorName
        val unityMetaData = network.unityMetaData
        val restrictedData = mediationParams.restrictedData

        withContext(Dispatchers.IO) {
            UnityadsRestrictionsCoroutine(restrictedData, context, mediatorName).load()
        }
        // This check comes after the restrictions step, so an already initialized SDK still gets
        // the current restricted data. It then reports success without initializing again or
        // subscribing again.
        if (network.isInitialized) {
            initializationListener.onInitializationFinished()
            return
        }
        withContext(Dispatchers.IO){
            UnityadsImpressionCoroutine(context).load()
        }
        network.subscribeOnImpressionEvents(context)
        // The function returns once initialize is called. The outcome reaches
        // initializationListener through UnityadsInitializeListener.
        UnityAds.initialize(
            contextProvider.applicationContext, gameId, mediationParams.isTestMode,
            UnityadsInitializeListener(initializationListener)
        )
    }
}

/*
 * Applies one JSON network response to SDK-wide state, doing nothing when the response carries no
 * JSON. The first blocks run only when the target implements the matching receiver interface: raw
 * JSON, token, service events, targeting params or refresh. The later keys (index clearing, app
 * data, kids flag, user data, placements, session drop and segments) apply whatever the target is.
 * Those later blocks each run inside runCatching, so an exception in one is swallowed and the
 * following keys are still handled.
 */
package com.appodeal.ads.networking.processors

import com.appodeal.ads.SdkController
import com.appodeal.ads.UserDataStore
import com.appodeal.ads.AdSettings
import com.appodeal.ads.Prefs
import com.appodeal.ads.context.ActivityRefState
import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.network.IndexProvider
import com.appodeal.ads.network.NetworkResponse
import com.appodeal.ads.networking.JsonConsumer
import com.appodeal.ads.networking.RefreshReceiver
import com.appodeal.ads.networking.ResponseTarget
import com.appodeal.ads.networking.ServiceEventsReceiver
import com.appodeal.ads.networking.TargetingParamsReceiver
import com.appodeal.ads.networking.TokenReceiver
import com.appodeal.ads.segments.InAppPurchaseStore
import com.appodeal.ads.segments.Placement
import com.appodeal.ads.segments.PlacementStore
import com.appodeal.ads.segments.SegmentManager
import com.appodeal.ads.services.ua.ServiceEventManager
import com.appodeal.ads.targeting.TargetingHolder
import com.appodeal.ads.targeting.TargetingParamsLauncher
import com.appodeal.ads.utils.session.ClearSessionStateJob
import com.appodeal.ads.utils.session.SessionManager
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class ResponseProcessor(
    private val indexProvider: IndexProvider,
    private val activityRefState: ActivityRefState,
    private val serviceEventManager: ServiceEventManager,
    private val targetingHolder: TargetingHolder,
) : ResponseHandler {

    override fun process(target: ResponseTarget, result: NetworkResponse.JsonResult) {
        result.json?.let { json ->
            if (target is JsonConsumer) {
                target.consume(json)
            }

            // The token object is kept in memory and also saved to storage as its string form.
            if (target is TokenReceiver) {
                json.optJSONObject("token")?.let {
                    Prefs.tokenJson = it
                    Prefs.storage.save(it.toString())
                }
            }

            if (target is ServiceEventsReceiver) {
                json.optJSONArray("service_events")?.let {
                    serviceEventManager.eventProcessor.processEvents(it)
                }
            }

            if (target is TargetingParamsReceiver) {
                json.optJSONObject("targeting_params")?.let { params: JSONObject ->
                    val controller = targetingHolder.controller
                    // The targeting params are applied asynchronously in the controller's scope,
                    // so they may not be in effect when process returns.
                    controller.scope.launch(block = TargetingParamsLauncher(params, controller))
                }
            }

            // Refresh needs the key to be present and to read as true; a missing key or a value
            // optBoolean cannot read as a boolean gives false.
            if (target is RefreshReceiver && json.has("refresh") && json.optBoolean("refresh", false)) {
                SdkController.refresh()
            }
            if (json.has("clear_last_index") && json.optBoolean("clear_last_index", false)) {
                runCatching {
                    indexProvider.removeIndex()
                }
            }
            if (json.has("app_data")) {
                runCatching {
                    // A missing app_data object or ad_box_size yields 0, so {"app_data":{}} keeps
                    // the current size while {"app_data":{"ad_box_size":5}} sets it to 5; negative
                    // values are ignored too.
                    val newAdBoxSize = json.optJSONObject("app_data")?.optInt("ad_box_size") ?: 0
                    if (newAdBoxSize > 0) {
                        AdSettings.adBoxSize = newAdBoxSize
                    }
                }
            }

            if (json.has("for_kids")) {
                runCatching {
                    // A for_kids value that optBoolean cannot read as a boolean becomes false,
                    // which overwrites any earlier true.
                    val newForKids = json.optBoolean("for_kids", false)
                    val prevForKids = AdSettings.isForKids()
                    AdSettings.forKids = newForKids
                    // Refresh fires only when the effective isForKids() value changes: a true
                    // followed by another true does nothing.
                    if (prevForKids != AdSettings.isForKids()) {
                        SdkController.refresh()
                    }
                }
            }

            if (json.has("user_data")) {
                runCatching {
                        val userData = json.optJSONObject("user_data")
                        UserDataStore.update(userData)
                        // Lazily create the shared in-app purchase store
                        if (InAppPurchaseStore.instance == null) {
                            InAppPurchaseStore.instance = InAppPurchaseStore()
                        }
                        // The store is never null here because the check just above creates it.
                        val inAppPurchase = InAppPurchaseStore.instance!!
                        if (userData != null && userData.has("inapp_amount")) {
                            val amount = userData.optDouble("inapp_amount", 0.0).toFloat()
                            inAppPurchase.amount = amount
                            // hasPurchases follows the stored amount, so 0.0 gives false and 4.99
                            // gives true; without inapp_amount both fields keep their old values.
                            inAppPurchase.hasPurchases = inAppPurchase.amount > 0
                        }
                    }
            }

            if (json.has("placements")) {
                runCatching {
                        val placements = json.optJSONArray("placements")
                        if (placements != null) {
                            for (i in 0 until placements.length()) {
                                // getJSONObject throws on a non-object element, which ends this
                                // block early and skips the remaining placements and
                                // PlacementStore.refresh().
                                val jsonPlacement = placements.getJSONObject(i)
                                val placement = Placement.fromJson(jsonPlacement)
                                if (placement != null) {
                                    // Keep the id of a previously known placement with the same name
                                    @Suppress("KotlinConstantConditions")
                                    placement.id = PlacementStore.placementsByName[placement.name]?.id ?: 0L
                                    // A placement with an unknown name gets id 0; a known name
                                    // keeps its old id and its entry is replaced.
                                    PlacementStore.placementsByName[placement.name] = placement
                                }
                            }
                        }
                        // Runs even when placements is not an array.
                        PlacementStore.refresh()
                    }
            }

            if (json.has("session_drop_store") && json.optBoolean("session_drop_store", false)) {
                runCatching {
                        val tracker = SessionManager.tracker.controller
                        // The clearing job is only launched here, so the log line reports the
                        // launch and not a finished clear.
                        tracker.scope.launch(block = ClearSessionStateJob(tracker))
                        logInternal("SessionTracker", "Sessions cleared")
                    }
            }

            // When both keys are present, active_segment wins and segments is ignored; a
            // non-object value is passed on as null.
            if (json.has("active_segment")) {
                runCatching {
                        val jsonSegment = json.optJSONObject("active_segment")
                        SegmentManager.setActiveSegment(activityRefState.context.applicationContext, jsonSegment)
                    }
            } else if (json.has("segments")) {
                runCatching {
                        val segments = json.optJSONArray("segments")
                        SegmentManager.setSegments(activityRefState.context.applicationContext, segments)
                    }
            }
        }
    }
}

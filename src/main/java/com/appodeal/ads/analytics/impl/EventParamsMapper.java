/*
 * Converts an analytics event into a flat map of named parameters. toParams splits first by event
 * family (public API call, mediation waterfall, ad unit, ad impression, SDK internal) and then by
 * concrete subtype, naming ad types through AdTypeNames.toName and writing results either as the
 * result object's code or as the strings TRUE and FALSE. A subtype not handled within its family,
 * or an event of no known family, is logged and answered with null, while SdkApiInitialized and
 * AppEvent carry no parameters and come back as an empty map.
 */
package com.appodeal.ads.analytics.impl;

import com.appodeal.ads.analytics.models.AdImpressionEvent;
import com.appodeal.ads.analytics.models.AdUnitsEvent;
import com.appodeal.ads.analytics.models.AppEvent;
import com.appodeal.ads.analytics.models.Event;
import com.appodeal.ads.analytics.models.GeneralAdImpressionParams;
import com.appodeal.ads.analytics.models.GeneralAdUnitParams;
import com.appodeal.ads.analytics.models.MediationEvent;
import com.appodeal.ads.analytics.models.PublicApiEvent;
import com.appodeal.ads.analytics.models.SdkInternalEvent;
import com.appodeal.ads.analytics.models.WaterfallResult;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;

import java.util.Map;

import kotlin.Pair;

import org.json.JSONObject;

import unnamed.LogUtils;
import unnamed.MapFactory;
import unnamed.MapUtils;
import unnamed.ObjectUtils;
import unnamed.PairUtils;

/**
 * Abstract and holding only the static toParams, so it acts purely as a holder for that function.
 */
public abstract class EventParamsMapper {
    // Builds the analytics parameters for an event; events without parameters yield an empty map
    public static final Map toParams(Event event) {
        boolean isPublicApiEvent = event instanceof PublicApiEvent;
        String falseValue = "FALSE";
        // trueValue doubles as a flag: a branch whose boolean is false sets it to null, so the
        // ternary that follows picks falseValue; only one branch runs per call, so this never
        // leaks into another event type.
        String trueValue = "TRUE";
        // Left null on the SdkApiInitialized and AppEvent paths, which the final check turns into
        // an empty map.
        Map params = null;
        if (isPublicApiEvent) {
            PublicApiEvent apiEvent = (PublicApiEvent) event;
            // SdkApiInitialized is matched by equality with its singleton and adds no parameters.
            if (!ObjectUtils.areEqual(apiEvent, PublicApiEvent.SdkApiInitialized.INSTANCE)) {
                if (apiEvent instanceof PublicApiEvent.SdkApiCache) {
                    Map builder = MapFactory.newBuilder();
                    // Every public API parameter set starts with ad_type; a null name from toName
                    // is stored as the value.
                    builder.put("ad_type", AdTypeNames.toName(((PublicApiEvent.SdkApiCache) apiEvent).getAdType()));
                    params = MapFactory.build(builder);
                } else if (apiEvent instanceof PublicApiEvent.SdkApiCanShow) {
                    Map builder = MapFactory.newBuilder();
                    PublicApiEvent.SdkApiCanShow canShow = (PublicApiEvent.SdkApiCanShow) apiEvent;
                    builder.put("ad_type", AdTypeNames.toName(canShow.getAdType()));
                    // CanShow and Show also report result, as the code of their result object
                    // rather than TRUE or FALSE.
                    builder.put("result", canShow.getResult().getCode());
                    params = MapFactory.build(builder);
                } else if (apiEvent instanceof PublicApiEvent.SdkApiHide) {
                    Map builder = MapFactory.newBuilder();
                    builder.put("ad_type", AdTypeNames.toName(((PublicApiEvent.SdkApiHide) apiEvent).getAdType()));
                    params = MapFactory.build(builder);
                } else if (apiEvent instanceof PublicApiEvent.SdkApiShow) {
                    Map builder = MapFactory.newBuilder();
                    PublicApiEvent.SdkApiShow show = (PublicApiEvent.SdkApiShow) apiEvent;
                    builder.put("ad_type", AdTypeNames.toName(show.getAdType()));
                    builder.put("result", show.getResult().getCode());
                    params = MapFactory.build(builder);
                } else {
                    // SdkApiIsLoaded is the last public API subtype handled; any other returns
                    // null instead of an empty map, so a caller can receive either.
                    if (!(apiEvent instanceof PublicApiEvent.SdkApiIsLoaded)) {
                        LogUtils.loge();
                        return null;
                    }
                    Map builder = MapFactory.newBuilder();
                    PublicApiEvent.SdkApiIsLoaded loaded = (PublicApiEvent.SdkApiIsLoaded) apiEvent;
                    builder.put("ad_type", AdTypeNames.toName(loaded.getAdType()));
                    // Example: isLoaded() false nulls trueValue and result becomes FALSE; true
                    // keeps it and result is TRUE.
                    if (!loaded.isLoaded()) {
                        trueValue = null;
                    }
                    builder.put("result", trueValue != null ? trueValue : falseValue);
                    params = MapFactory.build(builder);
                }
            }
        } else if (!(event instanceof AppEvent)) {
            if (event instanceof MediationEvent) {
                MediationEvent mediationEvent = (MediationEvent) event;
                if (mediationEvent instanceof MediationEvent.WaterfallStart) {
                    Map builder = MapFactory.newBuilder();
                    MediationEvent.WaterfallStart start = (MediationEvent.WaterfallStart) mediationEvent;
                    builder.put("ad_type", AdTypeNames.toName(start.getAdType()));
                    // Waterfall events identify the run by impression id and main id alongside the
                    // ad type.
                    builder.put("impid", start.getImpressionId());
                    builder.put("main_id", start.getMainId());
                    params = MapFactory.build(builder);
                } else if (mediationEvent instanceof MediationEvent.WaterfallFinish) {
                    Map builder = MapFactory.newBuilder();
                    MediationEvent.WaterfallFinish finish = (MediationEvent.WaterfallFinish) mediationEvent;
                    builder.put("ad_type", AdTypeNames.toName(finish.getAdType()));
                    builder.put("impid", finish.getImpressionId());
                    builder.put("main_id", finish.getMainId());
                    WaterfallResult result = finish.getResult();
                    // Only Loaded carries an ecpm, so TRUE comes with an ecpm key, NoFill gives
                    // FALSE with no ecpm key, and any other result logs and returns null for the
                    // whole event.
                    if (result instanceof WaterfallResult.Loaded) {
                        builder.put("result", "TRUE");
                        builder.put("ecpm", ((WaterfallResult.Loaded) finish.getResult()).getEcpm());
                    } else {
                        if (!ObjectUtils.areEqual(result, WaterfallResult.NoFill.INSTANCE)) {
                            LogUtils.loge();
                            return null;
                        }
                        builder.put("result", "FALSE");
                    }
                    params = MapFactory.build(builder);
                } else if (mediationEvent instanceof MediationEvent.WaterfallCancel) {
                    Map builder = MapFactory.newBuilder();
                    MediationEvent.WaterfallCancel cancel = (MediationEvent.WaterfallCancel) mediationEvent;
                    builder.put("ad_type", AdTypeNames.toName(cancel.getAdType()));
                    builder.put("impid", cancel.getImpressionId());
                    builder.put("main_id", cancel.getMainId());
                    // Cancel follows the same result rule as WaterfallFinish, so a cancelled run
                    // that had already loaded still reports TRUE with its ecpm.
                    WaterfallResult result = cancel.getResult();
                    if (result instanceof WaterfallResult.Loaded) {
                        builder.put("result", "TRUE");
                        builder.put("ecpm", ((WaterfallResult.Loaded) cancel.getResult()).getEcpm());
                    } else {
                        if (!ObjectUtils.areEqual(result, WaterfallResult.NoFill.INSTANCE)) {
                            LogUtils.loge();
                            return null;
                        }
                        builder.put("result", "FALSE");
                    }
                    params = MapFactory.build(builder);
                } else if (mediationEvent instanceof MediationEvent.WaterfallRoundStart) {
                    Map builder = MapFactory.newBuilder();
                    MediationEvent.WaterfallRoundStart roundStart = (MediationEvent.WaterfallRoundStart) mediationEvent;
                    // Round events add waterfall_type, the code of the round's WaterfallType,
                    // which createRoundStart chooses as Precache, Main or PostBid.
                    builder.put("waterfall_type", roundStart.getWaterfallType().getCode());
                    builder.put("ad_type", AdTypeNames.toName(roundStart.getAdType()));
                    builder.put("impid", roundStart.getImpressionId());
                    builder.put("main_id", roundStart.getMainId());
                    params = MapFactory.build(builder);
                } else {
                    // WaterfallRoundFinish is the last mediation subtype; any other logs and
                    // returns null.
                    if (!(mediationEvent instanceof MediationEvent.WaterfallRoundFinish)) {
                        LogUtils.loge();
                        return null;
                    }
                    Map builder = MapFactory.newBuilder();
                    MediationEvent.WaterfallRoundFinish roundFinish = (MediationEvent.WaterfallRoundFinish) mediationEvent;
                    builder.put("waterfall_type", roundFinish.getWaterfallType().getCode());
                    builder.put("ad_type", AdTypeNames.toName(roundFinish.getAdType()));
                    builder.put("impid", roundFinish.getImpressionId());
                    builder.put("main_id", roundFinish.getMainId());
                    WaterfallResult result = roundFinish.getResult();
                    // Same rule as the whole-waterfall events: TRUE plus ecpm for Loaded, FALSE
                    // for NoFill, null otherwise.
                    if (result instanceof WaterfallResult.Loaded) {
                        builder.put("result", "TRUE");
                        builder.put("ecpm", ((WaterfallResult.Loaded) roundFinish.getResult()).getEcpm());
                    } else {
                        if (!ObjectUtils.areEqual(result, WaterfallResult.NoFill.INSTANCE)) {
                            LogUtils.loge();
                            return null;
                        }
                        builder.put("result", "FALSE");
                    }
                    params = MapFactory.build(builder);
                }
            } else {
                boolean isAdUnitsEvent = event instanceof AdUnitsEvent;
                // Assigned only in the SdkIldReceived branch, where it falls back to an empty
                // string when no demand source is known.
                String demandSource = null;
                if (isAdUnitsEvent) {
                    AdUnitsEvent adUnitsEvent = (AdUnitsEvent) event;
                    GeneralAdUnitParams adUnitParams = adUnitsEvent.getAdUnitParams();
                    // Six keys shared by every ad unit event: waterfall_type, ad_type, impid,
                    // adunit_name, ecpm and network.
                    Map commonParams = MapUtils.mapOf(PairUtils.pairOf("waterfall_type", adUnitParams.getWaterfallType().getCode()),
                            PairUtils.pairOf("ad_type", AdTypeNames.toName(adUnitParams.getAdType())),
                            PairUtils.pairOf("impid", adUnitParams.getImpressionId()),
                            PairUtils.pairOf("adunit_name", adUnitParams.getAdUnitName()),
                            PairUtils.pairOf("ecpm", adUnitParams.getEcpm()),
                            PairUtils.pairOf("network", adUnitParams.getAdNetwork()));
                    Map eventParams;
                    // Start and Expired add nothing, Finish adds its result code, Revenue adds
                    // revenue, precision, currency and demand_source, and any other subtype logs
                    // and returns null.
                    if (!(adUnitsEvent instanceof AdUnitsEvent.AdUnitStart) && !(adUnitsEvent instanceof AdUnitsEvent.AdUnitExpired)) {
                        if (adUnitsEvent instanceof AdUnitsEvent.AdUnitFinish) {
                            eventParams = MapFactory.singletonMap(PairUtils.pairOf("result",
                                    ((AdUnitsEvent.AdUnitFinish) adUnitsEvent).getResult().getCode()));
                        } else {
                            if (!(adUnitsEvent instanceof AdUnitsEvent.AdUnitRevenue)) {
                                LogUtils.loge();
                                return null;
                            }
                            AdUnitsEvent.AdUnitRevenue revenue = (AdUnitsEvent.AdUnitRevenue) adUnitsEvent;
                            Pair revenuePair = PairUtils.pairOf("revenue", revenue.getRevenue());
                            AdUnitsEvent.AdUnitRevenue.Precision precision = revenue.getPrecision();
                            eventParams = MapUtils.mapOf(revenuePair,
                                    PairUtils.pairOf("precision", precision != null ? precision.getCode() : null),
                                    PairUtils.pairOf("currency", revenue.getCurrency()),
                                    PairUtils.pairOf("demand_source", revenue.getDemandSource()));
                        }
                    } else {
                        eventParams = MapUtils.emptyMap();
                    }
                    // For these subtypes the event-specific keys never coincide with the six
                    // common ones, so merging drops no value.
                    params = MapUtils.plus(commonParams, eventParams);
                } else if (event instanceof AdImpressionEvent) {
                    AdImpressionEvent impressionEvent = (AdImpressionEvent) event;
                    GeneralAdImpressionParams adImpressionParams = impressionEvent.getAdImpressionParams();
                    // Seven keys shared by every impression event, including placement_id, which
                    // ad unit events lack.
                    Map commonParams = MapUtils.mapOf(PairUtils.pairOf("ad_type", AdTypeNames.toName(adImpressionParams.getAdType())),
                            PairUtils.pairOf("impid", adImpressionParams.getImpressionId()),
                            PairUtils.pairOf("placement_id", adImpressionParams.getPlacementId()),
                            PairUtils.pairOf("network", adImpressionParams.getAdNetwork()),
                            PairUtils.pairOf("adunit_name", adImpressionParams.getAdUnitName()),
                            PairUtils.pairOf("demand_source", adImpressionParams.getDemandSource()),
                            PairUtils.pairOf("ecpm", adImpressionParams.getEcpm()));
                    Map eventParams;
                    // The five lifecycle subtypes listed here need only the common keys;
                    // AdShowFailed alone adds error fields.
                    if (!(impressionEvent instanceof AdImpressionEvent.AdClosed)
                            && !(impressionEvent instanceof AdImpressionEvent.AdRewarded)
                            && !(impressionEvent instanceof AdImpressionEvent.AdShown)
                            && !(impressionEvent instanceof AdImpressionEvent.AdViewRender)
                            && !(impressionEvent instanceof AdImpressionEvent.AdClicked)) {
                        if (!(impressionEvent instanceof AdImpressionEvent.AdShowFailed)) {
                            LogUtils.loge();
                            return null;
                        }
                        AdImpressionEvent.AdShowFailed failed = (AdImpressionEvent.AdShowFailed) impressionEvent;
                        // Adds network_error and appodeal_sdk_error as the event gives them;
                        // neither key overlaps the common seven.
                        eventParams = MapUtils.mapOf(PairUtils.pairOf("network_error", failed.getNetworkError()),
                                PairUtils.pairOf("appodeal_sdk_error", failed.getAppodealSdkError()));
                    } else {
                        eventParams = MapUtils.emptyMap();
                    }
                    params = MapUtils.plus(commonParams, eventParams);
                } else {
                    // An event of no known family is logged and answered with null.
                    if (!(event instanceof SdkInternalEvent)) {
                        LogUtils.loge();
                        return null;
                    }
                    SdkInternalEvent internalEvent = (SdkInternalEvent) event;
                    if (internalEvent instanceof SdkInternalEvent.SdkInternalCmp) {
                        // Start time comes from the subtype's getter and finish time from the
                        // SdkInternalEvent getter, the same split used by every internal subtype
                        // that sends both.
                        params = MapUtils.mapOf(PairUtils.pairOf("timestamp_start",
                                ((SdkInternalEvent.SdkInternalCmp) internalEvent).getTimestampStartMs()),
                                PairUtils.pairOf("timestamp_finish", internalEvent.getTimestampFinishMs()));
                    } else if (internalEvent instanceof SdkInternalEvent.SdkInternalConfig) {
                        SdkInternalEvent.SdkInternalConfig config = (SdkInternalEvent.SdkInternalConfig) internalEvent;
                        Pair startPair = PairUtils.pairOf("timestamp_start", config.getTimestampStartMs());
                        Pair finishPair = PairUtils.pairOf("timestamp_finish", internalEvent.getTimestampFinishMs());
                        // Example: a failed config request nulls trueValue and stores result
                        // FALSE, a successful one stores TRUE; Init, Get and PostBid use the same
                        // rule.
                        if (!config.isRequestSuccessful()) {
                            trueValue = null;
                        }
                        params = MapUtils.mapOf(startPair, finishPair, PairUtils.pairOf("result", trueValue != null ? trueValue : falseValue));
                    } else if (internalEvent instanceof SdkInternalEvent.SdkInternalInit) {
                        SdkInternalEvent.SdkInternalInit init = (SdkInternalEvent.SdkInternalInit) internalEvent;
                        Pair startPair = PairUtils.pairOf("timestamp_start", init.getTimestampStartMs());
                        Pair finishPair = PairUtils.pairOf("timestamp_finish", internalEvent.getTimestampFinishMs());
                        if (!init.isRequestSuccessful()) {
                            trueValue = null;
                        }
                        params = MapUtils.mapOf(startPair, finishPair, PairUtils.pairOf("result", trueValue != null ? trueValue : falseValue));
                    } else if (internalEvent instanceof SdkInternalEvent.SdkInternalGet) {
                        SdkInternalEvent.SdkInternalGet get = (SdkInternalEvent.SdkInternalGet) internalEvent;
                        // Get and PostBid put ad_type first, followed by the two timestamps and
                        // result.
                        Pair adTypePair = PairUtils.pairOf("ad_type", AdTypeNames.toName(get.getAdType()));
                        Pair startPair = PairUtils.pairOf("timestamp_start", get.getTimestampStartMs());
                        Pair finishPair = PairUtils.pairOf("timestamp_finish", internalEvent.getTimestampFinishMs());
                        if (!get.isRequestSuccessful()) {
                            trueValue = null;
                        }
                        params = MapUtils.mapOf(adTypePair, startPair, finishPair, PairUtils.pairOf("result", trueValue != null ? trueValue : falseValue));
                    } else if (internalEvent instanceof SdkInternalEvent.SdkInternalPostBid) {
                        SdkInternalEvent.SdkInternalPostBid postBid = (SdkInternalEvent.SdkInternalPostBid) internalEvent;
                        Pair adTypePair = PairUtils.pairOf("ad_type", AdTypeNames.toName(postBid.getAdType()));
                        Pair startPair = PairUtils.pairOf("timestamp_start", postBid.getTimestampStartMs());
                        Pair finishPair = PairUtils.pairOf("timestamp_finish", internalEvent.getTimestampFinishMs());
                        if (!postBid.isRequestSuccessful()) {
                            trueValue = null;
                        }
                        params = MapUtils.mapOf(adTypePair, startPair, finishPair, PairUtils.pairOf("result", trueValue != null ? trueValue : falseValue));
                    } else if (internalEvent instanceof SdkInternalEvent.SdkRender) {
                        SdkInternalEvent.SdkRender render = (SdkInternalEvent.SdkRender) internalEvent;
                        // Render sends only a start timestamp and takes result from its result
                        // object's code instead of TRUE or FALSE.
                        params = MapUtils.mapOf(PairUtils.pairOf("ad_type", AdTypeNames.toName(render.getAdType())),
                                PairUtils.pairOf("timestamp_start", render.getTimestampStartMs()),
                                PairUtils.pairOf("result", render.getResult().getCode()));
                    } else if (internalEvent instanceof SdkInternalEvent.SdkInitializationFinished) {
                        // Initialization-finished reports only the two timestamps, with no result.
                        params = MapUtils.mapOf(PairUtils.pairOf("timestamp_start",
                                ((SdkInternalEvent.SdkInitializationFinished) internalEvent).getTimestampStartMs()),
                                PairUtils.pairOf("timestamp_finish", internalEvent.getTimestampFinishMs()));
                    } else {
                        // SdkIldReceived is the last internal subtype; anything else logs and
                        // returns null.
                        if (!(internalEvent instanceof SdkInternalEvent.SdkIldReceived)) {
                            LogUtils.loge();
                            return null;
                        }
                        SdkInternalEvent.SdkIldReceived received = (SdkInternalEvent.SdkIldReceived) internalEvent;
                        Pair adTypePair = PairUtils.pairOf("ad_type", AdTypeNames.toName(received.getAdType()));
                        // Sent under the key timestamp, not timestamp_start, though the value
                        // comes from the start getter.
                        Pair timestampPair = PairUtils.pairOf("timestamp", received.getTimestampStartMs());
                        // The impression-level data is fetched again for each field, and each read
                        // falls back on null: ecpm and revenue to 0.0, currency and demand_source
                        // to an empty string, is_final_ild to false and extra to a new empty
                        // JSONObject. Example: with no data at all the map still holds all eight
                        // keys with those defaults.
                        ImpressionLevelData ecpmData = received.getImpressionLevelData();
                        double revenueValue = 0.0;
                        Double ecpm;
                        double ecpmValue;
                        // The assignment inside the condition calls getEcpm once and unboxes the
                        // non-null Double into ecpmValue.
                        if (ecpmData != null && (ecpm = ecpmData.getEcpm()) != null) {
                            ecpmValue = ecpm;
                        } else {
                            ecpmValue = 0.0;
                        }
                        Pair ecpmPair = PairUtils.pairOf("ecpm", ecpmValue);
                        ImpressionLevelData revenueData = received.getImpressionLevelData();
                        if (revenueData != null) {
                            Double revenue = revenueData.getRevenue();
                            if (revenue != null) {
                                revenueValue = revenue;
                            }
                        }
                        Pair revenuePair = PairUtils.pairOf("revenue", revenueValue);
                        ImpressionLevelData currencyData = received.getImpressionLevelData();
                        String currency;
                        if (currencyData != null) {
                            currency = currencyData.getCurrency();
                        } else {
                            currency = null;
                        }
                        String emptyValue = "";
                        Pair currencyPair = PairUtils.pairOf("currency", currency == null ? "" : currency);
                        ImpressionLevelData demandSourceData = received.getImpressionLevelData();
                        if (demandSourceData != null) {
                            demandSource = demandSourceData.getDemandSource();
                        }
                        Pair demandSourcePair = PairUtils.pairOf("demand_source", demandSource != null ? demandSource : emptyValue);
                        ImpressionLevelData finalIldData = received.getImpressionLevelData();
                        // Absent data yields false rather than a missing key.
                        Pair finalIldPair = PairUtils.pairOf("is_final_ild",
                                finalIldData != null ? finalIldData.isFinalIld() : false);
                        ImpressionLevelData extraDataSource = received.getImpressionLevelData();
                        JSONObject extraData;
                        // A fresh JSONObject per call, so no default object is shared between
                        // events.
                        if (extraDataSource == null || (extraData = extraDataSource.getExtraData()) == null) {
                            extraData = new JSONObject();
                        }
                        params = MapUtils.mapOf(adTypePair, timestampPair, ecpmPair, revenuePair, currencyPair, demandSourcePair, finalIldPair, PairUtils.pairOf("extra", extraData));
                    }
                }
            }
        }
        // params is null here on the SdkApiInitialized and AppEvent paths, since every other path
        // either sets it or returns early.
        if (params == null) {
            return MapUtils.emptyMap();
        }
        return params;
    }
}

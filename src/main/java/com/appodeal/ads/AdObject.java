/*
 * Represents one candidate ad from a mediation network within an ad request. It holds the request
 * data, timing stamps, and the network-specific unified ad, params and callback that subclasses
 * create. load first applies optional campaign frequency caps read from the "freq" JSON, then
 * checks network availability, initializes the network if needed and hands off to loadAdUnit,
 * which creates the unified ad and posts loadAd to the main thread handler. Failures at each step
 * are reported through loadContext.listener.onLoadFailed with a LoadingError. onImpression and
 * onClick record frequency data, persisted asynchronously plus an in-memory per-session count,
 * which later load calls read to decide whether a capped campaign may load again.
 */
package com.appodeal.ads;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.appodeal.ads.analytics.AppodealAnalytics;
import com.appodeal.ads.analytics.models.SdkInternalEvent;
import com.appodeal.ads.context.AppContextProvider;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.storage.PreferencesStorage;
import com.appodeal.ads.storage.SaveCampaignClickTask;
import com.appodeal.ads.storage.SaveCampaignImpressionsTask;
import com.appodeal.ads.storage.Storage;
import com.appodeal.ads.storage.StorageType;
import com.appodeal.ads.unified.UnifiedAd;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.utils.Log;
import com.appodeal.ads.utils.campaign_frequency.CampaignFrequencyConfig;
import com.appodeal.ads.utils.campaign_frequency.CampaignFrequency;
import com.appodeal.ads.utils.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CoroutineLauncher;

/**
 * Subclasses supply the network-specific pieces through the three create methods; the shown
 * members store these as the base types rather than the type parameters.
 */
public abstract class AdObject<
        AdRequestType extends AdRequest,
        UnifiedAdType extends UnifiedAd,
        UnifiedAdParamsType extends UnifiedAdParams,
        UnifiedAdCallbackType extends UnifiedAdCallback> implements AdInterface {

    public final AdNetwork adNetwork;
    public final AdRequest adRequest;
    /**
     * Source of most getters below; setImpressionLevelData may overwrite its id and ecpm in place.
     */
    public final AdRequestData adRequestData;
    public final int defaultLoadingTimeout;

    /**
     * Starts as the network name and may be replaced by the demand source from impression-level
     * data.
     */
    public String demandSource;
    public long createdTime;
    /**
     * impressionTime and clickTime are epoch milliseconds, set only on the first impression or
     * click, so repeat events keep the earliest time.
     */
    public long impressionTime;
    public long loadedTime;
    public long clickTime;

    /**
     * hasWaiters reports whether this list is non-empty; nothing in these methods adds to it.
     */
    public final ArrayList waiters = new ArrayList<>();
    public UnifiedAdParams adParams;
    /**
     * Built in load from the "freq" JSON. It is null when there is no such object or parsing
     * failed, and then no capping or recording happens.
     */
    public CampaignFrequency campaignFrequency;
    public UnifiedAd unifiedAd;
    public UnifiedAdCallback unifiedAdCallback;
    /**
     * Holds only impression-level data marked final; see setImpressionLevelData.
     */
    public ImpressionLevelData impressionLevelData;
    public int state = 1;
    public boolean isDestroyed = false;

    public AdObject(AdRequest adRequest, AdNetwork adNetwork, AdRequestData adRequestData, int adLoadTimeout) {
        this.adRequest = adRequest;
        this.adNetwork = adNetwork;
        this.adRequestData = adRequestData;
        this.demandSource = adNetwork.getName();
        this.defaultLoadingTimeout = adLoadTimeout;
    }

    abstract public UnifiedAdParams createAdParams();

    abstract public UnifiedAd createUnifiedAd(AdNetwork adNetwork);

    abstract public UnifiedAdCallback createUnifiedAdCallback();

    /**
     * Releases only the unified ad, so when load never created one nothing happens. postDestroy
     * runs this via the main thread handler.
     */
    public void destroy() {
        UnifiedAd unifiedAd = this.unifiedAd;
        if (unifiedAd != null) {
            unifiedAd.onDestroy();
        }
    }

    public final boolean hasWaiters() {
        return !this.waiters.isEmpty();
    }

    public final AdNetwork getAdNetwork() {
        return adNetwork;
    }

    @Override
    public final double getEcpm() {
        return this.adRequestData.ecpm;
    }

    @Override
    public final String getId() {
        return this.adRequestData.id;
    }

    @Override
    public final String getAdUnitName() {
        return this.adRequestData.adUnitName;
    }

    @Override
    public final int getImpressionInterval() {
        return this.adRequestData.impressionInterval;
    }

    @Override
    public final JSONObject getJsonData() {
        return this.adRequestData.jsonData;
    }

    @Override
    public final String getMediatorName() {
        return this.adRequestData.mediatorName;
    }

    @Override
    public final RequestResult getRequestResult() {
        return this.adRequestData.requestResult;
    }

    @Override
    public final String getStatus() {
        return this.adRequestData.status;
    }

    @Override
    public final boolean isAsync() {
        return this.adRequestData.async;
    }

    @Override
    public final Boolean isMuted() {
        return this.adRequestData.muted;
    }

    @Override
    public final boolean isPrecache() {
        return this.adRequestData.precache;
    }

    @Override
    public final long getExpTime() {
        return this.adRequestData.expTime;
    }

    @Override
    public final int getLoadingTimeout() {
        // Non-positive per-request timeouts fall back to the constructor value. For example,
        // loadingTimeout 0 with a default of 10000 returns 10000, while 5000 returns 5000.
        int timeout = this.adRequestData.loadingTimeout;
        return timeout > 0 ? timeout : this.defaultLoadingTimeout;
    }

    @Override
    public final boolean shouldGetNetworkEcpm() {
        return this.adRequestData.shouldGetNetworkEcpm;
    }

    @Override
    public final boolean shouldUseExactEcpm() {
        return this.adRequestData.useExactEcpm;
    }

    public final void onClick() {
        // Stores the click time under the campaign config key asynchronously in the preferences
        // scope. load's stop_after_click check treats any value other than -1 under that key in
        // the click preferences as a prior click. Errors here are only logged, so the network
        // callback below still runs.
        CampaignFrequency campaignFrequency = this.campaignFrequency;
        if (campaignFrequency != null) {
            try {
                Storage storage = CampaignFrequencyConfig.storage;
                String key = campaignFrequency.config.key;
                long time = System.currentTimeMillis();

                PreferencesStorage dataStore = storage.preferencesStorage;
                CoroutineLauncher.launch((CoroutineScope) dataStore.scope.getValue(), null, null,
                        new SaveCampaignClickTask(dataStore, key, time, null), 3, null);
            } catch (Exception e) {
                Log.log(e);
            }
        }

        UnifiedAd unifiedAd = this.unifiedAd;
        if (unifiedAd != null) {
            unifiedAd.onClicked();
        }

        if (this.clickTime == 0L) {
            this.clickTime = System.currentTimeMillis();
        }
    }

    @NonNull
    public String getImpressionId() {
        return adRequest.getImpressionId();
    }

    public final void setImpressionLevelData(final ImpressionLevelData ild) {
        // The analytics event is sent on every call, including a null or non-final ild; the lambda
        // builds the event lazily.
        AppodealAnalytics.INSTANCE.internalEvent(
                () -> new SdkInternalEvent.SdkIldReceived(adRequest.getAdType(), ild));

        // Non-final data is reported but not kept, so an earlier final value stays in place.
        if (ild != null && ild.isFinalIld()) {
            this.impressionLevelData = ild;
        }

        // Only with exact eCPM enabled does the data override the request values, and each field
        // only when usable: empty ids and sources, and an eCPM of zero or below, leave the old
        // value. For example, ecpm 0.0 keeps the original bid while 1.25 replaces it.
        if (this.adRequestData.useExactEcpm && ild != null) {
            String id = ild.getId();
            if (id != null && !id.isEmpty()) {
                this.adRequestData.id = id;
            }

            String demandSource = ild.getDemandSource();
            if (demandSource != null && !demandSource.isEmpty()) {
                this.demandSource = demandSource;
            }

            Double ecpm = ild.getEcpm();
            if (ecpm != null && ecpm > 0.0D) {
                this.adRequestData.ecpm = ecpm;
            }
        }
    }

    public final void load(final AppContextProvider contextProvider, final AdRequest adRequest, final LoadContext loadContext) {
        // Without a "freq" object the whole capping block is skipped and loading goes straight to
        // the availability check.
        JSONObject freq = adRequestData.jsonData.optJSONObject("freq");

        if (freq != null) {
            String packageName = adRequestData.jsonData.optString("package");
            CampaignFrequency frequency;
            // campaign_id, image_id, impressions, period and cap_type are required, because getInt
            // and getString throw. A missing or mistyped one is logged and disables capping for
            // this load rather than failing it. Optional values default to session -1 and interval
            // 0, which disable those caps.
            try {
                String campaignId = String.valueOf(freq.getInt("campaign_id"));
                String imageId = String.valueOf(freq.getInt("image_id"));
                int impressions = freq.getInt("impressions");
                int period = freq.getInt("period");
                int session = freq.optInt("session", -1);
                int interval = freq.optInt("interval", 0);
                freq.optBoolean("per_app", false);
                boolean stopAfterInstall = freq.optBoolean("stop_after_install", false);
                boolean stopAfterClick = freq.optBoolean("stop_after_click", false);
                // Any cap_type other than exactly "image", including a different letter case, maps
                // to 1.
                int capType = freq.getString("cap_type").equals("image") ? 2 : 1;
                frequency = new CampaignFrequency(packageName, campaignId, imageId, capType, impressions, period,
                        session, interval, stopAfterInstall, stopAfterClick);
            } catch (Throwable throwable) {
                Log.log(throwable);
                frequency = null;
            }
            campaignFrequency = frequency;

            if (frequency != null) {
                Context applicationContext = contextProvider.context.getApplicationContext();
                // canLoad stays false when a labeled break leaves the checks block, so each break
                // checks blocks the campaign.
                boolean canLoad = false;
                try {
                    String appPackage = frequency.packageName;
                    checks:
                    {
                        // With stop_after_install set, the campaign is blocked if the package
                        // manager finds the advertised package; NameNotFoundException means it is
                        // not installed.
                        if (appPackage != null && frequency.stopAfterInstall) {
                            boolean installed;
                            try {
                                applicationContext.getPackageManager().getApplicationInfo(appPackage, 0);
                                installed = true;
                            } catch (PackageManager.NameNotFoundException e) {
                                installed = false;
                            }
                            if (installed) {
                                Log.log("CampaignFrequency", "Can Load Campaign",
                                        frequency.campaignId + " skipped: " + frequency.packageName + " is already installed");
                                break checks;
                            }
                        }

                        if (frequency.stopAfterClick) {
                            Storage storage = CampaignFrequencyConfig.storage;
                            String key = frequency.config.key;
                            PreferencesStorage dataStore = storage.preferencesStorage;
                            if (dataStore.getPreferences(StorageType.CampaignFrequencyClicks)
                                    .getLong(key, -1L) != -1L) {
                                Log.log("CampaignFrequency", "Can Load Campaign",
                                        frequency.campaignId + " skipped: already clicked");
                                break checks;
                            }
                        }

                        // Impression times are stored in minutes since the epoch
                        ArrayList impressionTimes = new ArrayList<>();
                        // Impression history comes from the config as a JSON object mapping cap
                        // keys to arrays of minute stamps.
                        JSONObject storedImpressions = frequency.config.getImpressions();
                        int capTypeIndex = CapTypes.ordinal(frequency.capType);
                        int sessionCount = 0;
                        int lastImpression = 0;
                        // Index 0 pools every stored array and sums every session count for the
                        // campaign; index 1 uses only the entries under capKey. Any other index
                        // leaves history and session count empty, so only the impressions limit
                        // against zero applies.
                        if (capTypeIndex == 0) {
                            if (storedImpressions != null) {
                                Iterator<String> keys = storedImpressions.keys();
                                while (keys.hasNext()) {
                                    JSONArray times = storedImpressions.getJSONArray(keys.next());
                                    for (int index = 0; index < times.length(); index++) {
                                        int time = times.getInt(index);
                                        impressionTimes.add(time);
                                        if (time > lastImpression) {
                                            lastImpression = time;
                                        }
                                    }
                                }
                            }
                            HashMap sessionImpressions = CampaignFrequency.sessionImpressions;
                            if (sessionImpressions.containsKey(frequency.campaignId)) {
                                Map counts = (Map) sessionImpressions.get(frequency.campaignId);
                                if (counts != null) {
                                    Iterator countIterator = counts.values().iterator();
                                    while (countIterator.hasNext()) {
                                        sessionCount += ((Integer) countIterator.next()).intValue();
                                    }
                                }
                            }
                        } else if (capTypeIndex == 1) {
                            if (storedImpressions != null && storedImpressions.has(frequency.capKey)) {
                                JSONArray times = storedImpressions.getJSONArray(frequency.capKey);
                                for (int index = 0; index < times.length(); index++) {
                                    int time = times.getInt(index);
                                    impressionTimes.add(time);
                                    if (time > lastImpression) {
                                        lastImpression = time;
                                    }
                                }
                            }
                            HashMap sessionImpressions = CampaignFrequency.sessionImpressions;
                            if (sessionImpressions.containsKey(frequency.campaignId)) {
                                Map counts = (Map) sessionImpressions.get(frequency.campaignId);
                                if (counts != null && counts.containsKey(frequency.capKey)) {
                                    sessionCount = (Integer) counts.get(frequency.capKey);
                                }
                            }
                        }

                        // periodStart is the current minute minus period minutes. With now 1000
                        // and period 60 it is 940, so stored times 930, 950 and 990 give two
                        // recent impressions, which pass an impressions limit of 3 but not a limit
                        // of 2.
                        long periodStart = System.currentTimeMillis() / 1000L / 60L - frequency.period;
                        Iterator timeIterator = impressionTimes.iterator();
                        int recentImpressions = 0;
                        while (timeIterator.hasNext()) {
                            if (((Integer) timeIterator.next()).intValue() >= periodStart) {
                                recentImpressions++;
                            }
                        }
                        canLoad = recentImpressions < frequency.impressionLimit;

                        int sessionLimit = frequency.sessionLimit;
                        // A session limit of zero or below, like the default -1, disables the
                        // session cap.
                        if (sessionLimit > 0) {
                            canLoad = canLoad && sessionCount < sessionLimit;
                        }

                        // The interval cap blocks while the latest impression is within interval
                        // minutes. With now 1000 and interval 30, intervalStart is 970, so a last
                        // impression at 990 blocks and one at 960 passes.
                        long now = System.currentTimeMillis() / 1000L / 60L;
                        int interval = frequency.interval;
                        long intervalStart = now - interval;
                        if (interval > 0) {
                            canLoad = canLoad && lastImpression < intervalStart;
                        }

                        // Only the log reason is chosen here, checked in order interval, then
                        // session, then period limit; the outcome is already in canLoad.
                        if (!canLoad) {
                            if (interval > 0 && lastImpression >= intervalStart) {
                                Log.log("CampaignFrequency", "Can Load Campaign",
                                        frequency.campaignId + " skipped: impression limit per interval was reached");
                            } else {
                                int limit = frequency.sessionLimit;
                                if (limit > 0 && sessionCount >= limit) {
                                    Log.log("CampaignFrequency", "Can Load Campaign",
                                            frequency.campaignId + " skipped: impression limit per session was reached");
                                } else if (recentImpressions >= frequency.impressionLimit) {
                                    Log.log("CampaignFrequency", "Can Load Campaign",
                                            frequency.campaignId + " skipped: impression limit was reached");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the checks, such as unreadable stored JSON, lets the
                    // campaign load rather than blocking it.
                    Log.log(e);
                    canLoad = true;
                }

                if (!canLoad) {
                    // A blocked campaign is removed from the request. The first entry in adObjects
                    // with the same id is dropped; if none matches, this object is removed from
                    // adObjectsInProgress instead. Each removal is followed by break, so the
                    // iterator is never advanced after the list changes.
                    Iterator iterator = adRequest.adObjects.iterator();

                    while (true) {
                        if (!iterator.hasNext()) {
                            adRequest.adObjectsInProgress.remove(this);
                            break;
                        }

                        AdObject adObject = (AdObject) iterator.next();
                        if (adObject.adRequestData.id.equals(getId())) {
                            adRequest.adObjects.remove(adObject);
                            break;
                        }
                    }

                    // Blocking is reported as Canceled and stops the load before the network is
                    // touched.
                    LoadingError error = LoadingError.Canceled;
                    loadContext.listener.onLoadFailed(error);
                    return;
                }
            }
        }

        // A non-null error from the network for this ad type ends the load immediately.
        LoadingError error = adNetwork.verifyLoadAvailability(adRequest.getAdType());
        if (error != null) {
            loadContext.listener.onLoadFailed(error);
        } else {
            LoadParams loadParams = new LoadParams(
                    new NetworkName(adNetwork.getName()),
                    SessionManager.instance
            );

            // An uninitialized network is initialized first, with an InitCallback that receives
            // every argument loadAdUnit takes.
            if (!adNetwork.isInitialized()) {
                InitCallback initCallback = new InitCallback(this, contextProvider, adRequest, loadContext, loadParams);
                InitializeParams initializeParams = this.adNetwork.getInitializeParams(this.adRequestData.jsonData);
                // Without initialize params the request fails as IncorrectAdunit, posted to the
                // main thread handler rather than called inline.
                if (initializeParams == null) {
                    MainThread.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            failIncorrectAdunit(loadContext, adRequest);
                        }
                    });
                } else {
                    this.adNetwork.initialize(contextProvider, initializeParams, loadParams, initCallback);
                }
            } else {
                this.loadAdUnit(contextProvider, adRequest, loadContext, loadParams);
            }
        }
    }

    /**
     * Both fail helpers cast the context to LoadContext, so they require that concrete type; their
     * adRequest argument is not read.
     */
    public static void failIncorrectAdunit(LoadContextInterface loadContext, AdRequest adRequest) {
        LoadingError e = LoadingError.IncorrectAdunit;
        ((LoadContext) loadContext).listener.onLoadFailed(e);
    }

    public static void failAdTypeNotSupported(LoadContextInterface loadContext, AdRequest adRequest) {
        LoadingError e = LoadingError.AdTypeNotSupportedInAdapter;
        ((LoadContext) loadContext).listener.onLoadFailed(e);
    }

    public final void loadAdUnit(final AppContextProvider contextProvider, final AdRequest adRequest,
                                 final LoadContext loadContext, final LoadParams loadParams) {
        // Runs only while the request has no result yet; otherwise it returns without creating
        // anything or notifying the listener.
        if (adRequestData.requestResult == null) {
            UnifiedAd unifiedAd = createUnifiedAd(adNetwork);
            this.unifiedAd = unifiedAd;
            // A network that cannot build this ad type returns null, which is reported as
            // AdTypeNotSupportedInAdapter on the main thread handler.
            if (unifiedAd == null) {
                MainThread.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        failAdTypeNotSupported(loadContext, adRequest);
                    }
                });
                return;
            }

            // adParams and unifiedAdCallback must be set before loadAd runs, because loadAd passes
            // these fields to the unified ad.
            adParams = createAdParams();
            unifiedAdCallback = createUnifiedAdCallback();

            try {
                // Parameter building runs on the calling thread, and only the actual load is
                // posted to the main thread handler. A JSONException while building is reported as
                // IncorrectAdunit; any other throwable is reported as InternalError.
                final AdUnitParams adUnitParams = adNetwork.getAdUnitParams(
                        contextProvider, this, loadParams
                );

                MainThread.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadAd(contextProvider, adUnitParams, loadContext, adRequest);
                    }
                });
            } catch (Throwable throwable) {
                Log.log(throwable);
                if (throwable instanceof JSONException) {
                    loadContext.listener.onLoadFailed(LoadingError.IncorrectAdunit);
                } else {
                    loadContext.listener.onLoadFailed(LoadingError.InternalError);
                }
            }
        }
    }

    /**
     * Catches anything the network's load throws synchronously and maps it as loadAdUnit does:
     * JSONException to IncorrectAdunit, other throwables to InternalError. A null unifiedAd also
     * ends up here as InternalError.
     */
    public final void loadAd(ContextProvider contextProvider, AdUnitParams adUnitParams, LoadContextInterface loadContext, AdRequest adRequest) {
        try {
            this.unifiedAd.load(
                    contextProvider, this.adParams, adUnitParams, this.unifiedAdCallback
            );
        } catch (Throwable throwable) {
            Log.log(throwable);
            if (throwable instanceof JSONException) {
                ((LoadContext) loadContext).listener.onLoadFailed(LoadingError.IncorrectAdunit);
            } else {
                ((LoadContext) loadContext).listener.onLoadFailed(LoadingError.InternalError);
            }
        }
    }

    /**
     * Defers destroy to the main thread handler, so the unified ad is released there whichever
     * thread calls this.
     */
    public final void postDestroy() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                destroy();
            }
        };
        MainThread.handler.post(runnable);
    }

    public final void onImpression() {
        CampaignFrequency campaignFrequency = this.campaignFrequency;
        if (campaignFrequency != null) {
            AppContextProvider.instance.context.getApplicationContext();
            try {
                // Appends the current epoch minute to the array under capKey, creating the object
                // and array when absent. For example, at minute 1000 with [930, 950] stored, the
                // array becomes [930, 950, 1000]. If the update throws, the object is still saved
                // as it was.
                JSONObject storedImpressions = campaignFrequency.config.getImpressions();
                JSONObject impressions = storedImpressions == null ? new JSONObject() : storedImpressions;
                try {
                    JSONArray times;
                    if (impressions.has(campaignFrequency.capKey)) {
                        times = impressions.getJSONArray(campaignFrequency.capKey);
                    } else {
                        times = new JSONArray();
                    }
                    times.put(System.currentTimeMillis() / 1000L / 60L);
                    impressions.put(campaignFrequency.capKey, times);
                } catch (Exception e) {
                    Log.log(e);
                }

                // The save runs asynchronously in the preferences scope. A failure here is logged
                // and does not stop the session count update.
                try {
                    Storage storage = CampaignFrequencyConfig.storage;
                    String key = campaignFrequency.config.key;
                    String value = impressions.toString();
                    PreferencesStorage dataStore = storage.preferencesStorage;
                    CoroutineLauncher.launch((CoroutineScope) dataStore.scope.getValue(), null, null,
                            new SaveCampaignImpressionsTask(dataStore, key, value, null), 3, null);
                } catch (Exception e) {
                    Log.log(e);
                }

                // Session counts live in the static in-memory map keyed by campaign id, then
                // capKey, so they last only as long as the process. load reads them for the
                // session cap.
                HashMap sessionImpressions = CampaignFrequency.sessionImpressions;
                HashMap counts;
                if (sessionImpressions.containsKey(campaignFrequency.campaignId)) {
                    counts = (HashMap) sessionImpressions.get(campaignFrequency.campaignId);
                } else {
                    counts = new HashMap<>();
                    sessionImpressions.put(campaignFrequency.campaignId, counts);
                }
                int count;
                if (counts != null && counts.containsKey(campaignFrequency.capKey)) {
                    count = (Integer) counts.get(campaignFrequency.capKey);
                } else {
                    count = 0;
                }
                count++;
                counts.put(campaignFrequency.capKey, count);
            } catch (Exception e) {
                Log.log(e);
            }
        }

        // The network callback runs after the frequency bookkeeping, even when that bookkeeping
        // failed.
        UnifiedAd unifiedAd = this.unifiedAd;
        if (unifiedAd != null) {
            unifiedAd.onImpression();
        }

        if (this.impressionTime == 0L) {
            this.impressionTime = System.currentTimeMillis();
        }
    }
}

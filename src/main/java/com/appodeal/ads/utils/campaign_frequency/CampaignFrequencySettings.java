/*
 * Per-campaign frequency limits, plus static helpers that keep the stored show history small and
 * reorder campaigns that have the same price. pruneTimestamps trims the JSON read by
 * CampaignFrequencyStore.readAll. scheduleSync writes the trimmed result back together with the
 * time of that write. weightedShuffle edits a list of campaign JSON objects in place and only
 * touches campaigns that have a "freq" entry. Every helper catches and logs its own exceptions
 * instead of throwing.
 */
package com.appodeal.ads.utils.campaign_frequency;

import android.util.Pair;

import com.appodeal.ads.SdkController;
import com.appodeal.ads.storage.PreferenceStore;
import com.appodeal.ads.storage.SaveAllAction;
import com.appodeal.ads.storage.SaveTimestampAction;
import com.appodeal.ads.storage.StorageProvider;
import com.appodeal.ads.utils.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.h80;

public final class CampaignFrequencySettings {
    public static final HashMap cache = new HashMap();
    public final String ownerId;
    public final String campaignId;
    public final String type;
    public final int maxShows;
    public final int minIntervalSec;
    public final int hourLimit;
    public final int dayLimit;
    public final int totalLimit;
    public final boolean imageEnabled;
    public final boolean active;
    public final CampaignFrequencyStore store;

    public CampaignFrequencySettings(String ownerId, String campaignId, String type, int maxShows, int minIntervalSec, int hourLimit, int dayLimit, int totalLimit, boolean imageEnabled, boolean active) {
        this.ownerId = ownerId;
        this.campaignId = campaignId;
        this.type = type;
        this.maxShows = maxShows;
        this.minIntervalSec = minIntervalSec;
        this.hourLimit = hourLimit;
        this.dayLimit = dayLimit;
        this.totalLimit = totalLimit;
        this.imageEnabled = imageEnabled;
        this.active = active;
        // Each settings object gets its own store keyed by its campaign id.
        this.store = new CampaignFrequencyStore(campaignId);
    }

    // Keeps the last 20 timestamps (in minutes) of each entry and drops those older than 30 days
    public static JSONObject pruneTimestamps(JSONObject data) {
        Iterator<String> campaignKeys = data.keys();
        while (campaignKeys.hasNext()) {
            try {
                String campaignKey = campaignKeys.next();
                // Each value is read as a string and parsed into a new JSONObject, so edits go to
                // this copy and reach data only through the put below. If parsing or any entry
                // fails, the error is logged and that campaign key stays as it was.
                JSONObject campaign = new JSONObject(data.getString(campaignKey));
                Iterator<String> entryKeys = campaign.keys();
                while (entryKeys.hasNext()) {
                    String entryKey = entryKeys.next();
                    JSONArray timestamps = campaign.getJSONArray(entryKey);
                    ArrayList sorted = new ArrayList();
                    for (int i = 0; i < timestamps.length(); i++) {
                        sorted.add(Integer.valueOf(timestamps.getInt(i)));
                    }
                    Collections.sort(sorted);
                    // Sorting first makes the last 20 the largest values: with 25 timestamps,
                    // indices 5 to 24 are kept. recent is a view of sorted, so the removals below
                    // shrink it.
                    List recent = sorted.subList(Math.max(sorted.size() - 20, 0), sorted.size());
                    // Current time in minutes minus 43200 minutes (30 days). At minute 1,000,000
                    // the cutoff is 956,800, so 956,799 is dropped and 956,800 is kept.
                    long cutoff = (System.currentTimeMillis() / 1000) / 60 - 43200;
                    Iterator it = recent.iterator();
                    while (it.hasNext()) {
                        if (((Integer) it.next()).intValue() < cutoff) {
                            it.remove();
                        }
                    }
                    if (recent.size() > 0) {
                        campaign.put(entryKey, new JSONArray((Collection) recent));
                    } else {
                        // An entry left with no timestamps is removed through the key iterator
                        // rather than stored as an empty array.
                        entryKeys.remove();
                    }
                }
                if (campaign.length() > 0) {
                    data.put(campaignKey, campaign);
                } else {
                    // A campaign with no entries left is removed from data entirely.
                    campaignKeys.remove();
                }
            } catch (Exception e) {
                Log.log(e);
            }
        }
        return data;
    }

    public static void scheduleSync() {
        try {
            // Every stored campaign is read and pruned first; a failure here skips both saves.
            JSONObject pruneTimestamps = pruneTimestamps(CampaignFrequencyStore.readAll());
            StorageProvider storageProvider = CampaignFrequencyStore.provider;
            PreferenceStore frequencyStore = storageProvider.preferenceStore;
            // Both actions go to h80.contactId with the preference store's lazily obtained scope.
            // The pruned data is passed first, then the current wall-clock time in milliseconds.
            h80.contactId((CoroutineScope) frequencyStore.scopeLazy.getValue(), null, null, new SaveAllAction(frequencyStore, pruneTimestamps, null), 3, null);
            long currentTimeMillis = System.currentTimeMillis();
            PreferenceStore frequencyStore2 = storageProvider.preferenceStore;
            h80.contactId((CoroutineScope) frequencyStore2.scopeLazy.getValue(), null, null, new SaveTimestampAction(frequencyStore2, currentTimeMillis, null), 3, null);
        } catch (Exception e) {
            Log.log(e);
        }
    }

    // Reorders campaigns that share the same eCPM by a random draw weighted by "freq"."weight"
    public static void weightedShuffle(ArrayList campaigns) {
        try {
            // Nothing is reordered unless SdkController.enabled is true.
            if (SdkController.enabled) {
                HashMap groups = new HashMap();
                for (int i = 0; i < campaigns.size(); i++) {
                    JSONObject campaign = (JSONObject) campaigns.get(i);
                    // Only campaigns with a "freq" entry take part. They are grouped by exact eCPM
                    // value, recording each one's list index and its "weight" (1.0 when absent). A
                    // campaign with "freq" but no "ecpm" throws, which ends the whole method
                    // through the catch below.
                    if (campaign.has("freq")) {
                        double ecpm = campaign.getDouble("ecpm");
                        List group;
                        if (groups.containsKey(Double.valueOf(ecpm))) {
                            group = (List) groups.get(Double.valueOf(ecpm));
                        } else {
                            group = new ArrayList();
                        }
                        group.add(new Pair(Integer.valueOf(i), Double.valueOf(campaign.getJSONObject("freq").optDouble("weight", 1.0d))));
                        groups.put(Double.valueOf(ecpm), group);
                    }
                }
                for (List group : (Collection<List>) groups.values()) {
                    // A group of one has nothing to trade places with.
                    if (group.size() == 1) {
                        continue;
                    }
                    Iterator it = group.iterator();
                    double total = 0.0d;
                    while (it.hasNext()) {
                        total += (Double) ((Pair) it.next()).second;
                    }
                    ArrayList draws = new ArrayList();
                    for (Pair pair : (List<Pair>) group) {
                        // Each campaign gets copies of its index in proportion to its weight,
                        // about 100 in total. Weights 1 and 3 give 25 copies of the first index
                        // and 75 of the second.
                        draws.addAll(Collections.nCopies((int) Math.round((((Double) pair.second).doubleValue() / total) * 100.0d), (Integer) pair.first));
                    }
                    Collections.shuffle(draws);
                    // After the shuffle, LinkedHashSet keeps each index once, in order of first
                    // appearance. With 25 and 75 copies, the second campaign comes first in about
                    // three draws out of four.
                    ArrayList order = new ArrayList(new LinkedHashSet(draws));
                    HashMap placed = new HashMap();
                    for (int i2 = 0; i2 < group.size(); i2++) {
                        // The group's original positions, in ascending list order, are refilled
                        // with the campaigns in drawn order. placed gathers them before any write
                        // so that the reads from campaigns still see the old order.
                        placed.put((Integer) ((Pair) group.get(i2)).first, (JSONObject) campaigns.get((Integer) order.get(i2)));
                    }
                    for (Map.Entry entry : (Set<Map.Entry>) placed.entrySet()) {
                        campaigns.set((Integer) entry.getKey(), (JSONObject) entry.getValue());
                    }
                }
            }
        } catch (Exception e) {
            Log.log(e);
        }
    }
}

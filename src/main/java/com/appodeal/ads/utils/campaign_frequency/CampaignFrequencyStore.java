/*
 * Reads campaign frequency data from the CampaignFrequency preferences of the shared
 * StorageProvider. readAll gathers every campaign into one JSON object keyed by preference key,
 * and load reads a single campaign by its id.
 */
package com.appodeal.ads.utils.campaign_frequency;

import android.text.TextUtils;

import com.appodeal.ads.storage.StorageProvider;
import com.appodeal.ads.storage.StorageType;
import com.appodeal.ads.utils.Log;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;

import org.json.JSONObject;

import unnamed.nu4;
import unnamed.vw7;

public final class CampaignFrequencyStore {
    private static final boolean $assertionsDisabled = true;
    public static final StorageProvider provider = StorageProvider.instance;
    public final String campaignId;

    public CampaignFrequencyStore(String campaignId) {
        this.campaignId = campaignId;
    }

    public static JSONObject readAll() {
        String str;
        Map<String, ?> all = provider.preferenceStore.preferences(StorageType.CampaignFrequency).getAll();
        ArrayList arrayList = new ArrayList();
        for (Map.Entry entry : all.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            // Only string values are kept; entries of any other type are left out of the result.
            if (value instanceof String) {
                str = (String) value;
            } else {
                str = null;
            }
            Pair pair = str != null ? vw7.login(key, value) : null;
            if (pair != null) {
                arrayList.add(pair);
            }
        }
        Map map = nu4.protected_(arrayList);
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry entry2 : (Set<Map.Entry>) map.entrySet()) {
            try {
                // Each stored string is parsed as a JSON object. A string that fails is logged and
                // skipped, and the rest are still returned.
                jsonObject.put((String) entry2.getKey(), new JSONObject((String) entry2.getValue()));
            } catch (Exception e) {
                Log.log(e);
            }
        }
        return jsonObject;
    }

    public final JSONObject load() {
        // The campaign id is the preference key, and null is the default when nothing is stored
        // under it.
        String string = provider.preferenceStore.preferences(StorageType.CampaignFrequency).getString(this.campaignId, null);
        // A missing or empty value yields null rather than an empty object.
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            // $assertionsDisabled is the constant true, so this check always passes and the
            // AssertionError is never reached.
            if ($assertionsDisabled || string != null) {
                return new JSONObject(string);
            }
            throw new AssertionError();
        } catch (Exception e) {
            // Stored text that cannot be parsed is logged and treated like a missing value.
            Log.log(e);
            return null;
        }
    }
}

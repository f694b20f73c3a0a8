/*
 * Caches a JSON response under a caller-chosen key with a time limit. write stamps the entry with
 * the current time and a lifetime in milliseconds taken from the response's wst field. read serves
 * the entry only while that lifetime has not passed, and otherwise removes it.
 */
package com.appodeal.ads.networking.cache;

import com.appodeal.ads.networking.JsonConsumer;
import com.appodeal.ads.storage.KeyValueStorage;
import com.appodeal.ads.utils.Log;

import kotlin.Triple;

import org.json.JSONObject;

public final class TtlResponseCache implements JsonConsumer {

    public final String key;
    public final KeyValueStorage storage;

    public TtlResponseCache(String key, KeyValueStorage storage) {
        if (key == null) {
            throw new NullPointerException("key is marked non-null but is null");
        } else if (storage == null) {
            throw new NullPointerException("storage is marked non-null but is null");
        } else {
            this.key = key;
            this.storage = storage;
        }
    }

    @Override
    public JSONObject read() {
        try {
            Triple response = this.storage.entries.readEntry(this.key);
            JSONObject json = (JSONObject) response.getFirst();
            long updatedTc = ((Number) response.getSecond()).longValue();
            int wst = ((Number) response.getThird()).intValue();

            // An entry is served only while it is younger than its stored lifetime.
            if (json != null && System.currentTimeMillis() - updatedTc <= wst) {
                return json;
            }

            this.storage.entries.removeEntry(this.key);
            return null;
        } catch (Throwable throwable) {
            Log.log(throwable);
            return null;
        }
    }

    @Override
    public void write(JSONObject json) {
        long updatedTc = System.currentTimeMillis();
        // With no wst field the lifetime defaults to 86400000 ms, which is one day. For example,
        // an entry saved at time 1000 with wst 500 is served by a read at 1400 (age 400). A read
        // at 1600 (age 600) removes the entry and returns null.
        int wst = json.optInt("wst", 86400000);
        this.storage.saveEntry(this.key, json.toString(), updatedTc, wst);
    }
}

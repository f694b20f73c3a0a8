/*
 * Stores and reloads the JSON config response under the fixed key "config_response" in a
 * KeyValueStorage. write saves the JSON as text with the current time and Integer.MAX_VALUE as its
 * last argument. read returns the stored object without checking its age, and on any failure it
 * logs the exception and returns null.
 */
package com.appodeal.ads.networking.cache;

import com.appodeal.ads.networking.JsonConsumer;
import com.appodeal.ads.storage.KeyValueStorage;
import com.appodeal.ads.utils.Log;

import org.json.JSONObject;

public final class ConfigResponseCache implements JsonConsumer {
    public final String key;
    public final KeyValueStorage storage;

    public ConfigResponseCache(KeyValueStorage storage) {
        if (storage == null) {
            throw new NullPointerException("storage is marked non-null but is null");
        } else {
            this.key = "config_response";
            this.storage = storage;
        }
    }

    @Override
    public JSONObject read() {
        try {
            JSONObject json = (JSONObject) this.storage.entries.readEntry(this.key).getFirst();

            // When the stored entry yields no object, the key is removed before null is returned.
            if (json == null) {
                this.storage.entries.removeEntry(this.key);
                return null;
            }

            return json;
        } catch (Throwable throwable) {
            Log.log(throwable);
            return null;
        }
    }

    @Override
    public void write(JSONObject json) {
        this.storage.saveEntry(this.key, json.toString(), System.currentTimeMillis(), Integer.MAX_VALUE);
    }
}

/*
 * Stores and reloads the init response under the fixed key "init_response", reading, removing and
 * saving through a StorageProvider directly. read applies no age check. A null entry leads to a
 * removal and a null result, and any exception is logged and swallowed.
 */
package com.appodeal.ads.networking.cache;

import com.appodeal.ads.networking.JsonConsumer;
import com.appodeal.ads.storage.StorageProvider;
import com.appodeal.ads.utils.Log;

import org.json.JSONObject;

public final class InitResponseCache implements JsonConsumer {
    public final String key;
    public final StorageProvider storage;

    public InitResponseCache(StorageProvider storage) {
        if (storage == null) {
            throw new NullPointerException("storage is marked non-null but is null");
        } else {
            this.key = "init_response";
            this.storage = storage;
        }
    }

    @Override
    public JSONObject read() {
        try {
            JSONObject json = (JSONObject) this.storage.readEntry(this.key).getFirst();

            if (json == null) {
                this.storage.removeEntry(this.key);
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
        // json must not be null, since toString is called on it before the save.
        this.storage.saveEntry(this.key, json.toString(), System.currentTimeMillis(), Integer.MAX_VALUE);
    }
}

package com.appodeal.ads.adapters.iab.utils;

import android.content.Context;

import com.appodeal.ads.unified.UnifiedAdCallbackClickTrackListener;
import com.appodeal.ads.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ClickTrackCallback implements UnifiedAdCallbackClickTrackListener {
    public final ClickHandler clickHandler;
    public final TrackingCallback callback;
    public final Context context;

    public ClickTrackCallback(ClickHandler clickHandler, TrackingCallback callback, Context context) {
        this.clickHandler = clickHandler;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void onTrackSuccess(JSONObject json) {
        try {
            // A null body or a status other than "ok" fails. A missing status key throws
            // JSONException, which the catch below handles.
            if (json == null || !json.getString("status").equals("ok")) {
                callback.onError();
                return;
            }

            // A "urls" array and a single "url" are merged. For example,
            // {"status":"ok","urls":["a"],"url":"b"} yields ["a","b"].
            JSONArray urls = json.has("urls") ? json.getJSONArray("urls") : null;
            if (urls == null) {
                urls = new JSONArray();
            }
            if (json.has("url")) {
                urls.put(json.getString("url"));
            }

            // No URL in either field means onError.
            if (urls.length() > 0) {
                // Whatever openUrls returns becomes the handler's remembered URL.
                clickHandler.url = CoroutineHolder.openUrls(context, urls, () -> callback.onSuccess());
            } else {
                callback.onError();
            }
        } catch (JSONException jsonException) {
            Log.log(jsonException);
            callback.onError();
        }
    }

    @Override
    public final void onTrackError() {
        callback.onError();
    }
}

package com.appodeal.ads.adapters.iab.utils;

import android.content.Context;
import android.text.TextUtils;

import com.appodeal.ads.utils.InstallTrackingHelper;

public final class ClickHandler {

    public String url;

    public final void handleClick(
        Context context,
        String clickUrl,
        String packageName,
        long installDate,
        TrackingCallback callback
    ) {
        // A null or empty click URL fails before install tracking is touched.
        if (TextUtils.isEmpty(clickUrl)) {
            callback.onError();
            return;
        }
        assert clickUrl != null;

        InstallTrackingHelper.addPackageToTrackingList(packageName, installDate);
        if (clickUrl.equals("appodeal://")) {
            if (!TextUtils.isEmpty(url)) {
                CoroutineHolder.openUrl(context, url, () -> callback.onSuccess());
            } else {
                // The returned listener opens whatever the tracking response lists and stores it
                // in url.
                callback.onClickTrackReady(new ClickTrackCallback(this, callback, context));
            }
        } else {
            url = clickUrl;
            // No tracking listener is supplied on this path; the URL is opened directly.
            callback.onClickTrackReady(null);
            CoroutineHolder.openUrl(context, clickUrl, () -> callback.onSuccess());
        }
    }
}

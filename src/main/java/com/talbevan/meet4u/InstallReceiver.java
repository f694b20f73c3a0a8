/*
 * Handles the install-referrer broadcast. When the broadcast carries a referrer extra, the value
 * is stored on the application and reported to the server together with app, device, partner,
 * country and build details. Broadcasts with another action or without a referrer are ignored.
 */
package com.talbevan.meet4u;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ChatSource;

public class InstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.android.vending.INSTALL_REFERRER".equals(action)) {
            final String referrer = intent.getExtras() != null ? intent.getExtras().getString("referrer") : null;
            if (referrer != null) {
                MeetApp.getInstance().setReferrer(referrer);
                sendInstallInfo(context, referrer);
            }
        }
    }

    public final void sendInstallInfo(Context context, final String referrer) {
        MeetApp application = MeetApp.getInstance();
        String appVersion = application.getAppVersion();
        String appKey = application.getAppKey();
        final String deviceKey = application.getDeviceKey();
        // Falls back to "Android" when the http.agent system property is unset.
        String userAgent = System.getProperty("http.agent", "Android");
        MeetApp.getApi().sendInstall(null, appKey, appVersion, deviceKey, referrer,
                MeetApp.getPartnerCode(), MeetApp.getCountryCode(), userAgent, MeetApp.getBuildCode(), ChatSource.getInstance());
    }
}

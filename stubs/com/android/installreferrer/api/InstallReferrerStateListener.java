package com.android.installreferrer.api;

/** Stand-in of the Play Install Referrer library's InstallReferrerStateListener. */
public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}

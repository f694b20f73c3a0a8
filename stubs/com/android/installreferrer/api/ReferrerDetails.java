package com.android.installreferrer.api;

/** Stand-in of the Play Install Referrer library's ReferrerDetails: the referrer of the install. */
public final class ReferrerDetails {
    private final String installReferrer;

    public ReferrerDetails(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }
}

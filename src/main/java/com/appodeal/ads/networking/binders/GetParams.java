/*
 * Holds two optional flags for GET request parameters, adTypeDebug and checkSdkVersion. Each flag
 * can be null, true or false. equals and hashCode treat the three states as separate values, with
 * null hashing to 0. toString labels the output Get rather than GetParams.
 */
package com.appodeal.ads.networking.binders;

import kotlin.jvm.internal.Intrinsics;

public final class GetParams implements RequestParams {
    public final Boolean adTypeDebug;
    public final Boolean checkSdkVersion;

    public GetParams(Boolean adTypeDebug, Boolean checkSdkVersion) {
        this.adTypeDebug = adTypeDebug;
        this.checkSdkVersion = checkSdkVersion;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GetParams)) {
            return false;
        }
        GetParams getParams = (GetParams) obj;
        if (!Intrinsics.areEqual(this.adTypeDebug, getParams.adTypeDebug)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.checkSdkVersion, getParams.checkSdkVersion)) {
            return false;
        }
        return true;
    }

    /**
     * Computes adTypeDebugHash * 31 + checkSdkVersionHash. With TRUE and FALSE that is 1231 * 31 +
     * 1237 = 38161 + 1237 = 39398; with both null it is 0.
     */
    @Override
    public final int hashCode() {
        int adTypeDebugHash;
        // Starts at 0, so a null checkSdkVersion leaves it at 0 without an else branch.
        int checkSdkVersionHash = 0;
        Boolean adTypeDebug = this.adTypeDebug;
        if (adTypeDebug == null) {
            adTypeDebugHash = 0;
        } else {
            adTypeDebugHash = adTypeDebug.hashCode();
        }
        int upToAdTypeDebug = adTypeDebugHash * 31;
        Boolean checkSdkVersion = this.checkSdkVersion;
        if (checkSdkVersion != null) {
            checkSdkVersionHash = checkSdkVersion.hashCode();
        }
        return upToAdTypeDebug + checkSdkVersionHash;
    }

    /**
     * The label Get differs from the class name, so log searches must look for Get(.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Get(adTypeDebug=");
        sb.append(this.adTypeDebug);
        sb.append(", checkSdkVersion=");
        sb.append(this.checkSdkVersion);
        sb.append(")");
        return sb.toString();
    }
}

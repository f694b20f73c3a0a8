/*
 * Pairs an adapter version with its SDK version. Unlike the other binders here it does not
 * implement RequestParams. equals is null-safe for both fields, but hashCode dereferences both
 * fields, so they must be non-null before the object is hashed.
 */
package com.appodeal.ads.networking.binders;

import kotlin.jvm.internal.Intrinsics;

public final class ModuleInfo {
    public final String adapterVersion;
    public final String adapterSdkVersion;

    public ModuleInfo(String adapterVersion, String adapterSdkVersion) {
        this.adapterVersion = adapterVersion;
        this.adapterSdkVersion = adapterSdkVersion;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ModuleInfo)) {
            return false;
        }
        ModuleInfo moduleInfo = (ModuleInfo) obj;
        if (!Intrinsics.areEqual(this.adapterVersion, moduleInfo.adapterVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.adapterSdkVersion, moduleInfo.adapterSdkVersion)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes adapterVersion.hashCode() * 31 + adapterSdkVersion.hashCode(); for "a" and "b"
        // this is 97 * 31 + 98 = 3105. A null field throws here even though equals accepts it.
        return this.adapterSdkVersion.hashCode() + (this.adapterVersion.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "ModuleInfo(adapterVersion=" + this.adapterVersion + ", adapterSdkVersion=" + this.adapterSdkVersion + ")";
    }
}

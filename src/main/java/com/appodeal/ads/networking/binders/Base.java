/*
 * Value object for the base request parameters: app key, SDK and OS versions, package and install
 * data, framework and plugin versions, device and screen facts, battery, storage, RAM and CPU
 * readings, privacy and test flags, and a JSON extensions object. The OS is not stored; it is the
 * constant Android, which equals checks, hashCode mixes in and toString prints. equals compares
 * every field in declaration order. hashCode folds the same fields in the same order with
 * multiplier 31, so objects that are equal also hash alike.
 */
package com.appodeal.ads.networking.binders;

import com.appodeal.ads.initializing.HashCombiner;
import com.appodeal.ads.networking.LongHashCombiner;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class Base implements RequestParams {
    /**
     * appKey and sdk must be non-null before hashCode runs, since both are dereferenced there
     * without a check.
     */
    public final String appKey;
    public final String sdk;
    public final String osVersion;
    public final String osv;
    public final String platform;
    public final String android;
    /**
     * Compared with != and added straight into the hash, since an int's hash is the int itself;
     * screenWidth and screenHeight are handled the same way.
     */
    public final int androidLevel;
    public final String packageName;
    public final String packageVersion;
    /**
     * Boxed and nullable like installTime: two nulls are equal, and a null adds 0 to the hash.
     */
    public final Integer versionCode;
    public final Long installTime;
    public final String installer;
    public final String appodealFramework;
    public final String appodealFrameworkVersion;
    public final String appodealPluginVersion;
    /**
     * screenPxRatio, battery and cpuUsage are doubles compared with Double.compare, so NaN equals
     * NaN and 0.0 differs from -0.0, matching Double.hashCode.
     */
    public final double screenPxRatio;
    public final String deviceType;
    /**
     * httpAllowed, rooted and coppa are primitive flags compared with != and hashed as
     * Boolean.hashCode, 1231 for true and 1237 for false.
     */
    public final boolean httpAllowed;
    public final String manufacturer;
    public final String deviceModelManufacturer;
    public final boolean rooted;
    public final String webviewVersion;
    public final int screenWidth;
    public final int screenHeight;
    public final String crr;
    public final double battery;
    /**
     * The six storage and RAM longs are compared with != and folded into the hash one after
     * another through LongHashCombiner with multiplier 31.
     */
    public final long storageSize;
    public final long storageFree;
    public final long storageUsed;
    public final long ramSize;
    public final long ramFree;
    public final long ramUsed;
    public final double cpuUsage;
    public final boolean coppa;
    /**
     * Boxed, so null, true and false are three separate values in equality; a null adds 0 to the
     * hash.
     */
    public final Boolean testMode;
    /**
     * JSONObject does not override equals or hashCode, so two Base objects are equal only when
     * they share the same extensions instance, or both are null.
     */
    public final JSONObject extensions;

    /**
     * Stores each argument as given, with no validation or copying; the extensions object is
     * shared with the caller.
     */
    public Base(
            String appKey,
            String sdk,
            String osVersion,
            String osv,
            String platform,
            String android,
            int androidLevel,
            String packageName,
            String packageVersion,
            Integer versionCode,
            Long installTime,
            String installer,
            String appodealFramework,
            String appodealFrameworkVersion,
            String appodealPluginVersion,
            double screenPxRatio,
            String deviceType,
            boolean httpAllowed,
            String manufacturer,
            String deviceModelManufacturer,
            boolean rooted,
            String webviewVersion,
            int screenWidth,
            int screenHeight,
            String crr,
            double battery,
            long storageSize,
            long storageFree,
            long storageUsed,
            long ramSize,
            long ramFree,
            long ramUsed,
            double cpuUsage,
            boolean coppa,
            Boolean testMode,
            JSONObject extensions
    ) {
        this.appKey = appKey;
        this.sdk = sdk;
        this.osVersion = osVersion;
        this.osv = osv;
        this.platform = platform;
        this.android = android;
        this.androidLevel = androidLevel;
        this.packageName = packageName;
        this.packageVersion = packageVersion;
        this.versionCode = versionCode;
        this.installTime = installTime;
        this.installer = installer;
        this.appodealFramework = appodealFramework;
        this.appodealFrameworkVersion = appodealFrameworkVersion;
        this.appodealPluginVersion = appodealPluginVersion;
        this.screenPxRatio = screenPxRatio;
        this.deviceType = deviceType;
        this.httpAllowed = httpAllowed;
        this.manufacturer = manufacturer;
        this.deviceModelManufacturer = deviceModelManufacturer;
        this.rooted = rooted;
        this.webviewVersion = webviewVersion;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.crr = crr;
        this.battery = battery;
        this.storageSize = storageSize;
        this.storageFree = storageFree;
        this.storageUsed = storageUsed;
        this.ramSize = ramSize;
        this.ramFree = ramFree;
        this.ramUsed = ramUsed;
        this.cpuUsage = cpuUsage;
        this.coppa = coppa;
        this.testMode = testMode;
        this.extensions = extensions;
    }

    /**
     * Checks fields in declaration order and returns false at the first mismatch; the OS check
     * sits after sdk, where an os field would be.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Base)) {
            return false;
        }
        Base base = (Base) obj;
        if (!Intrinsics.areEqual(this.appKey, base.appKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sdk, base.sdk)) {
            return false;
        }
        // Compares the constant with itself, so this check never fails; it keeps the OS slot in
        // the comparison order.
        if (!Intrinsics.areEqual("Android", "Android")) {
            return false;
        }
        if (!Intrinsics.areEqual(this.osVersion, base.osVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.osv, base.osv)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.platform, base.platform)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.android, base.android)) {
            return false;
        }
        if (this.androidLevel != base.androidLevel) {
            return false;
        }
        if (!Intrinsics.areEqual(this.packageName, base.packageName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.packageVersion, base.packageVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.versionCode, base.versionCode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.installTime, base.installTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.installer, base.installer)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appodealFramework, base.appodealFramework)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appodealFrameworkVersion, base.appodealFrameworkVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appodealPluginVersion, base.appodealPluginVersion)) {
            return false;
        }
        // Double.compare is used instead of == so the result agrees with Double.hashCode on NaN
        // and signed zero.
        if (Double.compare(this.screenPxRatio, base.screenPxRatio) != 0) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceType, base.deviceType)) {
            return false;
        }
        if (this.httpAllowed != base.httpAllowed) {
            return false;
        }
        if (!Intrinsics.areEqual(this.manufacturer, base.manufacturer)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceModelManufacturer, base.deviceModelManufacturer)) {
            return false;
        }
        if (this.rooted != base.rooted) {
            return false;
        }
        if (!Intrinsics.areEqual(this.webviewVersion, base.webviewVersion)) {
            return false;
        }
        if (this.screenWidth != base.screenWidth) {
            return false;
        }
        if (this.screenHeight != base.screenHeight) {
            return false;
        }
        if (!Intrinsics.areEqual(this.crr, base.crr)) {
            return false;
        }
        if (Double.compare(this.battery, base.battery) != 0) {
            return false;
        }
        if (this.storageSize != base.storageSize) {
            return false;
        }
        if (this.storageFree != base.storageFree) {
            return false;
        }
        if (this.storageUsed != base.storageUsed) {
            return false;
        }
        if (this.ramSize != base.ramSize) {
            return false;
        }
        if (this.ramFree != base.ramFree) {
            return false;
        }
        if (this.ramUsed != base.ramUsed) {
            return false;
        }
        if (Double.compare(this.cpuUsage, base.cpuUsage) != 0) {
            return false;
        }
        if (this.coppa != base.coppa) {
            return false;
        }
        if (!Intrinsics.areEqual(this.testMode, base.testMode)) {
            return false;
        }
        // For JSONObject this is reference identity, since the class keeps Object.equals.
        if (!Intrinsics.areEqual(this.extensions, base.extensions)) {
            return false;
        }
        return true;
    }

    /**
     * Each step computes h = (h + fieldHash) * 31 in declaration order, and the last field is
     * added without the multiply. The fixed OS value goes in after sdk, matching the order in
     * equals.
     */
    @Override
    public final int hashCode() {
        // Dereferences appKey without a null check, as the next step does for sdk.
        int result = this.appKey.hashCode() * 31;
        // 803262031 is "Android".hashCode(), the fixed os value
        result = ((this.sdk.hashCode() + result) * 31 + 803262031) * 31;
        result = HashCombiner.combine(this.osVersion, result, 31);
        result = HashCombiner.combine(this.osv, result, 31);
        result = HashCombiner.combine(this.platform, result, 31);
        result = HashCombiner.combine(this.android, result, 31);
        // androidLevel enters the hash as its own value: with androidLevel 30 the running hash
        // grows by 30 before the multiply by 31.
        result = (this.androidLevel + result) * 31;
        result = HashCombiner.combine(this.packageName, result, 31);
        String packageVersion = this.packageVersion;
        // Fields that may be null are checked here, and a null contributes 0 instead of throwing.
        result = (result + (packageVersion == null ? 0 : packageVersion.hashCode())) * 31;
        Integer versionCode = this.versionCode;
        result = (result + (versionCode == null ? 0 : versionCode.hashCode())) * 31;
        Long installTime = this.installTime;
        result = (result + (installTime == null ? 0 : installTime.hashCode())) * 31;
        result = HashCombiner.combine(this.installer, result, 31);
        String appodealFramework = this.appodealFramework;
        result = (result + (appodealFramework == null ? 0 : appodealFramework.hashCode())) * 31;
        String appodealFrameworkVersion = this.appodealFrameworkVersion;
        result = (result + (appodealFrameworkVersion == null ? 0 : appodealFrameworkVersion.hashCode())) * 31;
        String appodealPluginVersion = this.appodealPluginVersion;
        result = (result + (appodealPluginVersion == null ? 0 : appodealPluginVersion.hashCode())) * 31;
        // Double.hashCode folds the 64-bit pattern into an int as (int)(bits ^ (bits >>> 32)); for
        // 1.0 the bits are 0x3FF0000000000000, giving 0x3FF00000, which is 1072693248.
        result = (Double.hashCode(this.screenPxRatio) + result) * 31;
        result = HashCombiner.combine(this.deviceType, result, 31);
        result = (Boolean.hashCode(this.httpAllowed) + result) * 31;
        result = HashCombiner.combine(this.manufacturer, result, 31);
        result = HashCombiner.combine(this.deviceModelManufacturer, result, 31);
        result = (Boolean.hashCode(this.rooted) + result) * 31;
        String webviewVersion = this.webviewVersion;
        result = (result + (webviewVersion == null ? 0 : webviewVersion.hashCode())) * 31;
        result = (this.screenWidth + result) * 31;
        result = (this.screenHeight + result) * 31;
        String crr = this.crr;
        result = (result + (crr == null ? 0 : crr.hashCode())) * 31;
        result = (Double.hashCode(this.battery) + result) * 31;
        // The six long fields go through LongHashCombiner in the same order equals compares them,
        // each step using multiplier 31.
        result = LongHashCombiner.combine(this.storageSize, result, 31);
        result = LongHashCombiner.combine(this.storageFree, result, 31);
        result = LongHashCombiner.combine(this.storageUsed, result, 31);
        result = LongHashCombiner.combine(this.ramSize, result, 31);
        result = LongHashCombiner.combine(this.ramFree, result, 31);
        result = LongHashCombiner.combine(this.ramUsed, result, 31);
        result = (Double.hashCode(this.cpuUsage) + result) * 31;
        result = (Boolean.hashCode(this.coppa) + result) * 31;
        Boolean testMode = this.testMode;
        result = (result + (testMode == null ? 0 : testMode.hashCode())) * 31;
        JSONObject extensions = this.extensions;
        // extensions is added last without a multiply; its hash is the identity hash of the
        // JSONObject, or 0 when null.
        return result + (extensions != null ? extensions.hashCode() : 0);
    }

    /**
     * Prints os=Android as a literal, because no os field exists.
     */
    @Override
    public final String toString() {
        return "Base(appKey=" + this.appKey + ", sdk=" + this.sdk + ", os=Android, osVersion=" + this.osVersion
                + ", osv=" + this.osv + ", platform=" + this.platform + ", android=" + this.android
                + ", androidLevel=" + this.androidLevel + ", packageName=" + this.packageName
                + ", packageVersion=" + this.packageVersion + ", versionCode=" + this.versionCode
                + ", installTime=" + this.installTime + ", installer=" + this.installer
                + ", appodealFramework=" + this.appodealFramework
                + ", appodealFrameworkVersion=" + this.appodealFrameworkVersion
                + ", appodealPluginVersion=" + this.appodealPluginVersion + ", screenPxRatio=" + this.screenPxRatio
                + ", deviceType=" + this.deviceType + ", httpAllowed=" + this.httpAllowed
                + ", manufacturer=" + this.manufacturer + ", deviceModelManufacturer=" + this.deviceModelManufacturer
                + ", rooted=" + this.rooted + ", webviewVersion=" + this.webviewVersion
                + ", screenWidth=" + this.screenWidth + ", screenHeight=" + this.screenHeight + ", crr=" + this.crr
                + ", battery=" + this.battery + ", storageSize=" + this.storageSize
                + ", storageFree=" + this.storageFree + ", storageUsed=" + this.storageUsed
                + ", ramSize=" + this.ramSize + ", ramFree=" + this.ramFree + ", ramUsed=" + this.ramUsed
                + ", cpuUsage=" + this.cpuUsage + ", coppa=" + this.coppa + ", testMode=" + this.testMode
                + ", extensions=" + this.extensions + ")";
    }
}

/*
 * Value object for ad request parameters: eight fields set once in the constructor and never
 * changed. equals, hashCode and toString cover every field in declaration order, so two requests
 * with the same values count as equal and hash alike. All fields except adType may be null; equals
 * treats two nulls as equal, and hashCode lets a null contribute 0.
 */
package com.appodeal.ads.networking.binders;

import kotlin.jvm.internal.Intrinsics;

public final class AdRequest implements RequestParams {

    /**
     * Must be non-null whenever hashCode is called, since hashCode reads it without a null check;
     * equals and toString accept null.
     */
    public final String adType;
    public final Boolean rewardedVideo;
    public final Boolean largeBanners;
    public final String mainId;
    /**
     * The three timestamps are boxed Longs, so null is a value of its own in equality: a null
     * timestamp never equals 0L.
     */
    public final Long showTimeStamp;
    public final Long clickTimeStamp;
    public final Long finishTimeStamp;
    public final String impressionId;

    public AdRequest(
            String adType,
            Boolean rewardedVideo,
            Boolean largeBanners,
            String mainId,
            Long showTimeStamp,
            Long clickTimeStamp,
            Long finishTimeStamp,
            String impressionId
    ) {
        this.adType = adType;
        this.rewardedVideo = rewardedVideo;
        this.largeBanners = largeBanners;
        this.mainId = mainId;
        this.showTimeStamp = showTimeStamp;
        this.clickTimeStamp = clickTimeStamp;
        this.finishTimeStamp = finishTimeStamp;
        this.impressionId = impressionId;
    }

    /**
     * Fields are compared in declaration order, and the first mismatch returns false;
     * Intrinsics.areEqual is null-safe and falls back to equals, so two nulls match.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdRequest)) {
            return false;
        }
        AdRequest param = (AdRequest) obj;
        if (!Intrinsics.areEqual(adType, param.adType)) {
            return false;
        }
        if (!Intrinsics.areEqual(rewardedVideo, param.rewardedVideo)) {
            return false;
        }
        if (!Intrinsics.areEqual(largeBanners, param.largeBanners)) {
            return false;
        }
        if (!Intrinsics.areEqual(mainId, param.mainId)) {
            return false;
        }
        if (!Intrinsics.areEqual(showTimeStamp, param.showTimeStamp)) {
            return false;
        }
        if (!Intrinsics.areEqual(clickTimeStamp, param.clickTimeStamp)) {
            return false;
        }
        if (!Intrinsics.areEqual(finishTimeStamp, param.finishTimeStamp)) {
            return false;
        }
        if (!Intrinsics.areEqual(impressionId, param.impressionId)) {
            return false;
        }
        return true;
    }

    /**
     * Builds the usual polynomial hash: for each field in declaration order h = (h + fieldHash) *
     * 31, and the last field is added without the multiply. With only adType set, the result is
     * adType.hashCode() * 31^7, wrapped to int.
     */
    @Override
    public final int hashCode() {
        int rewardedVideoHash;
        int largeBannersHash;
        int mainIdHash;
        int showTimeStampHash;
        int clickTimeStampHash;
        // Dereferences adType directly, so a null adType throws here.
        int adTypeHash = this.adType.hashCode() * 31;
        // Starts at 0, so only the non-null branch has to assign it later.
        int finishTimeStampHash = 0;
        Boolean rewardedVideo = this.rewardedVideo;
        if (rewardedVideo == null) {
            rewardedVideoHash = 0;
        } else {
            rewardedVideoHash = rewardedVideo.hashCode();
        }
        int upToRewardedVideo = (adTypeHash + rewardedVideoHash) * 31;
        Boolean largeBanners = this.largeBanners;
        if (largeBanners == null) {
            largeBannersHash = 0;
        } else {
            largeBannersHash = largeBanners.hashCode();
        }
        int upToLargeBanners = (upToRewardedVideo + largeBannersHash) * 31;
        String mainId = this.mainId;
        if (mainId == null) {
            mainIdHash = 0;
        } else {
            mainIdHash = mainId.hashCode();
        }
        int upToMainId = (upToLargeBanners + mainIdHash) * 31;
        Long showTimeStamp = this.showTimeStamp;
        if (showTimeStamp == null) {
            showTimeStampHash = 0;
        } else {
            showTimeStampHash = showTimeStamp.hashCode();
        }
        int upToShowTimeStamp = (upToMainId + showTimeStampHash) * 31;
        Long clickTimeStamp = this.clickTimeStamp;
        if (clickTimeStamp == null) {
            clickTimeStampHash = 0;
        } else {
            clickTimeStampHash = clickTimeStamp.hashCode();
        }
        int upToClickTimeStamp = (upToShowTimeStamp + clickTimeStampHash) * 31;
        Long finishTimeStamp = this.finishTimeStamp;
        if (finishTimeStamp != null) {
            finishTimeStampHash = finishTimeStamp.hashCode();
        }
        int upToFinishTimeStamp = (upToClickTimeStamp + finishTimeStampHash) * 31;
        String impressionId = this.impressionId;
        // impressionId is added last and not multiplied, which closes the polynomial; a null
        // impressionId adds 0.
        return upToFinishTimeStamp + (impressionId != null ? impressionId.hashCode() : 0);
    }

    /**
     * StringBuilder.append prints null fields as the text null, so the output does not show
     * whether a field was unset or held that text.
     */
    @Override
    public final String toString() {
        String adType = this.adType;
        Boolean rewardedVideo = this.rewardedVideo;
        Boolean largeBanners = this.largeBanners;
        String mainId = this.mainId;
        Long showTimeStamp = this.showTimeStamp;
        Long clickTimeStamp = this.clickTimeStamp;
        Long finishTimeStamp = this.finishTimeStamp;
        String impressionId = this.impressionId;
        StringBuilder sb = new StringBuilder();
        sb.append("AdRequest(adType=");
        sb.append(adType);
        sb.append(", rewardedVideo=");
        sb.append(rewardedVideo);
        sb.append(", largeBanners=");
        sb.append(largeBanners);
        sb.append(", mainId=");
        sb.append(mainId);
        sb.append(", showTimeStamp=");
        sb.append(showTimeStamp);
        sb.append(", clickTimeStamp=");
        sb.append(clickTimeStamp);
        sb.append(", finishTimeStamp=");
        sb.append(finishTimeStamp);
        sb.append(", impressionId=");
        sb.append(impressionId);
        sb.append(")");
        return sb.toString();
    }
}

/*
 * Describes the current user as RequestParams: id, locale, IAB consent data, token, user agent,
 * timezone and local time. The constructor requires locale and timezone and leaves the other
 * fields nullable. equals and hashCode walk the seven fields in the same order, which must stay
 * matched so that equal users hash alike.
 */
package com.appodeal.ads.networking.binders;

import com.appodeal.ads.initializing.HashCombiner;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class User implements RequestParams {
    public final String userId;
    public final String userLocale;
    public final JSONObject userIabConsentData;
    public final JSONObject userToken;
    public final String userAgent;
    public final String userTimezone;
    public final long userLocalTime;

    public User(
            String userId,
            String userLocale,
            JSONObject userIabConsentData,
            JSONObject userToken,
            String userAgent,
            String userTimezone,
            long userLocalTime
    ) {
        // userLocale is checked before userTimezone, so when both are null the exception names
        // userLocale. In either failure case no field is assigned.
        if (userLocale == null) {
            throw new NullPointerException("userLocale is marked non-null but is null");
        } else if (userTimezone == null) {
            throw new NullPointerException("userTimezone is marked non-null but is null");
        } else {
            this.userId = userId;
            this.userLocale = userLocale;
            this.userIabConsentData = userIabConsentData;
            this.userToken = userToken;
            this.userAgent = userAgent;
            this.userTimezone = userTimezone;
            this.userLocalTime = userLocalTime;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof User)) {
            return false;
        }
        User user = (User) other;
        // Intrinsics.areEqual lets null userId, userIabConsentData, userToken or userAgent values
        // match each other, while any non-null value goes through its own equals.
        if (!Intrinsics.areEqual(userId, user.userId)) {
            return false;
        }
        if (!Intrinsics.areEqual(userLocale, user.userLocale)) {
            return false;
        }
        if (!Intrinsics.areEqual(userIabConsentData, user.userIabConsentData)) {
            return false;
        }
        if (!Intrinsics.areEqual(userToken, user.userToken)) {
            return false;
        }
        if (!Intrinsics.areEqual(userAgent, user.userAgent)) {
            return false;
        }
        if (!Intrinsics.areEqual(userTimezone, user.userTimezone)) {
            return false;
        }
        // userLocalTime is a primitive long, so it is compared with == as the last step.
        return userLocalTime == user.userLocalTime;
    }

    @Override
    public final int hashCode() {
        // With userId null the chain starts at 0*31=0, so the first nonzero contribution to the
        // hash comes from userLocale.
        int result = (userId == null ? 0 : userId.hashCode()) * 31;
        // userLocale and userTimezone go through HashCombiner.combine with no null guard, since the
        // constructor guarantees both are set. The nullable fields contribute 0 instead.
        result = HashCombiner.combine(userLocale, result, 31);
        result = (result + (userIabConsentData == null ? 0 : userIabConsentData.hashCode())) * 31;
        result = (result + (userToken == null ? 0 : userToken.hashCode())) * 31;
        result = (result + (userAgent == null ? 0 : userAgent.hashCode())) * 31;
        result = HashCombiner.combine(userTimezone, result, 31);
        // The last field adds Long.hashCode(userLocalTime) with no multiply. For userLocalTime 10,
        // that adds 10 to the running result.
        return Long.hashCode(userLocalTime) + result;
    }

    @Override
    public final String toString() {
        return "User(userId=" + userId + ", userLocale=" + userLocale + ", userIabConsentData=" + userIabConsentData
                + ", userToken=" + userToken + ", userAgent=" + userAgent + ", userTimezone=" + userTimezone
                + ", userLocalTime=" + userLocalTime + ")";
    }
}

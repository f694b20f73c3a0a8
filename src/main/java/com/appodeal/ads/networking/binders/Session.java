/*
 * Records one session's identity and timing as RequestParams: a numeric id and UUID, session
 * uptime and start, app uptime, and average session length, each in both seconds and monotonic
 * milliseconds. The constructor sets all fields once and checks none of them, so sessionUuid may
 * be null. equals compares every field in declaration order, and hashCode folds the same fields in
 * the same order.
 */
package com.appodeal.ads.networking.binders;

import com.appodeal.ads.networking.LongHashCombiner;

import kotlin.jvm.internal.Intrinsics;

public final class Session implements RequestParams {
    public final long sessionId;
    public final String sessionUuid;
    public final long sessionUptimeSec;
    public final long sessionUptimeMonotonicMs;
    public final long sessionStartSec;
    public final long sessionStartMonotonicMs;
    public final long appUptimeSec;
    public final long appUptimeMonotonicMs;
    public final long appSessionAverageLengthSec;
    public final long appSessionAverageLengthMonotonicMs;

    public Session(
            long sessionId,
            String sessionUuid,
            long sessionUptimeSec,
            long sessionUptimeMonotonicMs,
            long sessionStartSec,
            long sessionStartMonotonicMs,
            long appUptimeSec,
            long appUptimeMonotonicMs,
            long appSessionAverageLengthSec,
            long appSessionAverageLengthMonotonicMs
    ) {
        // Values are stored exactly as given, so zero or negative durations pass through
        // unchanged.
        this.sessionId = sessionId;
        this.sessionUuid = sessionUuid;
        this.sessionUptimeSec = sessionUptimeSec;
        this.sessionUptimeMonotonicMs = sessionUptimeMonotonicMs;
        this.sessionStartSec = sessionStartSec;
        this.sessionStartMonotonicMs = sessionStartMonotonicMs;
        this.appUptimeSec = appUptimeSec;
        this.appUptimeMonotonicMs = appUptimeMonotonicMs;
        this.appSessionAverageLengthSec = appSessionAverageLengthSec;
        this.appSessionAverageLengthMonotonicMs = appSessionAverageLengthMonotonicMs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Session)) {
            return false;
        }
        Session session = (Session) other;
        // The long fields are compared with plain != and ==, so equality needs an exact match on
        // every counter.
        if (sessionId != session.sessionId) {
            return false;
        }
        if (!Intrinsics.areEqual(sessionUuid, session.sessionUuid)) {
            return false;
        }
        if (sessionUptimeSec != session.sessionUptimeSec) {
            return false;
        }
        if (sessionUptimeMonotonicMs != session.sessionUptimeMonotonicMs) {
            return false;
        }
        if (sessionStartSec != session.sessionStartSec) {
            return false;
        }
        if (sessionStartMonotonicMs != session.sessionStartMonotonicMs) {
            return false;
        }
        if (appUptimeSec != session.appUptimeSec) {
            return false;
        }
        if (appUptimeMonotonicMs != session.appUptimeMonotonicMs) {
            return false;
        }
        if (appSessionAverageLengthSec != session.appSessionAverageLengthSec) {
            return false;
        }
        // The final check returns its result directly, so all ten fields must match for two
        // sessions to be equal.
        return appSessionAverageLengthMonotonicMs == session.appSessionAverageLengthMonotonicMs;
    }

    @Override
    public final int hashCode() {
        // Long.hashCode folds the upper and lower 32 bits together by XOR. sessionId 5 gives 5,
        // then 5*31=155 becomes the running result.
        int result = Long.hashCode(sessionId) * 31;
        // A null sessionUuid contributes 0, so with sessionId 5 and no UUID the result is
        // (155+0)*31=4805 before the first LongHashCombiner step.
        result = (result + (sessionUuid == null ? 0 : sessionUuid.hashCode())) * 31;
        // The remaining longs go through LongHashCombiner.combine with the running result and the
        // multiplier 31. They follow the same order as equals, so the field lists of both methods
        // must stay aligned.
        result = LongHashCombiner.combine(sessionUptimeSec, result, 31);
        result = LongHashCombiner.combine(sessionUptimeMonotonicMs, result, 31);
        result = LongHashCombiner.combine(sessionStartSec, result, 31);
        result = LongHashCombiner.combine(sessionStartMonotonicMs, result, 31);
        result = LongHashCombiner.combine(appUptimeSec, result, 31);
        result = LongHashCombiner.combine(appUptimeMonotonicMs, result, 31);
        result = LongHashCombiner.combine(appSessionAverageLengthSec, result, 31);
        // The final field is added with Long.hashCode and no trailing multiply, the same way the
        // last field ends the chain in the other classes.
        return Long.hashCode(appSessionAverageLengthMonotonicMs) + result;
    }

    @Override
    public final String toString() {
        return "Session(sessionId=" + sessionId + ", sessionUuid=" + sessionUuid + ", sessionUptimeSec="
                + sessionUptimeSec + ", sessionUptimeMonotonicMs=" + sessionUptimeMonotonicMs + ", sessionStartSec="
                + sessionStartSec + ", sessionStartMonotonicMs=" + sessionStartMonotonicMs + ", appUptimeSec="
                + appUptimeSec + ", appUptimeMonotonicMs=" + appUptimeMonotonicMs + ", appSessionAverageLengthSec="
                + appSessionAverageLengthSec + ", appSessionAverageLengthMonotonicMs="
                + appSessionAverageLengthMonotonicMs + ")";
    }
}

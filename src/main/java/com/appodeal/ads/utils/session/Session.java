/*
 * Immutable value describing one session: its numeric id and uuid, its start times, accumulated
 * uptime, last resume time and impression count. Most of the times are kept on both the wall clock
 * and the monotonic clock. Equality and hashing cover all nine fields, and copy produces an
 * updated instance with new values for the fields that change while a session runs.
 */
package com.appodeal.ads.utils.session;

import com.appodeal.ads.initializing.HashCombiner;
import com.appodeal.ads.networking.LongHashCombiner;

import kotlin.jvm.internal.Intrinsics;

public final class Session {
   public final int sessionId;
   public final String sessionUuid;
   public final long sessionStartTimeMs;
   public final long sessionStartTimeMonoMs;
   public final long sessionUptimeMs;
   public final long sessionUptimeMonoMs;
   /**
    * SessionInfo treats 0 as "no running interval" and adds nothing. A nonzero value makes it add
    * System.currentTimeMillis() minus this value to the uptime.
    */
   public final long resumeTimeMs;
   /**
    * The monotonic counterpart of resumeTimeMs. SessionInfo subtracts it from
    * SystemClock.elapsedRealtime when it is nonzero.
    */
   public final long resumeTimeMonoMs;
   public final long impressionsCount;

   public Session(int sessionId, String sessionUuid, long sessionStartTimeMs, long sessionStartTimeMonoMs, long sessionUptimeMs, long sessionUptimeMonoMs, long resumeTimeMs, long resumeTimeMonoMs, long impressionsCount) {
      this.sessionId = sessionId;
      this.sessionUuid = sessionUuid;
      this.sessionStartTimeMs = sessionStartTimeMs;
      this.sessionStartTimeMonoMs = sessionStartTimeMonoMs;
      this.sessionUptimeMs = sessionUptimeMs;
      this.sessionUptimeMonoMs = sessionUptimeMonoMs;
      this.resumeTimeMs = resumeTimeMs;
      this.resumeTimeMonoMs = resumeTimeMonoMs;
      this.impressionsCount = impressionsCount;
   }

   public final String getSessionUuid() {
      return this.sessionUuid;
   }

   @Override
   public final String toString() {
      return "Session(sessionId=" + this.sessionId + ", sessionUuid=" + this.sessionUuid + ", sessionStartTimeMs=" + this.sessionStartTimeMs + ", sessionStartTimeMonoMs=" + this.sessionStartTimeMonoMs + ", sessionUptimeMs=" + this.sessionUptimeMs + ", sessionUptimeMonoMs=" + this.sessionUptimeMonoMs + ", resumeTimeMs=" + this.resumeTimeMs + ", resumeTimeMonoMs=" + this.resumeTimeMonoMs + ", impressionsCount=" + this.impressionsCount + ")";
   }

   @Override
   public final int hashCode() {
      // Example: with sessionId 2 the seed is 62. Each later field is then mixed in with factor
      // 31, and the Long.hashCode of impressionsCount is added last without multiplying.
      int result = this.sessionId * 31;
      // The uuid is hashed by HashCombiner, while equals compares it with Intrinsics.areEqual, so
      // hash and equality cover the same fields.
      result = HashCombiner.combine(this.sessionUuid, result, 31);
      result = LongHashCombiner.combine(this.sessionStartTimeMs, result, 31);
      result = LongHashCombiner.combine(this.sessionStartTimeMonoMs, result, 31);
      result = LongHashCombiner.combine(this.sessionUptimeMs, result, 31);
      result = LongHashCombiner.combine(this.sessionUptimeMonoMs, result, 31);
      result = LongHashCombiner.combine(this.resumeTimeMs, result, 31);
      result = LongHashCombiner.combine(this.resumeTimeMonoMs, result, 31);
      return Long.hashCode(this.impressionsCount) + result;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Session)) {
         return false;
      } else {
         Session that = (Session)other;
         if (this.sessionId != that.sessionId) {
            return false;
         } else if (!Intrinsics.areEqual(this.sessionUuid, that.sessionUuid)) {
            return false;
         } else if (this.sessionStartTimeMs != that.sessionStartTimeMs) {
            return false;
         } else if (this.sessionStartTimeMonoMs != that.sessionStartTimeMonoMs) {
            return false;
         } else if (this.sessionUptimeMs != that.sessionUptimeMs) {
            return false;
         } else if (this.sessionUptimeMonoMs != that.sessionUptimeMonoMs) {
            return false;
         } else if (this.resumeTimeMs != that.resumeTimeMs) {
            return false;
         } else if (this.resumeTimeMonoMs != that.resumeTimeMonoMs) {
            return false;
         } else {
            return this.impressionsCount == that.impressionsCount;
         }
      }
   }

   // Id, uuid and start times are always kept; each set bit of mask keeps the source's value instead of the given one.
   public static Session copy(Session session, long sessionUptimeMs, long sessionUptimeMonoMs, long resumeTimeMs, long resumeTimeMonoMs, long impressionsCount, int mask) {
      // Example: mask 272 (16 plus 256) keeps the source's sessionUptimeMs and impressionsCount,
      // and takes the other three values from the arguments.
      if ((mask & 16) != 0) {
         sessionUptimeMs = session.sessionUptimeMs;
      }

      if ((mask & 32) != 0) {
         sessionUptimeMonoMs = session.sessionUptimeMonoMs;
      }

      if ((mask & 64) != 0) {
         resumeTimeMs = session.resumeTimeMs;
      }

      if ((mask & 128) != 0) {
         resumeTimeMonoMs = session.resumeTimeMonoMs;
      }

      if ((mask & 256) != 0) {
         impressionsCount = session.impressionsCount;
      }

      return new Session(session.sessionId, session.sessionUuid, session.sessionStartTimeMs, session.sessionStartTimeMonoMs, sessionUptimeMs, sessionUptimeMonoMs, resumeTimeMs, resumeTimeMonoMs, impressionsCount);
   }
}

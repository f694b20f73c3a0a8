/*
 * Immutable value holding app-wide session totals: a session count, accumulated uptime on the wall
 * clock and on the monotonic clock, and a first launch time. Equality and hashing cover all four
 * fields, and copy builds a changed instance for the three running totals.
 */
package com.appodeal.ads.utils.session;

import com.appodeal.ads.networking.LongHashCombiner;

public final class AppTimes {
   public final int sessionsAmount;
   public final long appUptimeMs;
   /**
    * Uptime on the monotonic clock. SessionInfo adds time measured with
    * SystemClock.elapsedRealtime to this value, while appUptimeMs is paired with
    * System.currentTimeMillis.
    */
   public final long appUptimeMonoMs;
   public final long firstLaunchTime;

   public AppTimes(int sessionsAmount, long appUptimeMs, long appUptimeMonoMs, long firstLaunchTime) {
      this.sessionsAmount = sessionsAmount;
      this.appUptimeMs = appUptimeMs;
      this.appUptimeMonoMs = appUptimeMonoMs;
      this.firstLaunchTime = firstLaunchTime;
   }

   public final int getSessionsAmount() {
      return this.sessionsAmount;
   }

   @Override
   public final String toString() {
      return "AppTimes(sessionsAmount=" + this.sessionsAmount + ", appUptimeMs=" + this.appUptimeMs + ", appUptimeMonoMs=" + this.appUptimeMonoMs + ", firstLaunchTime=" + this.firstLaunchTime + ")";
   }

   @Override
   public final int hashCode() {
      // Fields are folded in declaration order with factor 31 through LongHashCombiner, and the
      // Long.hashCode of the last field is added without multiplying. equals compares the same
      // four fields, so equal instances hash equally.
      int result = this.sessionsAmount * 31;
      result = LongHashCombiner.combine(this.appUptimeMs, result, 31);
      result = LongHashCombiner.combine(this.appUptimeMonoMs, result, 31);
      return Long.hashCode(this.firstLaunchTime) + result;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof AppTimes)) {
         return false;
      } else {
         AppTimes that = (AppTimes)other;
         if (this.sessionsAmount != that.sessionsAmount) {
            return false;
         } else if (this.appUptimeMs != that.appUptimeMs) {
            return false;
         } else if (this.appUptimeMonoMs != that.appUptimeMonoMs) {
            return false;
         } else {
            return this.firstLaunchTime == that.firstLaunchTime;
         }
      }
   }

   // Each set bit of mask keeps the source's value instead of the given one; the first launch time is always kept.
   public static AppTimes copy(AppTimes appTimes, int sessionsAmount, long appUptimeMs, long appUptimeMonoMs, int mask) {
      // Example: mask 3 sets bits 1 and 2, so the result keeps the source's sessionsAmount and
      // appUptimeMs and takes only appUptimeMonoMs from the arguments.
      if ((mask & 1) != 0) {
         sessionsAmount = appTimes.sessionsAmount;
      }

      if ((mask & 2) != 0) {
         appUptimeMs = appTimes.appUptimeMs;
      }

      if ((mask & 4) != 0) {
         appUptimeMonoMs = appTimes.appUptimeMonoMs;
      }

      return new AppTimes(sessionsAmount, appUptimeMs, appUptimeMonoMs, appTimes.firstLaunchTime);
   }
}

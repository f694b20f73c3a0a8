/*
 * Immutable snapshot of session state: the app-wide times, the active session and the list of
 * earlier sessions. Its uptime getters average the accumulated app uptime over the session count.
 * When a resume time is set, they also add the time since the active session's last resume. The
 * jobs in this package replace the whole snapshot with copy rather than changing it in place.
 */
package com.appodeal.ads.utils.session;

import android.os.SystemClock;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SessionInfo {
   public final AppTimes appTimes;
   public final Session activeSession;
   public final List<Session> previousSessions;

   public SessionInfo(AppTimes appTimes, Session activeSession, List<Session> previousSessions) {
      this.appTimes = appTimes;
      this.activeSession = activeSession;
      this.previousSessions = previousSessions;
   }

   public final Session getActiveSession() {
      return this.activeSession;
   }

   // Average uptime per session, counting the running part of the active session; 0 when there are no sessions.
   public final long getUptimeMs() {
      // The holder stays 0 only when sessionsAmount is 0. That case returns early, which avoids
      // dividing by zero below.
      Long emptyUptime = 0L;
      if (this.appTimes.sessionsAmount != 0) {
         emptyUptime = null;
      }

      if (emptyUptime != null) {
         return emptyUptime;
      } else {
         long appUptime = this.appTimes.appUptimeMs;
         long resumedUptime = 0L;
         // Example: appUptimeMs 9000 with 3 sessions, resumed 1500 ms ago, gives (9000 + 1500) / 3
         // = 3500. A zero resume time adds nothing.
         if (this.activeSession.resumeTimeMs != 0L) {
            long now = System.currentTimeMillis();
            long resumeTime = this.activeSession.resumeTimeMs;
            resumedUptime = now - resumeTime;
         }

         // Long division truncates, so a remainder smaller than sessionsAmount is dropped.
         return (appUptime + resumedUptime) / (long)this.appTimes.sessionsAmount;
      }
   }

   // Same as getUptimeMs, measured on the monotonic clock.
   public final long getUptimeMonoMs() {
      Long emptyUptime = 0L;
      if (this.appTimes.sessionsAmount != 0) {
         emptyUptime = null;
      }

      if (emptyUptime != null) {
         return emptyUptime;
      } else {
         long appUptime = this.appTimes.appUptimeMonoMs;
         long resumedUptime = 0L;
         // Same rules as the wall-clock version, but the running interval uses elapsedRealtime, so
         // wall-clock adjustments do not change it.
         if (this.activeSession.resumeTimeMonoMs != 0L) {
            long now = SystemClock.elapsedRealtime();
            long resumeTime = this.activeSession.resumeTimeMonoMs;
            resumedUptime = now - resumeTime;
         }

         return (appUptime + resumedUptime) / (long)this.appTimes.sessionsAmount;
      }
   }

   public final List<Session> getPreviousSessions() {
      return this.previousSessions;
   }

   @Override
   public final String toString() {
      return "SessionInfo(appTimes=" + this.appTimes + ", activeSession=" + this.activeSession + ", previousSessions=" + this.previousSessions + ")";
   }

   @Override
   public final int hashCode() {
      int result = this.appTimes.hashCode();
      result = result * 31 + this.activeSession.hashCode();
      // The fold follows the field order of equals. The list's own hashCode is used, so the result
      // depends on each element's Session.hashCode.
      return result * 31 + this.previousSessions.hashCode();
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SessionInfo)) {
         return false;
      } else {
         SessionInfo that = (SessionInfo)other;
         if (!Intrinsics.areEqual(this.appTimes, that.appTimes)) {
            return false;
         } else if (!Intrinsics.areEqual(this.activeSession, that.activeSession)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.previousSessions, that.previousSessions);
         }
      }
   }

   // Each set bit of mask keeps the source's value instead of the given one.
   public static SessionInfo copy(SessionInfo sessionInfo, AppTimes appTimes, Session activeSession, List previousSessions, int mask) {
      // Example: mask 3 keeps appTimes and activeSession and takes only previousSessions from the
      // arguments. ClearSessionStateJob and TrimSessionsJob rely on this by passing null for the
      // first two.
      if ((mask & 1) != 0) {
         appTimes = sessionInfo.appTimes;
      }

      if ((mask & 2) != 0) {
         activeSession = sessionInfo.activeSession;
      }

      if ((mask & 4) != 0) {
         previousSessions = sessionInfo.previousSessions;
      }

      return new SessionInfo(appTimes, activeSession, previousSessions);
   }
}

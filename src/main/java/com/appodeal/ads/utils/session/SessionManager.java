/*
 * Process-wide singleton facade that builds one SessionController and forwards the tracker calls
 * to it. The controller gets a coroutine scope on the default dispatcher, the app context
 * provider, and storage wrapped in StorageAccess and SessionStorage. The same scope is also passed
 * in a SessionScopeWrapper. restart and restoreFromJson work on the controller's tracker, job and
 * scope directly instead of calling a controller method.
 */
package com.appodeal.ads.utils.session;

import com.appodeal.ads.context.AppContextProvider;
import com.appodeal.ads.modules.common.internal.context.ActivityProvider;
import com.appodeal.ads.storage.AppStorage;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.StateFlow;

import org.json.JSONObject;

import unnamed.CoroutineBuildersKt;
import unnamed.CoroutineDispatchers;
import unnamed.CoroutineName;

public final class SessionManager implements SessionTracker {
   public static final SessionManager instance = new SessionManager();
   public final SessionController controller;

   public SessionManager() {
      // One named scope is shared by the controller and its wrapper, so work launched through
      // either runs on the default dispatcher under this coroutine name.
      CoroutineScope scope = CoroutineScopeKt.CoroutineScope(CoroutineDispatchers.getDefault().plus(new CoroutineName("ApdSessionManager")));
      this.controller = new SessionController(scope, AppContextProvider.instance, new SessionStorage(new StorageAccess(AppStorage.instance)), new SessionScopeWrapper(scope));
   }

   @Override
   public final long getUptimeMs() {
      return this.controller.getUptimeMs();
   }

   public final void addLifecycleCallback(ActivityProvider.LifecycleCallback callback) {
      this.controller.addLifecycleCallback(callback);
   }

   @Override
   public final StateFlow getStateFlow() {
      return this.controller.getStateFlow();
   }

   @Override
   public final StateFlow getSessionsFlow() {
      return this.controller.getSessionsFlow();
   }

   @Override
   public final SessionInfo getSessionInfo() {
      return this.controller.getSessionInfo();
   }

   @Override
   public final void start() {
      this.controller.start();
   }

   public final void restart() {
      SessionController controller = this.controller;
      // These are the same cancel-and-relaunch steps as RestartSessionJob, but they run directly
      // on the calling thread, after the tracker has been stopped.
      controller.tracker.stop();
      Job job = controller.job;
      if (job != null) {
         Job.DefaultImpls.cancel$default(job, null, 1, null);
      }

      controller.job = CoroutineBuildersKt.launch(controller.scope, null, null, new SessionWatchdogJob(controller, null), 3, null);
   }

   @Override
   public final void stop() {
      this.controller.stop();
   }

   @Override
   public final void clear() {
      this.controller.clear();
   }

   @Override
   public final void restoreFromJson(JSONObject data) {
      SessionController controller = this.controller;
      // The JSON object is passed to the tracker as is.
      controller.tracker.restoreFromJson(data);
   }
}

/*
 * Checks whether a weakly held activity reference still points to a live object, and logs whatever
 * it holds.
 */
package com.appodeal.ads.context

import com.appodeal.ads.ext.logInternal
import java.lang.ref.WeakReference

object AwaitResumedActivity {
    suspend operator fun invoke(reference: WeakReference<*>): Boolean {
        val activity = reference.get()
        logInternal("ContextProvider", "AwaitResumedActivity: $activity")
        return activity != null
    }
}

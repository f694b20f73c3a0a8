/*
 * Static helpers that each forward one rewarded-video event to the matching
 * RewardedVideoSmashListener callback. Callers pick the helper for the event; the listener must be
 * non-null, since each helper calls it directly.
 */
package unnamed;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener;

import java.util.Map;

public abstract class RewardedVideoNotifier {
    public static void notifyInitSuccess(RewardedVideoSmashListener listener, Map data) {
        listener.onRewardedVideoInitSuccess();
    }
    /**
     * The IronSourceError is passed to the listener as given.
     */
    public static void notifyLoadFailed(RewardedVideoSmashListener listener, IronSourceError error, Map data) {
        listener.onRewardedVideoLoadFailed(error);
    }
    public static void notifyClosed(RewardedVideoSmashListener listener, Map data) {
        listener.onRewardedVideoAdClosed();
    }
    public static void notifyEnded(RewardedVideoSmashListener listener, Map data) {
        listener.onRewardedVideoAdEnded();
    }
    public static void notifyLoadSuccess(RewardedVideoSmashListener listener, Map data) {
        listener.onRewardedVideoLoadSuccess();
    }
    public static void notifyVisible(RewardedVideoSmashListener listener, Map data) {
        listener.onRewardedVideoAdVisible();
    }
    public static void notifyClicked(RewardedVideoSmashListener listener, Map data) {
        listener.onRewardedVideoAdClicked();
    }
    public static void notifyInitFailed(RewardedVideoSmashListener listener, IronSourceError error, Map data) {
        listener.onRewardedVideoInitFailed(error);
    }
    public static void notifyShowFailed(RewardedVideoSmashListener listener, IronSourceError error, Map data) {
        listener.onRewardedVideoAdShowFailed(error);
    }
    /**
     * Passes the availability flag through unchanged, so the listener sees both true and false
     * changes.
     */
    public static void notifyAvailabilityChanged(RewardedVideoSmashListener listener, boolean available, Map data) {
        listener.onRewardedVideoAvailabilityChanged(available);
    }
    public static void notifyStarted(RewardedVideoSmashListener listener, Map data) {
        listener.onRewardedVideoAdStarted();
    }
    public static void notifyOpened(RewardedVideoSmashListener listener, Map data) {
        listener.onRewardedVideoAdOpened();
    }
    public static void notifyRewarded (RewardedVideoSmashListener listener, Map data) {
        listener.onRewardedVideoAdRewarded();
    }
}

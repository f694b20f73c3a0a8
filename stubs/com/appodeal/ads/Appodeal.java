/*
 * STAND-IN, not the ad-mediation SDK: the few static members of its public entry point
 * (com.appodeal.ads.Appodeal) that the app calls. It is an ad service with no ad to give: show()
 * never finds an ad, so the banner view named by setBannerViewId stays hidden.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.view.View;

public final class Appodeal {

    /** The ad type the app passes as 64: the banner shown in a view of the activity's layout. */
    public static final int BANNER_VIEW = 64;

    private static volatile int bannerViewId = View.NO_ID;

    private Appodeal() {
    }

    /** Names the view of the activity's layout that holds the banner. */
    public static void setBannerViewId(int viewId) {
        bannerViewId = viewId;
    }

    /**
     * Asks for an ad of the given types. There is never an ad to give, so the banner view is kept
     * hidden and false is returned.
     */
    public static boolean show(Activity activity, int adTypes) {
        hideBannerView(activity, adTypes);
        return false;
    }

    /** Hides the banner view. */
    public static void hide(Activity activity, int adTypes) {
        hideBannerView(activity, adTypes);
    }

    private static void hideBannerView(Activity activity, int adTypes) {
        if (activity == null || (adTypes & BANNER_VIEW) == 0 || bannerViewId == View.NO_ID) {
            return;
        }
        View banner = activity.findViewById(bannerViewId);
        if (banner != null) {
            banner.setVisibility(View.GONE);
        }
    }
}

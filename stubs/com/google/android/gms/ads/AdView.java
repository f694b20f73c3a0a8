/*
 * STAND-IN, not Google's ads library: the banner view (com.google.android.gms.ads.AdView) with the
 * members the app calls. It has no ad to give: the view stays empty, and resume, pause and destroy
 * have nothing to act on.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** No ad is loaded, so there is no refresh to start again. */
    public void resume() {
        // nothing loads in the stand-in
    }

    /** No ad is loaded, so there is no refresh to stop. */
    public void pause() {
        // nothing loads in the stand-in
    }

    /** After this the view holds nothing and takes no more calls of the ad service. */
    public void destroy() {
        removeAllViews();
    }
}

/*
 * Holds the state shared by MRAID ad listeners: the callback that receives ad events, the request
 * parameters, and a ClickHandler created for each instance.
 */
package com.appodeal.ads.adapters.iab.mraid.unified;

import com.appodeal.ads.adapters.iab.utils.ClickHandler;
import com.appodeal.ads.unified.UnifiedAdCallback;

public abstract class MraidAdBase {
    public final ClickHandler clickHandler = new ClickHandler();
    /**
     * Typed as the base callback; each subclass casts it back to the format-specific callback it
     * was built with.
     */
    public final UnifiedAdCallback callback;
    public final MraidAdParams adParams;

    public MraidAdBase(UnifiedAdCallback callback, MraidAdParams adParams) {
        this.callback = callback;
        this.adParams = adParams;
    }
}

/*
 * Singleton that forwards an application context to the shared ActivityContextProvider taken from
 * ContextModule; a null context fails with a NullPointerException from getClass before the
 * provider is touched.
 */
package com.appodeal.ads.context;

import android.content.Context;

import com.appodeal.ads.modules.common.internal.context.ContextProvider;

public final class ContextSynchronizer implements ContextProvider.Synchronizer {

    public static final ContextSynchronizer instance = new ContextSynchronizer();

    public final ActivityContextProvider provider = (ActivityContextProvider) ContextModule.contextLazy.getValue();

    @Override
    public final void setApplicationContext(Context context) {
        context.getClass();
        provider.setApplicationContext(context);
    }
}

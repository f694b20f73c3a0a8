/*
 * Holds a suspended MaxMediationLoader.loadFormats call between resumptions, keeping the current
 * ad format, the collection and its iterator so a pass over formats can carry on after each
 * suspension.
 */
package com.appodeal.ads.adapters.applovin_max.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAdFormat;

import java.util.Collection;
import java.util.Iterator;

import unnamed.BaseContinuation;

public final class LoadFormatsContinuation extends BaseContinuation {

    public int state;
    public MaxAdFormat adFormat;
    public Collection collection;
    public Object result;
    public Iterator iterator;

    public LoadFormatsContinuation(@Nullable BaseContinuation baseContinuation) {
        super(baseContinuation);
    }

    @Nullable
    @Override
    public Object invokeSuspend(@NonNull Object result) {
        this.result = result;
        // The sign bit marks the call as a resumption of the suspended function.
        state |= Integer.MIN_VALUE;
        // Both regular arguments are null; the resumed call reads its progress from this object.
        return MaxMediationLoader.loadFormats(null,
                null,
                this);
    }
}

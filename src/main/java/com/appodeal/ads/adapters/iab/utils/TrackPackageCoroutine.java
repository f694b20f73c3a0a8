/*
 * Coroutine body that opens a URL: it parses the stored string with CoroutineHolder.parseUrl and
 * passes the result, with the stored context, to CoroutineHolder.open. invoke builds a fresh
 * instance on the given completion and runs it immediately. The work therefore happens in the
 * calling coroutine without suspending.
 */
package com.appodeal.ads.adapters.iab.utils;

import android.content.Context;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import unnamed.BaseContinuation;
import unnamed.CoroutineIntrinsics;
import unnamed.ResultFactory;

public final class TrackPackageCoroutine extends BaseContinuation implements Function2 {
    public final Context context;
    public final String url;

    public TrackPackageCoroutine(Context context, String url, Continuation completion) {
        super(2, completion);
        this.context = context;
        this.url = url;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // The scope argument is ignored; the context and URL are copied into the new instance.
        return new TrackPackageCoroutine(context, url, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope p11 = (CoroutineScope) p1;
        Continuation p21 = (Continuation) p2;
        return ((TrackPackageCoroutine) create(p11, p21)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineIntrinsics.getCoroutineSuspended();
        // A failed result is rethrown before anything is opened.
        ResultFactory.throwOnFailure(result);

        // Only the Lazy reference is read; its value is not requested here.
        Lazy holder = CoroutineHolder.scope;
        CoroutineHolder.open(context, CoroutineHolder.parseUrl(url));

        return Unit.INSTANCE;
    }
}

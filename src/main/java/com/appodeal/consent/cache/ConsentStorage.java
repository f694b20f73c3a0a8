/*
 * Runs each consent-storage operation as a block on the background dispatcher through withContext,
 * passing the caller's continuation so the call can suspend. writeString and initialize return the
 * suspend marker when their block suspends and Unit otherwise, so the block's own value is
 * dropped. readSource and migrateSource return whatever withContext returns. Two SharedPreferences
 * fields hold the current and legacy stores, and static getters read them from a given instance.
 */
package com.appodeal.consent.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.appodeal.consent.form.ConsentFormContinuation;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import unnamed.BaseContinuation;
import unnamed.CoroutineBuildersKt;
import unnamed.CoroutineDispatchers;
import unnamed.SuspendMarker;

/**
 * Accessor for consent data stored in shared preferences.
 */
public final class ConsentStorage {

    /**
     * Neither preference field is assigned in this class, so each stays null until other code sets
     * it.
     */
    public SharedPreferences legacyPrefs;

    public SharedPreferences prefs;

    public final AtomicBoolean registering = new AtomicBoolean(false);

    /**
     * Static accessor that takes the instance as an argument; it returns null if prefs was never
     * assigned.
     */
    public static final SharedPreferences getPrefs(ConsentStorage storage) {
        return storage.prefs;
    }

    public static final SharedPreferences getLegacyPrefs(ConsentStorage storage) {
        return storage.legacyPrefs;
    }

    public final Object writeString(String key, String value, ConsentFormContinuation completion) {
        Object string2 = CoroutineBuildersKt.withContext(CoroutineDispatchers.background(),
                new WriteStringBlock(key, value, this, null), completion);
        // An identity check against the suspend marker separates a suspended call from a finished
        // one; a finished result is replaced by Unit below.
        if (string2 == SuspendMarker.get()) {
            return string2;
        }
        return Unit.INSTANCE;
    }

    public final Object readSource(PrivacySource privacySource, BaseContinuation completion) {
        return CoroutineBuildersKt.withContext(CoroutineDispatchers.background(),
                new ReadSourceBlock(privacySource, this, null), completion);
    }

    public final Object migrateSource(PrivacySource privacySource, BaseContinuation completion) {
        return CoroutineBuildersKt.withContext(CoroutineDispatchers.background(),
                new MigrateSourceBlock(privacySource, this, null), completion);
    }

    public final Object initialize(Context context, BaseContinuation completion) {
        Object with = CoroutineBuildersKt.withContext(CoroutineDispatchers.background(),
                new InitBlock(this, context, null), completion);
        // Same pattern as writeString: only the marker passes through, and any completed value
        // becomes Unit.
        if (with == SuspendMarker.get()) {
            return with;
        }
        return Unit.INSTANCE;
    }
}

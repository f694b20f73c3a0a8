/*
 * Fills a table indexed by AdLoadResult ordinal with the case numbers 1 through 10, one per listed
 * result, so switch code can branch on a plain int. Each assignment is guarded on its own, so a
 * constant the enum lacks leaves its slot at 0 without skipping the others.
 */
package com.appodeal.ads.analytics.helper;

import com.appodeal.ads.AdLoadResult;

// Ordinal lookup table used by switches over AdLoadResult.
public abstract class ResultCodeSwitchMap {
    /**
     * Indexed by ordinal; a value of 0 means that constant has no case number assigned here.
     */
    public static final int[] $SwitchMap$com$appodeal$ads$AdLoadResult;

    static {
        // Sized from values() so every ordinal present at run time is in range, even ordinals with
        // no listed case.
        int[] ordinals = new int[AdLoadResult.values().length];
        try {
            ordinals[AdLoadResult.Successful.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[AdLoadResult.NoFill.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[AdLoadResult.TimeOutReached.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[AdLoadResult.Exception.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[AdLoadResult.UndefinedAdapter.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[AdLoadResult.IncorrectAdunit.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[AdLoadResult.InvalidAssets.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[AdLoadResult.Unrecognized.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[AdLoadResult.Canceled.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[AdLoadResult.IncorrectCreative.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {}
        // Published only after all ten slots have been attempted.
        $SwitchMap$com$appodeal$ads$AdLoadResult = ordinals;
    }
}

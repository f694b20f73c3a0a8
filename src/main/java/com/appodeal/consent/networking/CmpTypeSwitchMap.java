/*
 * Lookup table from each CmpType ordinal to a small case number, for switching on the enum.
 */
package com.appodeal.consent.networking;

import com.appodeal.consent.CmpType;

public abstract class CmpTypeSwitchMap {

    public static final int[] $SwitchMap$com$appodeal$consent$CmpType;

    static {
        // Slots for constants not set below stay 0, which means no case.
        int[] map = new int[CmpType.values().length];
        try {
            // Catching NoSuchFieldError leaves that slot 0 if the constant is absent at run time,
            // instead of failing class initialization.
            map[CmpType.Ump.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[CmpType.None.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$appodeal$consent$CmpType = map;
    }
}

/*
 * Wraps a required ArrayList as RequestParams. The constructor keeps the same list object it was
 * given, so later changes to that list show through.
 */
package com.appodeal.ads.networking.binders;

import java.util.ArrayList;

public final class ArrayListWrapper implements RequestParams {
    public final ArrayList items;

    public ArrayListWrapper(ArrayList items) {
        if (items == null) {
            throw new NullPointerException("items is marked non-null but is null");
        } else {
            this.items = items;
        }
    }
}

/*
 * Wraps a required List as RequestParams. The constructor stores the caller's list reference, so
 * the wrapper sees any later changes made to it.
 */
package com.appodeal.ads.networking.binders;

import java.util.List;

public final class ListWrapper implements RequestParams {
    public final List items;

    public ListWrapper(List items) {
        if (items == null) {
            throw new NullPointerException("items is marked non-null but is null");
        } else {
            this.items = items;
        }
    }
}

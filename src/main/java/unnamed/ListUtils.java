/*
 * emptyList ignores its argument and returns an immutable empty list; identity returns its
 * argument unchanged.
 */
package unnamed;

import com.google.common.collect.ImmutableList;

import java.util.List;

public abstract class ListUtils {

    public static List emptyList(ListItem listOfItem) {
        return ImmutableList.of();
    }

    public static ListItem identity(ListItem listOfItem) {
        return listOfItem;
    }
}

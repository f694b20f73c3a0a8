/*
 * Wraps a fragment-creation failure in Fragment.InstantiationException, with the original
 * exception kept as the cause.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentUtils {

    public static void throwInstantiationException(Object name, Object when, Exception e) {
        // No separator sits between name and when, so the caller has to put any spacing into those
        // values.
        throw new Fragment.InstantiationException("Unable to instantiate fragment " + name + when, e);
    }

}

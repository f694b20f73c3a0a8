/*
 * Creates a ConcurrentHashMap with the given initial capacity and returns it as a raw Map.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ConcurrentMaps {
    public static final Map newMap(int initialCapacity) {
        return new ConcurrentHashMap(initialCapacity);
    }
}

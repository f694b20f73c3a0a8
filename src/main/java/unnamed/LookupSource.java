package unnamed;

import java.util.Map;

/**
 * Holds the items that a SessionLookup finds by key.
 */
public interface LookupSource {
    Map getItems();
}

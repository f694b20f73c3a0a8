package unnamed;

/**
 * An item that a SessionLookup finds in its LookupSource.
 */
public interface LookupItem {
}

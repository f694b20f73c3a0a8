/*
 * Looks up a key in the item collection returned by its source, casting the hit to LookupItem.
 */
package unnamed;

public class SessionLookup {

    public final LookupSource source;

    public SessionLookup(LookupSource source) {
        this.source = source;
    }


    public LookupItem find(String key) {
        return (LookupItem) source.getItems().get(key);
    }
}

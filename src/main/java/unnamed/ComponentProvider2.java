/*
 * Supplies a loader, cache, client and dispatcher; the loader and client share the Fetcher type.
 */
package unnamed;

public interface ComponentProvider2 {

    Fetcher getLoader();

    Store getCache();

    Fetcher getClient();

    Dispatcher getDispatcher();
}

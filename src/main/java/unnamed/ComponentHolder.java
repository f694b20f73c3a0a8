/*
 * Builds one wrapped network client, a component loader, an in-memory cache and a dispatcher at
 * construction. Each getter returns those same instances, so all callers share them.
 */
package unnamed;

public class ComponentHolder implements ComponentProvider2 {

    public final Fetcher client;
    public final ComponentLoader loader;
    public final MemoryCache cache;
    /**
     * Named config, but returned as the Dispatcher.
     */
    public final Dispatcher config;

    public ComponentHolder(AppContext context, AppSettings appSettings) {
        this.client = new ClientWrapper(new NetworkClient(context, appSettings));
        this.loader = new ComponentLoader(context, appSettings);
        this.cache = new MemoryCache();
        this.config = DispatcherFactory.create();
    }

    @Override
    public Fetcher getLoader() {
        return loader;
    }

    @Override
    public Store getCache() {
        return cache;
    }

    @Override
    public Fetcher getClient() {
        return client;
    }

    @Override
    public Dispatcher getDispatcher() {
        return config;
    }
}

/*
 * Maps pairs of classes to component providers and falls back to ComponentProviders.fallback when
 * a pair is absent. Lookups reuse one static mutable key under its lock, while put stores a new
 * key.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ClassPairCache {

    public static final ClassPair lookupKey = new ClassPair();

    public final Map<ClassPair, ComponentProvider2> providers = new HashMap<>();

    public ClassPairCache() {
    }

    public ComponentProvider2 get(Class type1, Class type2) {
        ComponentProvider2 componentProvider;
        synchronized (lookupKey) {
            lookupKey.set(type1, type2);
            componentProvider = providers.get(lookupKey);
        }
        return componentProvider == null ? ComponentProviders.fallback() : componentProvider;
    }

    public void put(Class type1, Class type2, ComponentProvider2 componentProvider) {
        providers.put(new ClassPair(type1, type2), componentProvider);
    }

}

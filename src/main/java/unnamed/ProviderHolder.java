/*
 * Wraps a javax.inject Provider that must be non-null; passing null makes throw null raise
 * NullPointerException.
 */
package unnamed;

import javax.inject.Provider;

public final class ProviderHolder<T> {
    public final Provider<T> provider;

    public ProviderHolder(Provider<T> provider) {
        if (provider == null) {
            throw null;
        }
        this.provider = provider;
    }

    public final Provider<T> getProvider() {
        return this.provider;
    }
}

/*
 * Copies a session request into the shared SessionStore by choosing a name from the request's name
 * source, then writing the name, account id, token and code. Sources other than the first two call
 * LogUtils.login and return before the store is touched.
 */
package yads;

import android.content.Context;

import unnamed.LogUtils;

public final class SessionUpdater {
	public final SessionStore store;
	public final DefaultNameResolver resolver;

	public SessionUpdater(SessionStore store, DefaultNameResolver resolver) {
		this.store = store;
		this.resolver = resolver;
	}

	public final void apply(Context context, SessionRequest request) {
		Credentials creds = request.credentials;
		String code = request.code;
		NameSource origin = request.nameSource;
		DefaultNameResolver resolver = this.resolver;
		String name;
		// Ordinal 0 always resolves a default name, while ordinal 1 uses the credentials' name and
		// resolves one only when that name is null.
		switch (origin.ordinal()) {
			case 0:
				name = resolver.resolveName(context);
				break;
			case 1:
				name = creds.name;
				if (name == null) {
					// Fall back to the resolved default name
					name = resolver.resolveName(context);
				}
				break;
			default:
				LogUtils.login();
				return;
		}

		SessionStore store = this.store;
		store.name = name;
		store.accountId = creds.accountId;
		String token = creds.token;
		synchronized (SessionStore.lock) {
			// A null or empty token keeps the stored token, so a request with "" leaves any
			// earlier token in place.
			if (token != null && token.length() != 0) {
				store.token = token;
			}
		}

		this.store.code = code;
	}
}

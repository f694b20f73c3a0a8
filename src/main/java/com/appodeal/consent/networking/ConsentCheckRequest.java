/*
 * Describes the consent check call: a POST to the relative path consent_manager/check that carries
 * a body builder and a prebuilt body string.
 */
package com.appodeal.consent.networking;

import com.appodeal.ads.network.HttpClient;
import com.appodeal.ads.network.retry.Retriable;
import com.appodeal.ads.network.retry.RetryProvider;

public final class ConsentCheckRequest implements Retriable {

    public final String path;
    public final RequestBodyBuilder params;
    public final String body;
    public final RetryProvider retryProvider;
    public final HttpClient.Method method;
    public final HttpClient.File file;

    public ConsentCheckRequest(
            RequestBodyBuilder params,
            String body
    ) {
        // Path, method and file are fixed for every instance; only params and body come from the
        // caller.
        this.path = "consent_manager/check";
        this.params = params;
        this.body = body;
        // Retry policy is built once per request, and isRetryEnabled simply asks this provider.
        this.retryProvider = new RetryProvider(null, 1, null);
        this.method = HttpClient.Method.POST;
        this.file = HttpClient.File.INSTANCE;
    }

    public final RequestBodyBuilder getParams() {
        return this.params;
    }

    public final HttpClient.Method getMethod() {
        return this.method;
    }

    public final String getPath() {
        return this.path;
    }

    public final String getBody() {
        return this.body;
    }

    public final HttpClient.File getFile() {
        return this.file;
    }

    @Override
    public final boolean isRetryEnabled() {
        return this.retryProvider.isRetryEnabled();
    }
}

/*
 * Carries the outcome of a request: either a result with its cache entry or an error, never both,
 * since each constructor nulls the other half. The cached flag starts false and can be changed
 * later.
 */
package unnamed;

public class Response {

    public interface ErrorListener {
        void onErrorResponse(RequestError error);
    }

    public interface ResponseListener {

        void onResponse(Object result);
    }

    public final RequestError error;
    public boolean cached;
    public final RequestCache.Entry cacheEntry;
    public final Object result;

    public static Response success(Object result, RequestCache.Entry cacheEntry) {
        return new Response(result, cacheEntry);
    }

    public static Response error(RequestError error) {
        return new Response(error);
    }

    public Response(Object result, RequestCache.Entry cacheEntry) {
        cached = false;
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    public Response(RequestError error) {
        this.cached = false;
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

    /**
     * Decided by error alone, so error(null) also reports success.
     */
    public boolean isSuccess() {
        return this.error == null;
    }
}

/*
 * Contract that takes a route and a response and returns a follow-up request; it also holds a
 * no-op instance and a default instance.
 */
package unnamed;

public interface Interceptor {

    public static final Interceptors COMPANION = Interceptors.INSTANCE;
    public static final Interceptor noOp = new Interceptors.NoOpInterceptor();
    public static final Interceptor defaultInterceptor = new DefaultInterceptor(null, 1, null);

    final class Interceptors {
        public static final Interceptors INSTANCE = new Interceptors();

        public static final class NoOpInterceptor implements Interceptor {
            @Override
            public HttpRequest intercept(ConnectionRoute route, HttpResponse response) {
                return null;
            }
        }
    }

    public HttpRequest intercept(ConnectionRoute route, HttpResponse response);
}

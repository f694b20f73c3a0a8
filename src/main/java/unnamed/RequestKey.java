package unnamed;

import java.net.HttpURLConnection;

/**
 * Handle of one request in flight. Listeners compare keys by identity; {@link #cancel()} drops the
 * answer and stops the transfer.
 */
public class RequestKey {

    public final ApiEndpoint endpoint;
    public final ServerResponse response;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;
    private DateFormats manager;

    public RequestKey(ApiEndpoint endpoint, ServerResponse response) {
        this.endpoint = endpoint;
        this.response = response;
    }

    void attach(DateFormats manager) {
        this.manager = manager;
    }

    void setConnection(HttpURLConnection connection) {
        this.connection = connection;
    }

    public ApiEndpoint getEndpoint() {
        return endpoint;
    }

    /** The response object the answer is parsed into. */
    public ServerResponse getResponse() {
        return response;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
        if (manager != null) {
            manager.forget(this);
        }
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    @Override
    public String toString() {
        return "RequestKey[" + (endpoint != null ? endpoint.getPath() : "get") + "]";
    }
}

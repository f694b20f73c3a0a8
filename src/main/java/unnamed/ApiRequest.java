/*
 * Performs one HTTP GET on a background executor, parses the body as JSON into the supplied
 * ServerResponse, and reports start, result and finish to a RequestListener on the main thread.
 * send returns a RequestKey at once; the key holds the open connection while the request runs, and
 * a key cancelled before the result is delivered suppresses the callbacks.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talbevan.meet4u.MeetApp;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A plain GET of a JSON document outside the meet protocol (e.g. a GIF's description), parsed into
 * the given response and reported to the listener on the main thread like a meet request.
 */
public class ApiRequest {

    public final Context context;
    public final RequestListener listener;
    public final ServerResponse response;

    public ApiRequest(Context context, RequestListener listener, ServerResponse response) {
        this.context = context;
        this.listener = listener;
        this.response = response;
    }

    /** Fetches the URL, asking for the given content type. */
    public RequestKey send(final String url, final String contentType) {
        // The key carries the response; the connection is attached later, on the worker thread.
        final RequestKey key = new RequestKey(null, response);
        final Handler main = new Handler(Looper.getMainLooper());
        final String userAgent = MeetApp.getRequestManager().getUserAgent();
        // Posted rather than called directly, so the listener runs on the main thread and only
        // after send has returned the key.
        main.post(() -> listener.onRequestStarted(key));
        DateFormats.EXECUTOR.execute(() -> {
            String failure = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // The open connection is reachable through the key while the request runs and is
                // cleared in the finally block before disconnecting.
                key.setConnection(connection);
                try {
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    connection.setRequestProperty("Accept", contentType);
                    connection.setRequestProperty("User-Agent", userAgent);
                    int code = connection.getResponseCode();
                    // Any status other than 200, including other 2xx codes such as 204, is turned
                    // into an IOException and reported as a transport error.
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + code);
                    }
                    try (InputStream in = connection.getInputStream()) {
                        // The body is decoded as UTF-8 whatever charset the server declares.
                        String text = new String(DateFormats.readAll(in), StandardCharsets.UTF_8);
                        response.readResponse(new JSONObject(text));
                    }
                } finally {
                    key.setConnection(null);
                    connection.disconnect();
                }
            } catch (Exception e) {
                // Network errors, JSON parse errors and anything readResponse throws all become
                // one message, using toString when the exception has no message.
                failure = e.getMessage() != null ? e.getMessage() : e.toString();
            }
            // Copied into a final local so the main-thread lambda can capture it.
            final String error = failure;
            main.post(() -> {
                // Checked on the main thread just before reporting; a cancelled key gets neither
                // the result nor onRequestFinished.
                if (key.isCancelled()) {
                    return;
                }
                try {
                    if (error != null) {
                        listener.onError(key, DateFormats.TRANSPORT_ERROR, error);
                    } else {
                        listener.onResponse(key, response);
                    }
                } finally {
                    // In a finally block so onRequestFinished still runs when onError or
                    // onResponse throws.
                    listener.onRequestFinished(key);
                }
            });
        });
        return key;
    }
}

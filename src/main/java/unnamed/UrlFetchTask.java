/*
 * Downloads a URL's bytes in the background and turns them into an ImageDrawable for a
 * FetchCallback. The worker thread first asks the callback's cache. On a miss it fetches over HTTP
 * with the host rewritten from config, caches the bytes and publishes them as progress. The UI
 * thread then delivers the result once, from that progress update or from onPostExecute.
 * Connection timeouts are static and shared by all instances, and they double after a socket
 * timeout within fixed bounds.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.regex.Pattern;

public class UrlFetchTask extends AsyncTask<Void, byte[], byte[]> {

    /**
     * Both start at 0, and clampTimeouts raises them to the lower bounds before the first request.
     */
    public static int connectTimeoutMs;
    public static int readTimeoutMs;

    static {
        // Set once when the class loads, enabling HTTP keep-alive for the whole process.
        System.setProperty("http.keepAlive", "true");
    }

    public static final Pattern hostPattern = Pattern.compile("service.example");

    public final FetchCallback callback;
    public final DateFormats config;
    public final String url;

    public boolean cancelled;
    /**
     * Set after a progress update has delivered the result, so onPostExecute does not deliver it
     * again.
     */
    public boolean handledInProgress;
    /**
     * Written on the worker thread and read on the UI thread. It stays 0 when the bytes come from
     * the cache, which makes the success flag false.
     */
    public volatile int responseCode;

    public UrlFetchTask(DateFormats config, FetchCallback callback, String url) {
        this.config = config;
        this.callback = callback;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void deliverResult(byte[] data) {
        ImageDrawable drawable = data != null ? callback.decode(data) : null;
        // Null bytes or an invalid decode give a null drawable; the last argument is true only for
        // HTTP 200.
        ImageDrawable imageDrawable = data != null && drawable.isValid() ? drawable : null;
        callback.onFetched(
                this,
                imageDrawable,
                responseCode == 200);
    }

    public void handleResult(byte[] data) {
        if (!handledInProgress) {
            deliverResult(data);
        }
    }

    @Override
    public void onProgressUpdate(byte[]... progress) {
        deliverProgress(progress);
    }

    @Override
    public void onPostExecute(byte[] data) {
        handleResult(data);
    }

    @Override
    public byte[] doInBackground(Void... params) {
        return fetchInBackground(params);
    }

    public byte[] fetchInBackground(Void... params) {
        ImageCache cacheBase = callback != null ? callback.getCache() : null;
        byte[] cachedData = cacheBase != null ? cacheBase.getBytes(url) : null;

        if (cachedData == null) {
            byte[] data = fetchBytes(url);
            // Published even when the download failed, so the callback then gets a null drawable
            // through the progress path rather than onPostExecute.
            publishProgress(data);
            if (data != null && cacheBase != null) {
                cacheBase.putBytes(url, data);
            }
            return data;
        }
        return cachedData;
    }

    public void deliverProgress(byte[]... progress) {
        deliverResult(progress[0]);
        handledInProgress = true;
    }

    public final byte[] fetchBytes(String urlString) {
        HttpURLConnection urlConnection = null;
        InputStream is = null;

        byte[] data = null;
        ByteArrayOutputStream bytes = null;

        try {
            final URL url = new URL(replaceHost(urlString, config.getHost()));

            urlConnection = (HttpURLConnection) url.openConnection();
            clampTimeouts();
            urlConnection.setConnectTimeout(connectTimeoutMs);
            urlConnection.setReadTimeout(readTimeoutMs);
            urlConnection.setDoOutput(false);
            urlConnection.setRequestMethod("GET");
            urlConnection.setAllowUserInteraction(false);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("User-Agent", config.getUserAgent());
            urlConnection.setRequestProperty("Accept-Encoding", "identity");

            String[] cookies = config.getCookies();
            if (cookies != null && cookies.length > 0) {
                urlConnection.setRequestProperty("Cookie", String.join("; ", cookies));
            }

            is = urlConnection.getInputStream();
            // HttpURLConnection.getInputStream throws for HTTP error statuses, so this line runs
            // only once a readable response exists.
            responseCode = urlConnection.getResponseCode();

            bytes = new ByteArrayOutputStream(8 * 1024);
            byte[] buffer = new byte[4 * 1024];

            int bytesRead;
            while ((bytesRead = is.read(buffer)) != -1) {
                bytes.write(buffer, 0, bytesRead);
            }
            data = bytes.toByteArray();

            is.close();
        } catch (SocketTimeoutException e) {
            // Widen both timeouts for the following requests
            connectTimeoutMs *= 2;
            // Example: 3000 and 6000 become 6000 and 12000; further timeouts keep doubling until
            // clampTimeouts caps them at 12000 and 24000.
            readTimeoutMs *= 2;
            data = null;
        } catch (IOException e) {
            data = null;
        } finally {
            if (bytes != null) {
                try {
                    bytes.close();
                } catch (IOException e) {
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return data;
    }

    public final void clampTimeouts() {
        // Bounds are 3000 to 12000 ms for connecting and 6000 to 24000 ms for reading.
        if (connectTimeoutMs < 3000) {
            connectTimeoutMs = 3000;
        } else if (connectTimeoutMs > 12000) {
            connectTimeoutMs = 12000;
        }

        if (readTimeoutMs < 6000) {
            readTimeoutMs = 6000;
        } else if (readTimeoutMs > 24000) {
            readTimeoutMs = 24000;
        }
    }

    public final String replaceHost(String source, String host) {
        // Only the first match is replaced. host is a Matcher replacement string, so a $ or a
        // backslash in it is interpreted rather than copied.
        return hostPattern.matcher(source).replaceFirst(host);
    }

    public boolean isMarkedCancelled() {
        return cancelled;
    }

    /**
     * This flag is separate from AsyncTask's own cancel state.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}

package unnamed;

/**
 * Receives what a {@link UrlFetchTask} fetched: decodes the bytes, gets the result on the main thread
 * and names the cache the task reads and fills.
 */
public interface FetchCallback {
    ImageDrawable decode(byte[] data);

    void onFetched(UrlFetchTask task, ImageDrawable drawable, boolean fromNetwork);

    ImageCache getCache();
}

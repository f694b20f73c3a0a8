package unnamed;

/**
 * Receives the course of one request sent by {@link DateFormats}. Every call comes on the main
 * thread: onRequestStarted when it is sent, then onResponse (the server answered, possibly with a
 * refusal status) or onError (transport failure, code {@link DateFormats#TRANSPORT_ERROR}), then
 * onRequestFinished. A cancelled request gets no further calls.
 */
public interface RequestListener {

    void onRequestStarted(RequestKey key);

    void onRequestFinished(RequestKey key);

    void onProgress(RequestKey key, int progress, int max);

    void onResponse(RequestKey key, ServerResponse response);

    void onError(RequestKey key, int error, String message);
}

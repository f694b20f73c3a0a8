package unnamed;

/**
 * A listener for requests whose answer nobody waits for ("fire and forget"). It ignores the
 * course of the request; subclasses override {@link #onSuccess} (an OK answer), {@link #onError}
 * (a refusal or a transport failure) or {@link #onResponse} (every answer). The static accessors
 * all return the one shared ignoring instance.
 */
public abstract class ChatSource implements RequestListener {

    private static final ChatSource DEFAULT = new ChatSource() {
    };

    public static ChatSource getDefault() {
        return DEFAULT;
    }

    public static ChatSource getInstance() {
        return DEFAULT;
    }

    public static ChatSource defaultSource() {
        return DEFAULT;
    }

    @Override
    public void onRequestStarted(RequestKey key) {
        // nothing waits for the request
    }

    @Override
    public void onRequestFinished(RequestKey key) {
        // nothing waits for the request
    }

    @Override
    public void onProgress(RequestKey key, int progress, int max) {
        // no progress is shown
    }

    /** Routes an OK answer to onSuccess and a refusal to onError with its status and message. */
    @Override
    public void onResponse(RequestKey key, ServerResponse response) {
        if (response.isError()) {
            onError(key, response.getStatusCode(), response.getMessage());
        } else {
            onSuccess(key, response);
        }
    }

    public void onSuccess(RequestKey key, ServerResponse response) {
        // the answer is not needed
    }

    @Override
    public void onError(RequestKey key, int error, String message) {
        // a failed fire-and-forget request is dropped
    }
}

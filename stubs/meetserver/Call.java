package meetserver;

import org.json.JSONObject;

/**
 * Part of the stand-in of the app's server (for tests and the start command): one API call as an endpoint
 * sees it: the JSON body, the session of the cookie, and the session to set or end in the answer.
 */
public final class Call {
    private final Store store;
    private final String path;
    private final JSONObject body;
    private final String sessionToken;
    private final String userAgent;
    private String newSession;
    private boolean sessionEnded;

    Call(Store store, String path, JSONObject body, String sessionToken, String userAgent) {
        this.store = store;
        this.path = path;
        this.body = body;
        this.sessionToken = sessionToken;
        this.userAgent = userAgent;
    }

    public String path() {
        return path;
    }

    public JSONObject body() {
        return body;
    }

    public String userAgent() {
        return userAgent;
    }

    /** The signed-in user, or null when the call has no (live) session. */
    public User userOrNull() {
        return store.sessionUser(sessionToken);
    }

    /** The signed-in user; a call without a live session is refused with NO_SESSION. */
    public User me() throws Refusal {
        User user = userOrNull();
        if (user == null) {
            throw new Refusal(Status.NO_SESSION, "Please sign in again.");
        }
        return user;
    }

    /** Opens a session for the user; the answer sets it in the cookie. Answers the token. */
    public String startSession(User user) {
        newSession = store.startSession(user);
        return newSession;
    }

    /** Ends the call's session; the answer clears the cookie. */
    public void endSession() {
        if (sessionToken != null) {
            store.endSession(sessionToken);
        }
        sessionEnded = true;
    }

    String newSession() {
        return newSession;
    }

    boolean sessionEnded() {
        return sessionEnded;
    }

    // ---------------------------------------------------------------- body values

    /** The text under the key, trimmed; null when missing, null or blank. */
    public String text(String key) {
        if (!body.has(key) || body.isNull(key)) {
            return null;
        }
        String value = body.optString(key, "").trim();
        return value.isEmpty() ? null : value;
    }

    /** The text under the key; refused when missing or blank. */
    public String requireText(String key) throws Refusal {
        String value = text(key);
        if (value == null) {
            throw Refusal.error("Missing " + key + ".");
        }
        return value;
    }

    /** The whole number under the key; refused when missing or no number. */
    public long requireLong(String key) throws Refusal {
        Object value = body.opt(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                // refused below
            }
        }
        throw Refusal.error("Missing or bad " + key + ".");
    }

    /** The number under the key; refused when missing or no number. */
    public double requireDouble(String key) throws Refusal {
        double value = body.optDouble(key);
        if (Double.isNaN(value)) {
            throw Refusal.error("Missing or bad " + key + ".");
        }
        return value;
    }

    public int optInt(String key, int fallback) {
        return body.optInt(key, fallback);
    }

    public boolean optBoolean(String key) {
        return body.optBoolean(key);
    }

    /** The 1-based page of a paged call (at least 1). */
    public int page() {
        return Math.max(1, body.optInt("page", 1));
    }

    /** The page size of a paged call (1..100, default 20). */
    public int limit() {
        return Math.min(100, Math.max(1, body.optInt("limit", 20)));
    }
}

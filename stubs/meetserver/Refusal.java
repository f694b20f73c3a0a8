package meetserver;

import org.json.JSONObject;

/**
 * Part of the stand-in of the app's server (for tests and the start command): a refused API call, answered
 * as {@code {"@status": status, "message": text}} (plus {@code "data"} when given, e.g. for CAPTCHA_NEED).
 */
public class Refusal extends Exception {
    private static final long serialVersionUID = 1L;
    private final int status;
    private final JSONObject data;

    public Refusal(int status, String message) {
        this(status, message, null);
    }

    public Refusal(int status, String message, JSONObject data) {
        super(message);
        this.status = status;
        this.data = data;
    }

    /** An {@link Status#ERROR} refusal with the message. */
    public static Refusal error(String message) {
        return new Refusal(Status.ERROR, message);
    }

    public int status() {
        return status;
    }

    public JSONObject data() {
        return data;
    }
}

package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every meet server answer: {@code "@status"} (0 = OK, else a {@link LoginStatus} code or
 * {@link DateFormats#TRANSPORT_ERROR}), {@code "message"} on a refusal and an optional
 * {@code "data"} object. Subclasses override {@link #parseJson(JSONObject)} to read their payload;
 * {@link #readResponse(JSONObject)} reads the status first and the payload only on success.
 */
public class ServerResponse implements ApiResponse {

    public int status;
    public String message;
    public JSONObject data;

    /** Reads the status part, then the payload when the status is OK. */
    public final void readResponse(JSONObject json) {
        readStatus(json);
        if (!isError()) {
            parseJson(json);
        }
    }

    public final void readStatus(JSONObject json) {
        status = json.optInt("@status", 0);
        message = json.isNull("message") ? null : json.optString("message", null);
        data = json.optJSONObject("data");
    }

    /** The plain response has no payload beyond the status part. */
    @Override
    public void parseJson(JSONObject json) {
        readStatus(json);
    }

    /** Marks this response failed, e.g. after a transport error. */
    public void setError(int code, String message) {
        this.status = code;
        this.message = message;
    }

    @Override
    public boolean isError() {
        return status != 0;
    }

    public boolean hasError() {
        return isError();
    }

    @Override
    public int getStatusCode() {
        return status;
    }

    public int getStatus() {
        return status;
    }

    public int getErrorCode() {
        return status;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public JSONObject getData() {
        return data;
    }

    // ---- helpers for the subclasses' parseJson ----

    /**
     * The objects of a wrapped list {@code "key": {"item": [...]}}; a single object in place of the
     * array, or a bare array under the key, is accepted too. Never null.
     */
    public static List<JSONObject> items(JSONObject json, String key) {
        return items(json, key, "item");
    }

    public static List<JSONObject> items(JSONObject json, String key, String itemKey) {
        List<JSONObject> result = new ArrayList<>();
        if (json == null) {
            return result;
        }
        Object outer = json.opt(key);
        Object inner = outer;
        if (outer instanceof JSONObject) {
            inner = ((JSONObject) outer).opt(itemKey);
        }
        if (inner instanceof JSONArray) {
            JSONArray array = (JSONArray) inner;
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    result.add(o);
                }
            }
        } else if (inner instanceof JSONObject) {
            result.add((JSONObject) inner);
        }
        return result;
    }

    /** The texts of a wrapped list whose items are strings or {@code {"$": text}} objects. */
    public static List<String> texts(JSONObject json, String key) {
        List<String> result = new ArrayList<>();
        Object outer = json == null ? null : json.opt(key);
        Object inner = outer instanceof JSONObject ? ((JSONObject) outer).opt("item") : outer;
        if (inner instanceof JSONArray) {
            JSONArray array = (JSONArray) inner;
            for (int i = 0; i < array.length(); i++) {
                Object o = array.opt(i);
                String text = o instanceof JSONObject ? ((JSONObject) o).optString("$", null) : (o == null ? null : o.toString());
                if (text != null) {
                    result.add(text);
                }
            }
        } else if (inner instanceof JSONObject) {
            String text = ((JSONObject) inner).optString("$", null);
            if (text != null) {
                result.add(text);
            }
        } else if (inner instanceof String) {
            result.add((String) inner);
        }
        return result;
    }

    /** The user profiles of a wrapped list. */
    public static List<UserProfile> users(JSONObject json, String key) {
        List<UserProfile> result = new ArrayList<>();
        for (JSONObject o : items(json, key)) {
            result.add(user(o));
        }
        return result;
    }

    /** A user profile parsed from the object, or null for null. */
    public static UserProfile user(JSONObject o) {
        if (o == null) {
            return null;
        }
        UserProfile user = new UserProfile();
        user.parseJson(o);
        return user;
    }

    /** A string attribute, null when absent. */
    public static String text(JSONObject json, String key) {
        return json == null || json.isNull(key) ? null : json.optString(key, null);
    }
}

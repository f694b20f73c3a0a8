package meetserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in of the app's server (for tests and the start command): JSON helpers without checked
 * exceptions, the wrapped-list shape ({@code "xs":{"item":[...]}}) and the protocol's date formats
 * ({@code yyyy-MM-dd} and {@code yyyy-MM-dd HH:mm:ss}, both UTC).
 */
public final class Json {
    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    public static final DateTimeFormatter DATE_TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

    private Json() {
    }

    /** An object of alternating keys and values; null values are left out. */
    public static JSONObject obj(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            put(json, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return json;
    }

    /** Puts the value (null leaves the key out) and answers the object. */
    public static JSONObject put(JSONObject json, String key, Object value) {
        try {
            return value == null ? json : json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key + ": " + e.getMessage(), e);
        }
    }

    /** {@code {itemKey: [items]}}, the wrapper of a list ({@code "photos":{"photo":[...]}}). */
    public static JSONObject wrap(String itemKey, Collection<?> items) {
        return obj(itemKey, new JSONArray(items));
    }

    public static String date(LocalDate date) {
        return date == null ? null : DATE.format(date);
    }

    public static String dateTime(Instant time) {
        return time == null ? null : DATE_TIME.format(time);
    }

    /** Parses yyyy-MM-dd; null for a missing or bad value. */
    public static LocalDate parseDate(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text, DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** Parses yyyy-MM-dd HH:mm:ss (UTC); null for a missing or bad value. */
    public static Instant parseDateTime(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return Instant.from(DATE_TIME.parse(text));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** The array under the key, or the single object under it as a one-element array, or an empty array. */
    public static JSONArray array(JSONObject json, String key) {
        if (json == null) {
            return new JSONArray();
        }
        Object value = json.opt(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        JSONArray array = new JSONArray();
        if (value != null && value != JSONObject.NULL) {
            array.put(value);
        }
        return array;
    }
}

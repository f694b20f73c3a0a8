package unnamed;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reading helpers for the server's JSON, which maps XML: attributes are "@name", text is "$",
 * and repeated children are wrapped ({"photos":{"photo":[...]}}). A wrapper holding one child may
 * carry the object itself in place of an array.
 */
public final class JsonParsing {

    private JsonParsing() {
    }

    /**
     * The date under key, or null when it is missing or unparsable.
     */
    public static Date optDate(JSONObject json, String key, DateConverter converter) {
        if (json == null || json.isNull(key)) {
            return null;
        }
        return converter.parse(json.optString(key, null));
    }

    public static Date readDate(JSONObject json, String key, DateConverter converter) {
        return optDate(json, key, converter);
    }

    /**
     * The array under key; a single object there is returned as an array of one. Null when the
     * key is missing.
     */
    public static JSONArray optArray(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        Object value = json.opt(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof JSONObject) {
            JSONArray array = new JSONArray();
            array.put(value);
            return array;
        }
        return null;
    }

    /**
     * The entries json[outer][inner]. An outer wrapper without entries gives an empty array; a
     * missing wrapper gives null.
     */
    public static JSONArray optNestedArray(JSONObject json, String outer, String inner) {
        if (json == null) {
            return null;
        }
        Object wrapper = json.opt(outer);
        if (wrapper instanceof JSONArray) {
            return (JSONArray) wrapper;
        }
        if (!(wrapper instanceof JSONObject)) {
            return null;
        }
        JSONArray array = optArray((JSONObject) wrapper, inner);
        return array != null ? array : new JSONArray();
    }

    /**
     * Parses every object of the array into a new instance of the prototype and adds it to list.
     */
    @SuppressWarnings("unchecked")
    public static void parseArray(JSONArray array, List list, Parser prototype) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.optJSONObject(i);
            if (entry != null) {
                JsonXmlParsable item = prototype.newInstance();
                item.parseJson(entry);
                list.add(item);
            }
        }
    }

    /**
     * Parses the entries under parent[key] (an array or a single object) into list.
     */
    public static void parseList(JSONObject parent, String key, List list, Parser prototype) {
        parseArray(optArray(parent, key), list, prototype);
    }

    /**
     * Lets target read the object under key. Returns false, leaving target as it was, when there
     * is no object there.
     */
    public static boolean readObject(JSONObject json, String key, JsonXmlParsable target) {
        JSONObject value = json == null ? null : json.optJSONObject(key);
        if (value == null) {
            return false;
        }
        target.parseJson(value);
        return true;
    }
}

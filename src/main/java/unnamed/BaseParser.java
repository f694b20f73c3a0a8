package unnamed;

import java.util.List;

import org.json.JSONObject;

/**
 * A response that parses a list of entries out of the document: subclasses fill items in
 * parse(JSONObject).
 */
public abstract class BaseParser extends ServerResponse {

    public List items;

    public abstract void parse(JSONObject root);

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        parse(json);
    }

    /**
     * The object under name, or null when root is null or has none there.
     */
    public static JSONObject child(JSONObject root, String name) {
        return root == null ? null : root.optJSONObject(name);
    }
}

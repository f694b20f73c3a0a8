package unnamed;

import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * A model that reads itself from the server's JSON (attributes as "@name", text as "$") or from
 * the same document as XML, and makes fresh instances of itself for list parsing.
 */
public interface JsonXmlParsable {

    void parseJson(JSONObject json);

    /**
     * Models that only come as JSON (such as Giphy's answers) have no XML form.
     */
    default void parseXml(Element element) {
        throw new UnsupportedOperationException(getClass().getName() + " has no XML form");
    }

    JsonXmlParsable newInstance();
}

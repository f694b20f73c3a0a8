/*
 * Holds one voice attachment: its id, url, size and duration. It is filled from JSON keys that
 * carry an "@" prefix, or from XML attributes with the same names and no prefix. newInstance lets
 * a generic parser make fresh objects.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * A voice message attached to a chat message ({"@id", "@url", "@size" in bytes, "@duration" in
 * seconds}).
 */
public class AudioSource implements JsonXmlParsable, Parser, Serializable {
    public String id;
    public String url;
    public int size;
    public int duration;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getSize() {
        return size;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public AudioSource newInstance() {
        return new AudioSource();
    }

    @Override
    public void parseJson(JSONObject json) {
        // When a key is missing, optString with a null fallback leaves id and url null, and optInt
        // leaves size and duration at 0.
        id = json.optString("@id", null);
        url = json.optString("@url", null);
        size = json.optInt("@size");
        duration = json.optInt("@duration");
    }

    @Override
    public void parseXml(Element element) {
        // getAttribute returns an empty string for a missing attribute, so a parsed XML id is
        // never null.
        id = element.getAttribute("id");
        url = element.getAttribute("url");
        size = XmlParsing.getInt(element, "size");
        duration = XmlParsing.getInt(element, "duration");
    }
}

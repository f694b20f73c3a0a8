package unnamed;

import java.io.Serializable;

import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * A video attached to a chat message ({"@id", "@url", "@thumbnailUrl", "@size" in bytes,
 * "@duration" in seconds}).
 */
public class VideoSource implements Video, JsonXmlParsable, Parser, Serializable {
    public String id;
    public String url;
    public String thumbnailUrl;
    public int size;
    public int duration;

    public String getId() {
        return id;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getSize() {
        return size;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public VideoSource newInstance() {
        return new VideoSource();
    }

    @Override
    public void parseJson(JSONObject json) {
        id = json.optString("@id", null);
        url = json.optString("@url", null);
        thumbnailUrl = json.optString("@thumbnailUrl", null);
        size = json.optInt("@size");
        duration = json.optInt("@duration");
    }

    @Override
    public void parseXml(Element element) {
        id = element.getAttribute("id");
        url = element.getAttribute("url");
        thumbnailUrl = element.getAttribute("thumbnailUrl");
        size = XmlParsing.getInt(element, "size");
        duration = XmlParsing.getInt(element, "duration");
    }
}

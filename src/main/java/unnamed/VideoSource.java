package unnamed;

import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * A video attached to a chat message: an attached file as AudioSource reads it ({"@id", "@url",
 * "@size" in bytes, "@duration" in seconds}), with its "@thumbnailUrl".
 */
public class VideoSource extends AudioSource implements Video {
    public String thumbnailUrl;

    @Override
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public VideoSource newInstance() {
        return new VideoSource();
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        thumbnailUrl = json.optString("@thumbnailUrl", null);
    }

    @Override
    public void parseXml(Element element) {
        super.parseXml(element);
        thumbnailUrl = element.getAttribute("thumbnailUrl");
    }
}

/*
 * Holds a received gift and fills it from either a JSON object or an XML element, with the sender
 * as a nested profile. The two parsers treat absent values differently. In JSON a missing title or
 * URL becomes null, while a missing XML attribute becomes an empty string.
 */
package unnamed;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * A gift a user received ({"@id", "@title", "@imageUrl", "@time" (dateTime), "sender":
 * {UserProfile}}).
 */
public class Gift implements JsonXmlParsable, Parser, Serializable {
    public long id;
    public String title;
    public String imageUrl;
    public Date time;
    public UserProfile sender;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * getImageUrl, getImage and getPhoto all return the same field.
     */
    public String getImage() {
        return imageUrl;
    }

    public String getPhoto() {
        return imageUrl;
    }

    public Date getTime() {
        return time;
    }

    public UserProfile getSender() {
        return sender;
    }

    @Override
    public Gift newInstance() {
        return new Gift();
    }

    @Override
    public void parseJson(JSONObject json) {
        id = json.optLong("@id");
        title = json.optString("@title", null);
        imageUrl = json.optString("@imageUrl", null);
        time = JsonParsing.optDate(json, "@time", DateFormats.dateTime);
        JSONObject senderJson = json.optJSONObject("sender");
        // The sender is only set when present and never cleared, so a Gift parsed twice keeps the
        // earlier sender if the second source has none.
        if (senderJson != null) {
            sender = new UserProfile();
            sender.parseJson(senderJson);
        }
    }

    @Override
    public void parseXml(Element element) {
        id = XmlParsing.getLong(element, "id");
        // By DOM rules getAttribute gives an empty string, not null, for an absent attribute.
        title = element.getAttribute("title");
        imageUrl = element.getAttribute("imageUrl");
        time = XmlParsing.getDate(element, "time", DateFormats.dateTime);
        Element senderElement = XmlParsing.getChild(element, "sender");
        if (senderElement != null) {
            sender = new UserProfile();
            sender.parseXml(senderElement);
        }
    }
}

/*
 * Holds one news-feed entry and fills it from either a JSON object or an XML element; both parse
 * methods set the same fields. The is... checks compare the stored type with the five type
 * constants, so at most one of them is true for an entry. Each parse replaces the image and gift
 * lists with new ones, but replaces the user only when a user object or element is present.
 * newInstance makes an empty Buzz, the way the Image and Gift passed to the list parsers here
 * serve as prototypes.
 */
package unnamed;

import com.talbevan.android.meetserver.models.Image;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * One news-feed entry about a user ({"@id", "@type" (photo | gift | status | registration |
 * lookAtMe), "@date", "@statusText" (or "@text"), "user": {UserProfile}, "images": {"item":
 * [{Image}]} (or one "@imageUrl"), "gifts": {"item": [{Gift}]}}).
 */
public class Buzz implements JsonXmlParsable, Parser, Serializable {
    public static final String PHOTO = "photo";
    public static final String GIFT = "gift";
    public static final String STATUS = "status";
    public static final String REGISTRATION = "registration";
    public static final String LOOK_AT_ME = "lookAtMe";

    public long id;
    public String type;
    public Date date;
    public String statusText;
    public UserProfile user;
    /**
     * Empty, not null, before any parse.
     */
    public List<Image> images = new ArrayList<>();
    public List<Gift> gifts = new ArrayList<>();

    public long getId() {
        return id;
    }

    public Date getDate() {
        return date;
    }

    public UserProfile getUser() {
        return user;
    }

    public boolean isPhotoAdded() {
        // Constant first, so an entry with no "@type" (type null) gives false instead of throwing.
        return PHOTO.equals(type);
    }

    public List<Image> getImages() {
        return images;
    }

    public boolean isGiftSent() {
        return GIFT.equals(type);
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public boolean isStatusChanged() {
        return STATUS.equals(type);
    }

    public String getStatusText() {
        return statusText;
    }

    public boolean isRegistration() {
        return REGISTRATION.equals(type);
    }

    public boolean isFirstAtLookAtMe() {
        return LOOK_AT_ME.equals(type);
    }

    @Override
    public Buzz newInstance() {
        return new Buzz();
    }

    @Override
    public void parseJson(JSONObject json) {
        id = json.optLong("@id");
        type = json.optString("@type", null);
        date = JsonParsing.optDate(json, "@date", DateFormats.dateTime);
        // With "@statusText" absent, "@text" is used, e.g. {"@text":"hi"} gives "hi"; with neither
        // key, null.
        statusText = json.optString("@statusText", json.optString("@text", null));
        JSONObject userJson = json.optJSONObject("user");
        // With no "user" object an earlier user stays.
        if (userJson != null) {
            user = new UserProfile();
            user.parseJson(userJson);
        }
        images = new ArrayList<>();
        JsonParsing.parseArray(JsonParsing.optNestedArray(json, "images", "item"), images, new Image());
        // The single URL is used only if the item list gave nothing: {"@imageUrl":"u"} yields one
        // Image with url u.
        if (images.isEmpty() && json.has("@imageUrl")) {
            Image image = new Image();
            image.setUrl(json.optString("@imageUrl"));
            images.add(image);
        }
        gifts = new ArrayList<>();
        JsonParsing.parseArray(JsonParsing.optNestedArray(json, "gifts", "item"), gifts, new Gift());
    }

    @Override
    public void parseXml(Element element) {
        id = XmlParsing.getLong(element, "id");
        // getAttribute gives an empty string, not null, when the attribute is missing.
        type = element.getAttribute("type");
        date = XmlParsing.getDate(element, "date", DateFormats.dateTime);
        // No "text" fallback here, unlike parseJson.
        statusText = element.getAttribute("statusText");
        Element userElement = XmlParsing.getChild(element, "user");
        if (userElement != null) {
            user = new UserProfile();
            user.parseXml(userElement);
        }
        images = new ArrayList<>();
        Element imagesElement = XmlParsing.getChild(element, "images");
        if (imagesElement != null) {
            XmlParsing.parseChildren(imagesElement, "item", images, new Image());
        }
        gifts = new ArrayList<>();
        Element giftsElement = XmlParsing.getChild(element, "gifts");
        if (giftsElement != null) {
            XmlParsing.parseChildren(giftsElement, "item", gifts, new Gift());
        }
    }
}

/*
 * Holds a photo comment, built here from an author and text before sending or filled from the
 * server's JSON or XML. Both parse methods set id, date and text, and set the author only when a
 * user object or element is present.
 */
package unnamed;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * A comment on a photo ({"@id", "@date" (dateTime), "@text", "user": {UserProfile}}). One written
 * here has no id and no date until the server stores it.
 */
public class Comment implements CommentItem, JsonXmlParsable, Parser, Serializable {
    public long id;
    public Date date;
    public String text;
    public UserProfile user;

    public Comment() {
    }

    /**
     * For a comment being written: id stays 0 and date null until the server's copy is read in.
     */
    public Comment(UserProfile author, String text) {
        this.user = author;
        this.text = text;
    }

    public long getId() {
        return id;
    }

    @Override
    public UserProfile getUser() {
        return user;
    }

    @Override
    public Date getDate() {
        return date;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public Comment newInstance() {
        return new Comment();
    }

    @Override
    public void parseJson(JSONObject json) {
        id = json.optLong("@id");
        date = JsonParsing.optDate(json, "@date", DateFormats.dateTime);
        text = json.optString("@text", null);
        JSONObject userJson = json.optJSONObject("user");
        // Without a "user" object the author set before stays.
        if (userJson != null) {
            user = new UserProfile();
            user.parseJson(userJson);
        }
    }

    @Override
    public void parseXml(Element element) {
        id = XmlParsing.getLong(element, "id");
        date = XmlParsing.getDate(element, "date", DateFormats.dateTime);
        // getAttribute gives an empty string when the attribute is missing, where parseJson gives
        // null.
        text = element.getAttribute("text");
        Element userElement = XmlParsing.getChild(element, "user");
        if (userElement != null) {
            user = new UserProfile();
            user.parseXml(userElement);
        }
    }
}

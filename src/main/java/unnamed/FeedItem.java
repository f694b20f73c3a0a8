package unnamed;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Date;

/** One newsfeed entry: who did what (a new photo, a status, a gift ...), when, and its link. */
public class FeedItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public long id;
    public String type;
    public Date date;
    public String text;
    public String imageUrl;
    public String link;
    public UserProfile user;

    public void parseJson(JSONObject json) {
        id = json.optLong("@id");
        type = ServerResponse.text(json, "@type");
        date = JsonParsing.optDate(json, "@date", DateFormats.dateTime);
        text = ServerResponse.text(json, "@text");
        imageUrl = ServerResponse.text(json, "@imageUrl");
        link = ServerResponse.text(json, "@link");
        user = ServerResponse.user(json.optJSONObject("user"));
    }

    public long getId() {
        return id;
    }

    /** photo, status, gift, registration or lookAtMe. */
    public String getType() {
        return type;
    }

    public Date getDate() {
        return date;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public UserProfile getUser() {
        return user;
    }
}

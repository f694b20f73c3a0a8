package unnamed;

import com.talbevan.fastmeet.R;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * A want-date match ({"@id", "@matchDate", "@delayDate" (dateTime), "user": {UserProfile}}). A
 * closed match has no user yet: it opens by itself at the delay date, or when paid for.
 */
public class DateMatch implements JsonXmlParsable, Parser, Serializable {
    public long id;
    public Date matchDate;
    public Date delayDate;
    public UserProfile user;

    public long getId() {
        return id;
    }

    /**
     * Null while the match is closed.
     */
    public UserProfile getUser() {
        return user;
    }

    public Date getMatchDate() {
        return matchDate;
    }

    public Date getDelayDate() {
        return delayDate;
    }

    /**
     * The locked picture a closed match shows in place of an avatar.
     */
    public Placeholder getPlaceholder() {
        return new Placeholder(R.drawable.ng_adult_icon);
    }

    @Override
    public DateMatch newInstance() {
        return new DateMatch();
    }

    @Override
    public void parseJson(JSONObject json) {
        id = json.optLong("@id");
        matchDate = JsonParsing.optDate(json, "@matchDate", DateFormats.dateTime);
        delayDate = JsonParsing.optDate(json, "@delayDate", DateFormats.dateTime);
        JSONObject userJson = json.optJSONObject("user");
        user = null;
        if (userJson != null) {
            user = new UserProfile();
            user.parseJson(userJson);
        }
    }

    @Override
    public void parseXml(Element element) {
        id = XmlParsing.getLong(element, "id");
        matchDate = XmlParsing.getDate(element, "matchDate", DateFormats.dateTime);
        delayDate = XmlParsing.getDate(element, "delayDate", DateFormats.dateTime);
        Element userElement = XmlParsing.getChild(element, "user");
        user = null;
        if (userElement != null) {
            user = new UserProfile();
            user.parseXml(userElement);
        }
    }
}

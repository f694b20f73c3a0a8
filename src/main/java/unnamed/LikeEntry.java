package unnamed;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Date;

/** A user who wants to date me, with the date of the "yes". */
public class LikeEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    public UserProfile user;
    public Date likeDate;

    public void parseJson(JSONObject json) {
        user = ServerResponse.user(json.optJSONObject("user"));
        likeDate = JsonParsing.optDate(json, "@date", DateFormats.dateTime);
    }

    public UserProfile getUser() {
        return user;
    }

    public UserProfile getProfile() {
        return user;
    }

    public Date getLikeDate() {
        return likeDate;
    }
}

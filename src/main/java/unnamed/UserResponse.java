package unnamed;

import org.json.JSONObject;

/** One user's full profile: {@code "user"}. */
public class UserResponse extends ServerResponse {

    /** The profile to fill in place (the one on screen), or null for a new one. */
    public UserProfile user;

    @Override
    public void parseJson(JSONObject json) {
        if (user != null && json.optJSONObject("user") != null) {
            user.parseJson(json.optJSONObject("user"));
        } else {
            user = user(json.optJSONObject("user"));
        }
    }

    public UserProfile getUser() {
        return user;
    }
}

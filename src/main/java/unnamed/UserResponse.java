package unnamed;

import org.json.JSONObject;

/** One user's full profile: {@code "user"}. */
public class UserResponse extends ServerResponse {

    public UserProfile user;

    @Override
    public void parseJson(JSONObject json) {
        user = user(json.optJSONObject("user"));
    }

    public UserProfile getUser() {
        return user;
    }
}

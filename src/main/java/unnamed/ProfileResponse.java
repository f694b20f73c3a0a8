package unnamed;

import org.json.JSONObject;

/** The signed-in user's own profile: {@code "profile"}. */
public class ProfileResponse extends ServerResponse {

    public UserProfile profile;

    @Override
    public void parseJson(JSONObject json) {
        profile = user(json.optJSONObject("profile"));
    }

    public UserProfile getProfile() {
        return profile;
    }
}

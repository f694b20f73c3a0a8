package unnamed;

import org.json.JSONObject;

import java.util.List;

/** A list of users with the list's total: {@code "@total"} and {@code "users"}. */
public class UserListResponse extends ServerResponse {

    public int total;
    public List<UserProfile> users;

    @Override
    public void parseJson(JSONObject json) {
        total = json.optInt("@total");
        users = users(json, "users");
    }

    public List<UserProfile> getUsers() {
        return users;
    }

    public int getTotal() {
        return total;
    }
}

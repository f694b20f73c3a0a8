package unnamed;

import org.json.JSONObject;

import java.util.List;

/**
 * A page of the look-at-me ranking: my bid ({@code "@points"}), the count of this page, the total
 * and the ranked users.
 */
public class GiftResponse extends ServerResponse {

    public int points;
    public int count;
    public int total;
    public List<UserProfile> users;

    @Override
    public void parseJson(JSONObject json) {
        points = json.optInt("@points");
        users = users(json, "users");
        count = json.optInt("@count", users.size());
        total = json.optInt("@total");
    }

    /** My current bid in points. */
    public int getPoints() {
        return points;
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    public List<UserProfile> getUsers() {
        return users;
    }
}

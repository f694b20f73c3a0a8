package unnamed;

import org.json.JSONObject;

import java.util.List;

/** A page of users with the list's total: {@code "@totalCount"} and {@code "items"}. */
public class PagedResult extends ServerResponse implements PageResponse<UserProfile> {

    public int totalCount;
    public List<UserProfile> items;

    @Override
    public void parseJson(JSONObject json) {
        totalCount = json.optInt("@totalCount");
        items = users(json, "items");
    }

    @Override
    public List<UserProfile> getItems() {
        return items;
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }
}

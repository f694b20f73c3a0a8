package unnamed;

import org.json.JSONObject;

import java.util.List;

/** A page of the search for the profile gallery: {@code "@nextPage"} and {@code "items"}. */
public class ListPageResponse extends ServerResponse implements ListResponse<UserProfile> {

    public int nextPage;
    public List<UserProfile> items;

    @Override
    public void parseJson(JSONObject json) {
        items = users(json, "items");
        nextPage = json.optInt("@nextPage");
    }

    @Override
    public int getNextPage() {
        return nextPage;
    }

    @Override
    public List<UserProfile> getItems() {
        return items;
    }
}

package unnamed;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A page of the users who want to date me: {@code "items"} and {@code "@hasMore"}. */
public class LikesResponse extends ServerResponse {

    public List<LikeItem> items;
    public boolean hasMore;

    @Override
    public void parseJson(JSONObject json) {
        hasMore = json.optBoolean("@hasMore");
        items = new ArrayList<>();
        for (JSONObject o : items(json, "items")) {
            LikeItem item = new LikeItem();
            item.parseJson(o);
            items.add(item);
        }
    }

    public List<LikeItem> getItems() {
        return items;
    }

    public boolean hasMore() {
        return hasMore;
    }
}

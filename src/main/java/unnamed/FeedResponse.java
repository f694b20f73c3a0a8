/*
 * Parses one newsfeed page from JSON: the entries first, then the count and the more-pages flag.
 * The count falls back to the number of entries parsed.
 */
package unnamed;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A page of the newsfeed: its items, their count, and whether more follow. */
public class FeedResponse extends ServerResponse {

    public int itemCount;
    public boolean extraPage;
    public List<FeedItem> items;

    @Override
    public void parseJson(JSONObject json) {
        items = new ArrayList<>();
        for (JSONObject o : items(json, "items")) {
            FeedItem item = new FeedItem();
            item.parseJson(o);
            items.add(item);
        }
        // Must run after the items loop, since the default is the parsed size; for example 20
        // entries and no "@itemCount" give 20.
        itemCount = json.optInt("@itemCount", items.size());
        // False when the key is absent, which reads as the last page.
        extraPage = json.optBoolean("@hasExtraPage");
    }

    public int getItemCount() {
        return itemCount;
    }

    public boolean hasExtraPage() {
        return extraPage;
    }

    public List<FeedItem> getItems() {
        return items;
    }
}

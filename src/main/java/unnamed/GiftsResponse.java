package unnamed;

import org.json.JSONObject;

import java.util.ArrayList;

/** A page of the gifts a user received: {@code "items"} and {@code "@total"}. */
public class GiftsResponse extends PagedResponse<Gift> {

    @Override
    public void parseJson(JSONObject json) {
        total = json.optInt("@total");
        items = new ArrayList<>();
        for (JSONObject o : items(json, "items")) {
            Gift gift = new Gift();
            gift.parseJson(o);
            items.add(gift);
        }
    }
}

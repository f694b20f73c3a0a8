/*
 * Turns the "gifts" entries of a JSON answer into catalogue GiftTag objects, in the order the
 * server sends them, building a new list on every parse.
 */
package unnamed;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The gifts one can send, with their prices: {@code "gifts"}. */
public class GiftCatalogResponse extends ServerResponse {

    public List<GiftTags.GiftTag> gifts;

    @Override
    public void parseJson(JSONObject json) {
        gifts = new ArrayList<>();
        for (JSONObject o : items(json, "gifts")) {
            GiftTags.GiftTag gift = new GiftTags.GiftTag();
            gift.parseJson(o);
            gifts.add(gift);
        }
    }

    public List<GiftTags.GiftTag> getGifts() {
        return gifts;
    }
}

/*
 * Parses the server's list of wishes: each object under "wishes" becomes a new Wish through
 * Wish.parseJson, collected in order into a list that each parse replaces.
 */
package unnamed;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The active wishes of other users: {@code "wishes"}. */
public class WishesResponse extends ServerResponse {

    public List<Wish> wishes;

    @Override
    public void parseJson(JSONObject json) {
        wishes = new ArrayList<>();
        for (JSONObject o : items(json, "wishes")) {
            Wish wish = new Wish();
            wish.parseJson(o);
            wishes.add(wish);
        }
    }

    public List<Wish> getWishes() {
        return wishes;
    }
}

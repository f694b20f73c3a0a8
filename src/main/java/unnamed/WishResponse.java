package unnamed;

import org.json.JSONObject;

/** My wish as the server stored it: {@code "wish"}. */
public class WishResponse extends ServerResponse {

    public Wish wish;

    @Override
    public void parseJson(JSONObject json) {
        JSONObject wishJson = json.optJSONObject("wish");
        if (wishJson != null) {
            wish = new Wish();
            wish.parseJson(wishJson);
        }
    }

    public Wish getWish() {
        return wish;
    }
}

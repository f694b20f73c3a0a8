/*
 * Parses a price list response into one ServiceEntry for each object in the "prices" array.
 */
package unnamed;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The point price list ({@code pointPrices}, {@code userPrices}): {@code "prices"}. */
public class AuthResponse extends ServerResponse {

    public List<ServiceEntry> prices = new ArrayList<>();

    @Override
    public void parseJson(JSONObject json) {
        // Each parse starts a new list, so parsing again replaces the earlier entries rather than
        // adding to them.
        prices = new ArrayList<>();
        for (JSONObject o : items(json, "prices")) {
            ServiceEntry entry = new ServiceEntry();
            entry.parseJson(o);
            prices.add(entry);
        }
    }

    public List<ServiceEntry> getPrices() {
        return prices;
    }
}

/*
 * Reads the service price list answer into ServicePrice entries and lets callers iterate over them
 * directly.
 */
package unnamed;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The service price list ({@code servicePrices}): {@code "prices": {"item": [...]}}. */
public class ServiceRequestResult extends ServerResponse implements Iterable<ServicePrice> {

    public List<ServicePrice> prices = new ArrayList<>();

    @Override
    public void parseJson(JSONObject json) {
        // A fresh list on each parse. readResponse calls this only on an OK status, so a failed
        // answer leaves the empty initial list.
        prices = new ArrayList<>();
        for (JSONObject o : items(json, "prices")) {
            ServicePrice price = new ServicePrice();
            price.parseJson(o);
            prices.add(price);
        }
    }

    public List<ServicePrice> getPrices() {
        return prices;
    }

    @Override
    public Iterator<ServicePrice> iterator() {
        return prices.iterator();
    }
}

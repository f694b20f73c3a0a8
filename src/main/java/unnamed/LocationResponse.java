/*
 * Parses a location catalogue answer into three lists of LocationItem, one per key. Each key is
 * read by the same helper, which builds a LocationItem for every object that items yields.
 */
package unnamed;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the location catalogue: {@code "countries"}, {@code "states"} or {@code "cities"},
 * whichever the request asked for.
 */
public class LocationResponse extends ServerResponse {

    public List<LocationItem> countries;
    public List<LocationItem> states;
    public List<LocationItem> cities;

    @Override
    public void parseJson(JSONObject json) {
        // All three keys are parsed on every call, so the lists the request did not ask for end up
        // empty rather than null.
        countries = parseItems(json, "countries");
        states = parseItems(json, "states");
        cities = parseItems(json, "cities");
    }

    private static List<LocationItem> parseItems(JSONObject json, String key) {
        List<LocationItem> list = new ArrayList<>();
        for (JSONObject o : items(json, key)) {
            LocationItem item = new LocationItem();
            item.parseJson(o);
            list.add(item);
        }
        return list;
    }

    public List<LocationItem> getCountries() {
        return countries;
    }

    public List<LocationItem> getStates() {
        return states;
    }

    public List<LocationItem> getCities() {
        return cities;
    }
}

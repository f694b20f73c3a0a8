/*
 * Builds the list of location addresses from a search answer, with one LocationAddress parsed from
 * each object under the locations key.
 */
package unnamed;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The hits of a location search: {@code "locations"}. */
public class LocationSearchResult extends ServerResponse {

    public List<LocationAddress> locations = new ArrayList<>();

    @Override
    public void parseJson(JSONObject json) {
        // A fresh list on each parse, so parsing again replaces the earlier hits instead of adding
        // to them.
        locations = new ArrayList<>();
        for (JSONObject o : items(json, "locations")) {
            LocationAddress address = new LocationAddress();
            address.parseJson(o);
            locations.add(address);
        }
    }

    public List<LocationAddress> getLocations() {
        return locations;
    }
}

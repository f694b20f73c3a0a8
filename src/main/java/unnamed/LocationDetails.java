package unnamed;

import org.json.JSONObject;

/** The location the server resolved and stored for the user: its display text and city id. */
public class LocationDetails extends ServerResponse {

    public String location;
    public long locationId;

    @Override
    public void parseJson(JSONObject json) {
        location = text(json, "@location");
        locationId = json.optLong("@locationId");
    }

    public String getLocation() {
        return location;
    }

    public long getLocationId() {
        return locationId;
    }
}

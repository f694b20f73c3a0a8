package unnamed;

import org.json.JSONObject;

import java.io.Serializable;

/** A hit of the location search: a city id and its full display name. */
public class LocationAddress implements Serializable {

    private static final long serialVersionUID = 1L;

    public long locationId;
    public String name;

    public void parseJson(JSONObject json) {
        locationId = json.optLong("@locationId");
        name = ServerResponse.text(json, "@name");
    }

    public long getLocationId() {
        return locationId;
    }

    @Override
    public String toString() {
        return name != null ? name : "";
    }
}

package unnamed;

import org.json.JSONObject;

import java.io.Serializable;

/** A country, state or city of the location catalogue; lists show its name. */
public class LocationItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public long id;
    public String name;

    public void parseJson(JSONObject json) {
        id = json.optLong("@id");
        name = ServerResponse.text(json, "@name");
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name != null ? name : "";
    }
}

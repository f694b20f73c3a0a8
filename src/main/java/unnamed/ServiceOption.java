package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One way to buy a paid service with points ({"@id", "@amount" in points, "@service" (a
 * ServiceType name), "@title"}).
 */
public class ServiceOption implements Serializable {
    public long id;
    public int amount;
    public ServiceType service;
    public String title;

    public long getId() {
        return id;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * The service this option buys, or null for an unknown name.
     */
    public ServiceType getService() {
        return service;
    }

    public String getTitle() {
        return title;
    }

    public void parseJson(JSONObject json) {
        id = json.optLong("@id");
        amount = json.optInt("@amount");
        service = ServiceType.fromId(json.optString("@service", null));
        title = json.optString("@title", null);
    }
}

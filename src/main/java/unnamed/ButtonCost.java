package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The price in points of a paid button ({"@id" (a PaidAction id), "@cost"}).
 */
public class ButtonCost implements Serializable {
    public String id;
    public int cost;

    public String getId() {
        return id;
    }

    public int getCost() {
        return cost;
    }

    public void parseJson(JSONObject json) {
        id = json.optString("@id", null);
        cost = json.optInt("@cost");
    }
}

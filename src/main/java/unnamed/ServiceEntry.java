package unnamed;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * A point package of the point price list: a Play product giving points, with its bonus lines
 * and discount label.
 */
public class ServiceEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    public String productId;
    public int points;
    public String name;
    public String discount;
    public String[] bonusLines;

    public void parseJson(JSONObject json) {
        productId = ServerResponse.text(json, "@productId");
        if (productId == null) {
            productId = ServerResponse.text(json, "@id");
        }
        points = json.optInt("@points");
        name = ServerResponse.text(json, "@name");
        discount = ServerResponse.text(json, "@discount");
        List<String> lines = ServerResponse.texts(json, "bonusLines");
        bonusLines = lines.toArray(new String[0]);
    }

    /** The product id, which identifies the package to the billing manager. */
    public String getId() {
        return productId;
    }

    public String getProductId() {
        return productId;
    }

    public String getSku() {
        return productId;
    }

    public int getPoints() {
        return points;
    }

    public String getName() {
        return name;
    }

    /** E.g. "-33%", or null. */
    public String getDiscount() {
        return discount;
    }

    public String[] getBonusLines() {
        return bonusLines;
    }
}

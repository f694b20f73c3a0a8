package unnamed;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An entry of the service price list: a Play product that buys a paid service, with the
 * service's id and its price in points.
 */
public class PointEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    public long id;
    public String productId;
    public String serviceId;
    public int price;
    public String title;

    public void parseJson(JSONObject json) {
        id = json.optLong("@id");
        productId = ServerResponse.text(json, "@productId");
        serviceId = ServerResponse.text(json, "@serviceId");
        price = json.optInt("@price");
        title = ServerResponse.text(json, "@title");
    }

    public long getId() {
        return id;
    }

    public String getProductId() {
        return productId;
    }

    /** The billing SKU, which is the product id. */
    public String getSku() {
        return productId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public int getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return title != null ? title : String.valueOf(productId);
    }
}

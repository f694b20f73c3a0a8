/*
 * Holds one product, order and token, given directly, unlike Play's JSON-parsing class.
 */
package playbilling;

import java.util.Collections;
import java.util.List;

/** Stand-in of Google Play Billing's Purchase: the product bought, its order and token. */
public final class Purchase {
    private final String productId;
    private final String orderId;
    private final String purchaseToken;

    public Purchase(String productId, String orderId, String purchaseToken) {
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}

package playbilling;

/** Stand-in of Google Play Billing's ProductDetails: a product and its price as the store shows it. */
public final class ProductDetails {
    private final String productId;
    private final String formattedPrice;

    public ProductDetails(String productId, String formattedPrice) {
        this.productId = productId;
        this.formattedPrice = formattedPrice;
    }

    public String getProductId() {
        return productId;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }
}

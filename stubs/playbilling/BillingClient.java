package playbilling;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in of Google Play Billing's BillingClient (the Play Store is not part of this build): a plain
 * store that knows no products and answers every purchase as not paid (USER_CANCELED). Only code
 * among the tests (in this package) can switch {@code paid} on; a purchase then succeeds with a
 * made-up order and token. Answers come on the main thread, as from the real client.
 */
public final class BillingClient {

    /** The response codes the app reads. */
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponseCode() {
        }
    }

    static volatile boolean paid;
    private static int orderNumber;

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** The store has no catalogue: every query answers OK with no product details. */
    public void queryProductDetailsAsync(List<String> productIds, final ProductDetailsResponseListener responseListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""),
                        Collections.<ProductDetails>emptyList());
            }
        });
    }

    /** Starts the purchase; its outcome goes to the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, final String productId, final String accountId) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    int order = ++orderNumber;
                    Purchase purchase = new Purchase(productId, "GPA.stand-in-" + order, "token-" + order);
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""),
                            Collections.singletonList(purchase));
                } else {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED,
                            "The purchase was not paid"), null);
                }
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}

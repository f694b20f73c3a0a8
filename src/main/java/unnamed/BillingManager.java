package unnamed;

import android.app.Activity;
import android.util.Log;

import playbilling.BillingClient;
import playbilling.BillingResult;
import playbilling.ProductDetails;
import playbilling.ProductDetailsResponseListener;
import playbilling.Purchase;
import playbilling.PurchasesUpdatedListener;
import com.talbevan.meet4u.MeetActivity;
import com.talbevan.meet4u.MeetApp;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's side of the store's billing (MeetApp.getBillingManager(), getBilling(), getPriceStore()):
 * collects the product ids of the point packages and paid services, asks the store for their prices,
 * runs purchases and reports each paid purchase to the server, which credits it. A purchase the
 * store does not answer as paid changes nothing.
 */
public class BillingManager implements PurchasesUpdatedListener, ProductDetailsResponseListener {
    public final MeetApp app;
    public final BillingClient client;
    public final Set<String> pointProducts = new LinkedHashSet<>();
    public final Set<String> serviceProducts = new LinkedHashSet<>();
    public final Map<String, ProductDetails> details = new ConcurrentHashMap<>();
    public Activity purchaseActivity;
    public long purchaseUserId;

    public BillingManager(MeetApp app) {
        this.app = app;
        this.client = BillingClient.newBuilder(app).setListener(this).build();
    }

    public void addPointProduct(String productId) {
        pointProducts.add(productId);
    }

    public void addPointSku(String sku) {
        addPointProduct(sku);
    }

    public void addServiceProduct(String productId) {
        serviceProducts.add(productId);
    }

    public void addServiceSku(String sku) {
        addServiceProduct(sku);
    }

    public void loadPointProducts() {
        client.queryProductDetailsAsync(new ArrayList<>(pointProducts), this);
    }

    public void onPointSkusLoaded() {
        loadPointProducts();
    }

    public void loadServiceProducts() {
        client.queryProductDetailsAsync(new ArrayList<>(serviceProducts), this);
    }

    public void onServiceSkusLoaded() {
        loadServiceProducts();
    }

    @Override
    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (ProductDetails product : list) {
                details.put(product.getProductId(), product);
            }
        }
    }

    /** The store's price of a product, or null while the store has not named one. */
    public String getPriceText(String productId) {
        ProductDetails product = details.get(productId);
        return product != null ? product.getFormattedPrice() : null;
    }

    /** Buys a product for the given user (the buyer or the one it is a gift for). */
    public void purchase(Activity activity, String productId, long userId) {
        purchaseActivity = activity;
        purchaseUserId = userId;
        BillingResult result = client.launchBillingFlow(activity, productId, Long.toString(userId));
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w(MeetApp.TAG, "Purchase not started: " + result.getDebugMessage());
        }
    }

    public void startPurchase(Activity activity, String productId, long userId) {
        purchase(activity, productId, userId);
    }

    /**
     * Paid purchases go to the server, then the user's status is read again (balance, services).
     * Errors of the report show on the screen that bought.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            Log.i(MeetApp.TAG, "Purchase not paid: " + result.getDebugMessage());
            return;
        }
        for (Purchase purchase : purchases) {
            for (String productId : purchase.getProducts()) {
                app.getRequestManager().sendPurchase(productId, purchase.getOrderId(), purchase.getPurchaseToken(),
                        purchaseUserId, reportListener());
            }
        }
    }

    public final RequestListener reportListener() {
        if (purchaseActivity instanceof MeetActivity && !purchaseActivity.isFinishing()) {
            return new ResultCallback2((MeetActivity) purchaseActivity) {
                @Override
                public void onSuccess(RequestKey key, ServerResponse response) {
                    app.refresh();
                }
            };
        }
        return new ChatSource() {
            @Override
            public void onSuccess(RequestKey key, ServerResponse response) {
                app.refresh();
            }
        };
    }
}

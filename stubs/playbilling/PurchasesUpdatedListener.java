package playbilling;

import java.util.List;

/** Stand-in of Google Play Billing's PurchasesUpdatedListener; purchases is null unless OK. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}

// Stand-in for the store's billing client: answers unpaid (no purchase, no SKU details, purchase flows
// end cancelled) unless a test's own call adds a purchase or SKU details or approves the purchase flow.
package billing;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    private static final BillingClient instance = new BillingClient();

    public static BillingClient getInstance() {
        return instance;
    }

    private final List<Purchase> purchases = new ArrayList<>();
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();
    private boolean approvePurchases = false;

    public synchronized List<Purchase> queryPurchases() {
        return new ArrayList<>(purchases);
    }

    public synchronized SkuDetails querySkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    // No payment can be made here: the flow ends cancelled unless a test approved it.
    public synchronized int launchPurchaseFlow(Activity activity, String sku) {
        if (activity == null || !approvePurchases) {
            return USER_CANCELED;
        }
        purchases.add(new Purchase(sku));
        return OK;
    }

    // Test hooks below; no main code calls them.
    public synchronized void addPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    public synchronized void putSkuDetails(SkuDetails details) {
        skuDetails.put(details.json.optString("productId"), details);
    }

    public synchronized void setApprovePurchases(boolean approve) {
        approvePurchases = approve;
    }

    public synchronized void reset() {
        purchases.clear();
        skuDetails.clear();
        approvePurchases = false;
    }
}

package app.subscribe.dialogs.membership;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.async.TaskFuture;
import billing.BillingClient;
import billing.Purchase;
import billing.PurchaseItem;
import billing.SkuDetails;

/**
 * Membership = owning a purchase of the subscription product, as the billing client reports it.
 */
public class MembershipChecker {
    public static final String SUBSCRIPTION_SKU = "com.sevencamerayear.com";

    private static MembershipChecker instance;

    public static synchronized MembershipChecker getInstance() {
        if (instance == null) {
            instance = new MembershipChecker();
        }
        return instance;
    }

    public final BillingClient client = BillingClient.getInstance();

    public boolean isSubscribed() {
        return !owned(SUBSCRIPTION_SKU).isEmpty();
    }

    public boolean isMember() {
        return isSubscribed();
    }

    /** Succeeds with the product's purchases when the purchase flow ends paid, else fails. */
    public TaskFuture<List<Purchase>> subscribe(Activity activity, String sku) {
        TaskFuture<List<Purchase>> future = new TaskFuture<>();
        int code = client.launchPurchaseFlow(activity, sku);
        if (code == BillingClient.OK) {
            future.setResult(owned(sku));
        } else {
            future.setException(new IllegalStateException("Purchase of " + sku + " not completed: " + code));
        }
        return future;
    }

    /** Completes with true only when a purchase of the subscription product exists. */
    public TaskFuture<Boolean> restorePurchases() {
        TaskFuture<Boolean> future = new TaskFuture<>();
        future.setResult(isSubscribed());
        return future;
    }

    /** Succeeds with the purchases of sku; fails when there is none. */
    public TaskFuture<List<PurchaseItem>> query(Context context, String sku) {
        TaskFuture<List<PurchaseItem>> future = new TaskFuture<>();
        List<PurchaseItem> items = new ArrayList<>();
        for (Purchase purchase : owned(sku)) {
            items.add(new PurchaseItem(purchase));
        }
        if (items.isEmpty()) {
            future.setException(new IllegalStateException("No purchase of " + sku));
        } else {
            future.setResult(items);
        }
        return future;
    }

    /** Succeeds with the store's details of sku; fails when the store has none. */
    public TaskFuture<SkuDetails> querySkuDetails(String sku) {
        TaskFuture<SkuDetails> future = new TaskFuture<>();
        SkuDetails details = client.querySkuDetails(sku);
        if (details == null) {
            future.setException(new IllegalStateException("No SKU details for " + sku));
        } else {
            future.setResult(details);
        }
        return future;
    }

    private List<Purchase> owned(String sku) {
        List<Purchase> result = new ArrayList<>();
        for (Purchase purchase : client.queryPurchases()) {
            if (purchase.sku.equals(sku)) {
                result.add(purchase);
            }
        }
        return result;
    }
}

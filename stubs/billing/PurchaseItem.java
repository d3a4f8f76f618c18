// Stand-in for the billing library's purchase record, as a purchase query returns it.
package billing;

public class PurchaseItem {
    public final Purchase purchase;

    public PurchaseItem(Purchase purchase) {
        this.purchase = purchase;
    }
}

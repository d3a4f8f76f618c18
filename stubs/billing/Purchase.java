// Stand-in for the billing library's purchase: a product the user owns.
package billing;

public class Purchase {
    public final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }
}

// Stand-in for the billing library's SKU details: the store's JSON of a product ("productId", "price").
package billing;

import org.json.JSONObject;

public class SkuDetails {
    public final JSONObject json;

    public SkuDetails(JSONObject json) {
        this.json = json;
    }
}

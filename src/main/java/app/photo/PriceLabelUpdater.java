/*
 * On a successful SkuDetails lookup, records the price in PriceLabel's static fields, saves it
 * under "localPrice" in the default shared preferences, and shows it formatted in the text view.
 * Failed, cancelled or null results change nothing.
 */
package app.photo;

import android.preference.PreferenceManager;
import android.widget.TextView;

import app.async.TaskFuture;
import billing.SkuDetails;

public final class PriceLabelUpdater implements TaskFuture.Completion<SkuDetails> {
    public final TextView priceView;
    public final String format;

    public PriceLabelUpdater(TextView priceView, String format) {
        this.priceView = priceView;
        this.format = format;
    }

    @Override
    public void complete(TaskFuture<SkuDetails> p) {
        if (p.isSuccess()) {
            SkuDetails info = p.value;
            if (info != null) {
                PriceLabel.priceKnown = true;
                PriceLabel.price = info.json.optString("price");
                // The static fields are already set here, so an exception from the save or from
                // formatting is only logged and leaves the label unchanged.
                try {
                    PreferenceManager.getDefaultSharedPreferences(priceView.getContext()).edit().putString("localPrice", PriceLabel.price).apply();
                    // format needs one slot for the price; for example, "Buy for %s" with price
                    // "1.99" gives "Buy for 1.99".
                    String label = String.format(format, PriceLabel.price);
                    priceView.setText(label);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

package app.photo;

import android.widget.TextView;

import app.subscribe.dialogs.membership.MembershipChecker;

/**
 * The subscription price shown in the pages' price labels. A label's own text is its format.
 */
public class PriceLabel {
    public static String price;
    public static boolean priceKnown;

    public static void show(TextView priceView) {
        String format = priceView.getText().toString();
        if (priceKnown) {
            priceView.setText(String.format(format, price));
        } else {
            MembershipChecker.getInstance().querySkuDetails("com.sevencamerayear.com").addListener(new PriceLabelUpdater(priceView, format));
        }
    }
}

package app.ui.ads;

import com.google.android.gms.ads.AdListener;
import com.obdaza.tusdk.impl.components.v.PicUnifiedNativeAdView;

/**
 * Ad callbacks for PicUnifiedNativeAdView.
 */
public class UnifiedAdListener extends AdListener {
    public final PicUnifiedNativeAdView adView;

    public UnifiedAdListener(PicUnifiedNativeAdView adView) {
        this.adView = adView;
    }

    /**
     * Clicks and load failures are deliberately ignored; a failed load leaves the view unchanged.
     */
    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}

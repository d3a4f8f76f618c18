package app.ui.ads;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.obdaza.tusdk.impl.components.v.PicUnifiedNativeAdView;

import org.lasque.tusdk.R;

/**
 * Fills the native ad layout once an ad arrives. The layout must contain the three IDs looked up
 * here.
 */
public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final PicUnifiedNativeAdView adView;

    public NativeAdLoadedListener(PicUnifiedNativeAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        final UnifiedNativeAdView adContainer = this.adView.findViewById(R.id.unifiedNativeAdView);
        // The ad is attached before its assets are bound.
        adContainer.setNativeAd(unifiedNativeAd);
        final ImageView adIcon = this.adView.findViewById(R.id.ad_image);
        final TextView adDesc = this.adView.findViewById(R.id.ad_desc);
        // Only the first image is used. With no images the icon keeps whatever drawable it had.
        if (unifiedNativeAd.getImages() != null && unifiedNativeAd.getImages().size() > 0) {
            adIcon.setImageDrawable(unifiedNativeAd.getImages().get(0).getDrawable());
        }
        // The image view doubles as the call-to-action, so taps on it count as ad clicks.
        adContainer.setCallToActionView(adIcon);
        adDesc.setText(unifiedNativeAd.getBody());
    }
}

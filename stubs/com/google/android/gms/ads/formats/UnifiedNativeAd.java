// Stand-in for Google Mobile Ads' unified native ad: its images and body text.
package com.google.android.gms.ads.formats;

import java.util.List;

public class UnifiedNativeAd {
    private final List<NativeAd.Image> images;
    private final String body;

    public UnifiedNativeAd(List<NativeAd.Image> images, String body) {
        this.images = images;
        this.body = body;
    }

    public List<NativeAd.Image> getImages() {
        return images;
    }

    public String getBody() {
        return body;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}

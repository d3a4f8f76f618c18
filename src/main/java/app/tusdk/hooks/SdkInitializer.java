package app.tusdk.hooks;

import android.app.Application;

import app.ads.AdsHelper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obdaza.tusdk.impl.components.v.PicNStickerParamsLinearLayout;
import com.obdaza.tusdk.impl.components.v.PicUnifiedNativeAdView;
import com.obdaza.tusdk.impl.components.v.SdkBannerAd;

import org.lasque.tusdk.core.TuSdk;

/**
 * Starts TuSDK and what its screens use: the image loader, the param buttons' listener and the
 * ad unit ids its ad views read when they are built.
 */
public class SdkInitializer {

    public static void init(Application application) {
        TuSdk.init(application);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(application));
        PicNStickerParamsLinearLayout.setOnSelectListener(new PicSelectListener());
        SdkBannerAd.adUnitId = AdsHelper.getBannerUnitId();
        PicUnifiedNativeAdView.adUnitId = "YOUR_NATIVE_AD_UNIT_ID";
    }
}

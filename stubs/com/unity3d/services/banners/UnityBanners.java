// Stand-in for Unity Ads banners: a load hands a plain 320x50 dp view to the banner listener.
package com.unity3d.services.banners;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.unity3d.services.banners.view.BannerPosition;

public class UnityBanners {
    private static IUnityBannerListener listener;
    private static BannerPosition position;

    public static void setBannerListener(IUnityBannerListener l) {
        listener = l;
    }

    public static void setBannerPosition(BannerPosition p) {
        position = p;
    }

    public static void loadBanner(Context context, final String placementId) {
        final View banner = new View(context) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                // A banner's own size (wrap_content), not all the room it is offered.
                setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthSpec), resolveSize(getSuggestedMinimumHeight(), heightSpec));
            }
        };
        float d = context.getResources().getDisplayMetrics().density;
        banner.setMinimumWidth((int) (320 * d));
        banner.setMinimumHeight((int) (50 * d));
        new Handler(Looper.getMainLooper()).post(() -> listener.onUnityBannerLoaded(placementId, banner));
    }
}

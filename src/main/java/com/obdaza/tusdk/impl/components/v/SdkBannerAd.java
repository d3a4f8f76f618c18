/*
 * A FrameLayout that, for a non-member at construction, creates a full-banner AdView for the
 * static adUnitId, adds it at full width and wrap-content height, and loads one ad request. For
 * members the layout stays empty and adView stays null.
 */
package com.obdaza.tusdk.impl.components.v;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.subscribe.dialogs.membership.MembershipChecker;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SdkBannerAd extends FrameLayout {
    /**
     * Read only in the constructor, so it must be set before the view is inflated.
     */
    public static String adUnitId;
    public static BannerAdListener listener;
    public AdView adView;

    public SdkBannerAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!MembershipChecker.getInstance().isMember()) {
            adView = new AdView(context);
            adView.setAdUnitId(adUnitId);
            adView.setAdSize(AdSize.FULL_BANNER);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(adView, params);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    public interface BannerAdListener {

    }
}

/*
 * A FrameLayout that inflates the tusdk_origin_ad layout into itself and, for non-members,
 * requests one unified native ad for the static adUnitId, with NativeAdLoadedListener and
 * UnifiedAdListener given this view. On each layout pass, if the user is a member, it sets its own
 * height to 0.
 */
package com.obdaza.tusdk.impl.components.v;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.subscribe.dialogs.membership.MembershipChecker;

import app.ui.ads.NativeAdLoadedListener;
import app.ui.ads.UnifiedAdListener;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;

import org.lasque.tusdk.R;

public class PicUnifiedNativeAdView extends FrameLayout {
    /**
     * Static and read in the constructor, so it must be assigned before the view is inflated;
     * views built earlier keep the value they used.
     */
    public static String adUnitId = "";
    public PicUnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.tusdk_origin_ad,this);
        if(!MembershipChecker.getInstance().isMember()) {
            AdLoader adLoader = new AdLoader.Builder(getContext(), adUnitId)
                    .forUnifiedNativeAd(new NativeAdLoadedListener(this))
                    .withAdListener(new UnifiedAdListener(this))
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            // Methods in the NativeAdOptions.Builder class can be
                            // used here to specify individual options settings.
                            .build())
                    .build();
            // The count argument of 1 asks for a single ad.
            adLoader.loadAds(new AdRequest.Builder().build(), 1);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Membership is checked again at layout, so the view collapses even if membership changed
        // after the ad request.
        if (MembershipChecker.getInstance().isMember() && getLayoutParams() != null) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = 0;
            this.setLayoutParams(lp);
        }
    }
}

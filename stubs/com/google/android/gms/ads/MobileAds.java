// Stand-in for Google Mobile Ads' entry point: no ad service here, loads fill with blank ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    /** Test hook: while true, every banner, interstitial, rewarded and native load ends in onAdFailedToLoad(no fill). */
    public static boolean failLoadsForTest;
    /** Test hook: while true, a rewarded show closes without granting its reward. */
    public static boolean skipRewardForTest;

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}

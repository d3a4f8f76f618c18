package app.ads;

import app.photo.ConditionalCallback;
import app.photo.ResultCallback;

/**
 * Unlocks with a rewarded ad; ConditionalCallback falls back to an interstitial when none was shown.
 */
public class RewardedUnlock {
    public static RewardedManager rewarded;
    public static InterstitialManager fallback;

    public static void show(ResultCallback callback) {
        if (rewarded == null) {
            rewarded = new RewardedManager();
        }
        rewarded.rewardCallback = new ConditionalCallback(callback);
        rewarded.showRewarded();
    }
}

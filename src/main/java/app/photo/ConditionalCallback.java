/*
 * Turns a rewarded-ad result into a success call. A finished reward or an already shown reward
 * calls onSuccess(null) at once; otherwise a fallback interstitial is shown and onSuccess(null)
 * follows when it finishes.
 */
package app.photo;

import app.ads.InterstitialManager;
import app.ads.RewardedManager;
import app.ads.RewardedUnlock;

public final class ConditionalCallback implements RewardedManager.FinishCallback {
    public final ResultCallback callback;

    public ConditionalCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFinished(boolean success) {
        if (success) {
            callback.onSuccess(null);
        } else if (RewardedUnlock.rewarded.rewardShown) {
            callback.onSuccess(null);
        } else {
            // The fallback interstitial is static and shared, created on first need and reused
            // afterwards.
            if (RewardedUnlock.fallback == null) {
                RewardedUnlock.fallback = new InterstitialManager();
            }
            RewardedUnlock.fallback.finishCallback = new InterstitialManager.FinishCallback() {
                @Override
                public void onFinished(boolean success) {
                    // Clearing the callback keeps a later finish of the shared interstitial from
                    // calling this callback again.
                    RewardedUnlock.fallback.finishCallback = null;
                    callback.onSuccess(null);
                }
            };
            RewardedUnlock.fallback.showWithDelay(0L);
        }
    }
}

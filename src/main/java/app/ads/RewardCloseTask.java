/*
 * Completes a rewarded-ad close. It dismisses the loading dialog, reports the reward only if
 * callbackAllowed, and reloads while failCount is below 3. It then clears callbackAllowed and
 * showPending, so a second run reports nothing.
 */
package app.ads;

public class RewardCloseTask implements Runnable {
    public final boolean rewarded;
    public final RewardedManager owner;

    public RewardCloseTask(RewardedManager manager, boolean isRewarded) {
        owner = manager;
        rewarded = isRewarded;
    }


    @Override
    public void run() {
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
        }
        RewardedManager.FinishCallback cb =owner.rewardCallback;
        if (cb != null && owner.callbackAllowed) {
            cb.onFinished(rewarded);
        }

        if (owner.failCount < 3) {
            owner.ensureRewardedAd();
        }
        owner.callbackAllowed = false;
        owner.showPending = false;
    }
}

package app.ads;

import android.text.TextUtils;

import app.tusdk.hooks.ActivityStack;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Handles Unity Ads events for the reward placement on behalf of a RewardedManager and ignores
 * every other placement. A ready event shows the ad if a show is pending and none has opened yet.
 * A finish clears showPending and reports whether the video completed, and an error during a
 * pending show reports no reward. Each path dismisses the loading dialog before reporting.
 */
public class UnityRewardListener implements IUnityAdsListener {
    public final RewardedManager rewardedManager;

    public UnityRewardListener(RewardedManager rewardedManager) {
        this.rewardedManager = rewardedManager;
    }

    @Override
    public void onUnityAdsReady(String placementId) {
        String id = AdsHelper.getRewardPlacement();
        if (TextUtils.equals(placementId, id)) {
            if (rewardedManager.loadingDialog != null) {
                rewardedManager.loadingDialog.dismiss();
            }
            // showPending is left set here, for an error reported before the finish; adOpened
            // keeps a later ready event for the same placement from showing the ad a second time.
            if (rewardedManager.showPending && !rewardedManager.adOpened) {
                rewardedManager.adOpened = true;
                UnityAds.show(ActivityStack.ContextGetter.getContext(), id);
            }
        }
    }

    @Override
    public void onUnityAdsStart(String placementId) {

    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
        String id = AdsHelper.getRewardPlacement();
        if (TextUtils.equals(placementId, id)) {
            // Clearing showPending before the callback stops a later error for this placement from
            // reporting a second result.
            rewardedManager.showPending = false;
            if (rewardedManager.loadingDialog != null) {
                rewardedManager.loadingDialog.dismiss();
            }
            RewardedManager.FinishCallback callback = rewardedManager.rewardCallback;
            if (callback != null) {
                // Only COMPLETED counts as rewarded; SKIPPED and ERROR both report false.
                callback.onFinished(result == UnityAds.FinishState.COMPLETED);
            }
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        String id = AdsHelper.getRewardPlacement();
        // The second parameter is compared with the placement id, and an error only reports while
        // a show is still pending.
        if (TextUtils.equals(message, id) && rewardedManager.showPending) {
            if (rewardedManager.loadingDialog != null) {
                rewardedManager.loadingDialog.dismiss();
            }
            RewardedManager.FinishCallback callback = rewardedManager.rewardCallback;
            if (callback != null) {
                callback.onFinished(false);
            }

        }
    }
}

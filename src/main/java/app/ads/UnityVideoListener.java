/*
 * Handles Unity Ads events for the video placement on behalf of the InterstitialManager and
 * ignores every other placement. A ready event shows the ad if a show is pending, clearing the
 * flag first so one request leads to at most one show. A finish clears the pending flag and
 * reports whether the video completed. An error during a pending show reports failure, using the
 * same deliver-now-or-queue rule that InterstitialListener.onAdClosed uses.
 */
package app.ads;

import android.text.TextUtils;

import app.tusdk.hooks.ActivityStack;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityVideoListener implements IUnityAdsListener {
    public final InterstitialManager manager;

    public UnityVideoListener(InterstitialManager manager) {
        this.manager = manager;
    }

    @Override
    public void onUnityAdsReady(String placementId) {
        String id = AdsHelper.getVideoPlacement();
        if (TextUtils.equals(placementId, id)) {
            if (manager.loadingDialog != null) {
                manager.loadingDialog.dismiss();
            }
            // Clearing showPending before showing means another ready event for this placement
            // does not show a second ad for the same request.
            if (manager.showPending) {
                manager.showPending = false;
                UnityAds.show(ActivityStack.ContextGetter.getContext(), id);
            }
        }
    }

    @Override
    public void onUnityAdsStart(String placementId) {

    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
        String id = AdsHelper.getVideoPlacement();
        if (TextUtils.equals(placementId, id)) {
            manager.showPending = false;
            if (manager.loadingDialog != null) {
                manager.loadingDialog.dismiss();
            }
            if (manager.finishCallback != null) {
                // Only COMPLETED reports true; SKIPPED and ERROR report false.
                manager.finishCallback.onFinished(result == UnityAds.FinishState.COMPLETED);
            }
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        String id = AdsHelper.getVideoPlacement();
        // Errors are matched on the second parameter and ignored unless a show is pending.
        if (TextUtils.equals(message, id) && manager.showPending) {
            if (manager.loadingDialog != null) {
                manager.loadingDialog.dismiss();
            }
            if (manager.finishCallback != null) {
                Runnable notify = new Runnable() {
                    @Override
                    public void run() {
                        manager.finishCallback.onFinished(false);
                    }
                };
                // The failure is reported at once if no ad opened or a request is still active;
                // otherwise it waits in the manager's pendingTasks.
                if (!manager.adOpened || manager.requestActive) {
                    notify.run();
                } else {
                    manager.pendingTasks.add(notify);
                }
            }
        }
    }
}

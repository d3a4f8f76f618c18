/*
 * Handles Google interstitial events for one InterstitialManager by reading and writing its public
 * fields. When an ad closes, the listener reports success through finishCallback, either at once
 * or by queueing the call on pendingTasks, and then starts the next load. Failed loads are retried
 * up to maxRetries before the listener falls back to the Unity video placement. A successful load
 * shows the ad when a show is pending, waiting only for whatever part of the requested delay
 * remains.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;

import app.tusdk.hooks.ActivityStack;
import com.google.android.gms.ads.AdListener;
import com.unity3d.ads.UnityAds;

public class InterstitialListener extends AdListener {
    public final InterstitialManager manager;

    public InterstitialListener(InterstitialManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdClosed() {
        if (manager.finishCallback != null) {
            Runnable notify = new Runnable() {
                @Override
                public void run() {
                    manager.finishCallback.onFinished(true);
                }
            };
            // The callback runs now if no ad opened during this request or a request is still
            // marked active; otherwise it is left queued in the manager's pendingTasks.
            if (!manager.adOpened || manager.requestActive) {
                notify.run();
            } else {
                manager.pendingTasks.add(notify);
            }
        }
        manager.loadInterstitial();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // With maxRetries 2, the first failure sets the count to 1 and reloads, and the second
        // sets it to 2 and switches to Unity; only onAdLoaded and showWithDelay reset it.
        manager.retryCount++;
        if (manager.retryCount < manager.maxRetries) {
            manager.loadInterstitial();
        } else {
            // When the placement is not ready, the load's ready event lets UnityVideoListener show
            // it if a show is still pending.
            if (!UnityAds.isReady(AdsHelper.getVideoPlacement())) {
                //兜底,UnityAdsListener回调中触发
                UnityAds.load(AdsHelper.getVideoPlacement());
            } else if (manager.showPending) {
                UnityAds.show(ActivityStack.ContextGetter.getContext(), AdsHelper.getVideoPlacement());
            }
        }

    }

    @Override
    public void onAdLoaded() {
        // In Unity-first mode a Google load is only kept cached: retryCount is not reset and
        // nothing is shown.
        if (manager.useUnityFirst) return;
        manager.retryCount = 0;
        if (manager.showPending) {
            manager.loadingDialog.dismiss();
            manager.showPending = false;
            //扣除已过去的时间，剩余的延时到期后再展示
            long toNow = System.currentTimeMillis() - manager.showStartTime;
            final long remainingDelay = manager.showDelay - toNow;
            if (remainingDelay <= 0) {
                manager.interstitialAd.show();
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        manager.interstitialAd.show();
                    }
                }, remainingDelay);
            }
        }
    }

    @Override
    public void onAdOpened() {
        // This flag decides in onAdClosed and in the Unity error path whether the finish callback
        // is delivered at once or queued.
        manager.adOpened = true;
    }
}

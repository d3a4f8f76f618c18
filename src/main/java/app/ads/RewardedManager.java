/*
 * Shows rewarded video through the shared Google rewarded-video instance, using Unity Ads as a
 * fallback, or as the only source when unityMode is set. showRewarded shows a cached ad, or shows
 * a loading dialog and marks showPending; onRewardedVideoAdLoaded then shows the ad. After three
 * failed loads the Unity reward placement is loaded or shown instead. onRewarded records the
 * reward, and onRewardedVideoAdClosed turns it into a RewardCloseTask that reports through
 * rewardCallback. Each Google show stores this manager in BaseActivity.activeHolder as a soft
 * reference.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;

import app.dialog.LoadingDialog;
import app.tusdk.hooks.ActivityStack;
import app.tusdk.hooks.BaseActivity;
import com.dorrilia.huk.seven.base.SevenApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.lang.ref.SoftReference;
import java.util.LinkedList;

public class RewardedManager implements RewardedVideoAdListener {

    /**
     * Counts consecutive failed Google loads; a successful load resets it. At 3 the Unity
     * placement takes over and RewardCloseTask stops reloading.
     */
    public int failCount;
    public boolean showPending;
    public RewardItem rewardItem;
    public String adUnitId;
    public IUnityAdsListener unityListener;
    public boolean adOpened;
    public RewardedVideoAd rewardedAd;
    public FinishCallback rewardCallback;
    public LoadingDialog loadingDialog;
    public boolean requestActive;
    public boolean rewardShown;
    /**
     * showRewarded sets this and RewardCloseTask clears it, so a Google close reports at most once
     * per show request.
     */
    public boolean callbackAllowed;
    public boolean unityMode;
    public LinkedList<Runnable> pendingTasks = new LinkedList<>();

    public RewardedManager() {
        unityMode = false;
        adUnitId = AdsHelper.getRewardedUnitId();
        unityListener = new UnityRewardListener(this);
        AdsHelper.addUnityListener(unityListener);
        ensureRewardedAd();
    }

    /**
     * The first call fetches the shared instance, attaches this listener and loads if nothing is
     * cached. Later calls rebind the listener at once and again on the main thread, where the load
     * check also runs. Rebinding matters because the Google rewarded-video instance is shared
     * across the app, so its listener may have been replaced.
     */
    public void ensureRewardedAd() {
        if (rewardedAd == null) {
            rewardedAd = MobileAds.getRewardedVideoAdInstance(SevenApplication.instance);
            rewardedAd.setRewardedVideoAdListener(this);
            if (!rewardedAd.isLoaded()) {
                loadRewardedAd();
            }
        } else {
            rewardedAd.setRewardedVideoAdListener(this);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (rewardedAd == null) {
                        rewardedAd = MobileAds.getRewardedVideoAdInstance(SevenApplication.instance);
                    }
                    rewardedAd.setRewardedVideoAdListener(RewardedManager.this);
                    if (!rewardedAd.isLoaded()) {
                        loadRewardedAd();
                    }
                }
            });
        }
    }

    public final void loadRewardedAd() {
        // Clearing the stored reward before each load means the next close reports not rewarded
        // unless onRewarded fires for the new ad.
        rewardItem = null;
        rewardedAd.loadAd(adUnitId, new AdRequest.Builder().build());
    }

    public void showRewarded() {
        requestActive = true;
        adOpened = false;
        rewardShown = false;
        callbackAllowed = true;
        if (unityMode) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingDialog = new LoadingDialog();
            loadingDialog.show();
            showPending = true;

            String id = AdsHelper.getRewardPlacement();
            if (!UnityAds.isReady(id)) {
                UnityAds.load(id);
            } else if (showPending) {
                UnityAds.show(ActivityStack.ContextGetter.getContext(), id);
            }
            return;
        }

        if (rewardedAd == null) {
            ensureRewardedAd();
        } else {
            rewardedAd.setRewardedVideoAdListener(this);
        }

        // A cached ad is shown immediately; there is no delay on this path.
        if (rewardedAd.isLoaded()) {
            rewardShown = true;
            rewardedAd.show();
            BaseActivity.activeHolder = new SoftReference<>(this);
        } else {
            showPending = true;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingDialog = new LoadingDialog();
            loadingDialog.show();
            // After three failures no retry load is running, so this request starts one. failCount
            // stays at 3 or more, so if this load fails too, the failure goes straight to the
            // Unity fallback.
            if (failCount >= 3) {
                loadRewardedAd();
            }
        }
    }

    @Override
    public void onRewarded(RewardItem item) {
        rewardItem = item;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Only a reward recorded since the last load counts, because loadRewardedAd clears
        // rewardItem.
        final boolean isRewarded = (rewardItem != null);
        Runnable close = new RewardCloseTask(this, isRewarded);

        // If no ad opened during this request, or a request is still marked active, the close is
        // handled now; otherwise it waits in pendingTasks.
        if (!adOpened || requestActive) {
            close.run();
        } else {
            pendingTasks.add(close);
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        rewardShown = false;
        failCount++;
        // The first and second failures reload through ensureRewardedAd. The third loads the Unity
        // placement, which UnityRewardListener shows when ready if a show is pending, or shows it
        // now if it is already ready and pending.
        if (failCount < 3) {
            ensureRewardedAd();
        } else {
            String id = AdsHelper.getRewardPlacement();
            if (!UnityAds.isReady(id)) {
                UnityAds.load(id);
            } else if (showPending) {
                UnityAds.show(ActivityStack.ContextGetter.getContext(), id);
            }
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // In unity mode Google loads are ignored and failCount is not reset.
        if (unityMode) {
            return;
        }
        failCount = 0;
        if (showPending) {
            // showPending stays set here; RewardCloseTask clears it after the ad closes.
            rewardShown = true;
            loadingDialog.dismiss();
            rewardedAd.show();
            BaseActivity.activeHolder = new SoftReference<>(this);
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        adOpened = true;
    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    public interface FinishCallback {
        void onFinished(boolean isRewarded);
    }
}

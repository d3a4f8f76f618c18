/*
 * Holds the state for full-screen ads in one static instance built when the class is first used.
 * Construction registers a Unity listener, builds the Google interstitial and starts its first
 * load. showWithDelay shows either the Unity video placement or the Google interstitial; when
 * neither is ready it shows a loading dialog and sets showPending. InterstitialListener or
 * UnityVideoListener completes the show when a load arrives and reports the outcome through
 * finishCallback.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;

import app.dialog.LoadingDialog;
import app.tusdk.hooks.ActivityStack;
import com.dorrilia.huk.seven.base.SevenApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.LinkedList;

public class InterstitialManager {

    /**
     * While this is true, showWithDelay only stores the delay and Unity shows are not delayed.
     */
    public boolean useUnityFirst = true;

    /**
     * This is the number of consecutive failed Google loads allowed before the Unity fallback
     * takes over.
     */
    public int maxRetries = 2;
    public int retryCount;
    public LinkedList<Runnable> pendingTasks = new LinkedList<>();
    public InterstitialAd interstitialAd;
    public IUnityAdsListener unityListener;
    public static InterstitialManager instance;
    public LoadingDialog loadingDialog;
    public FinishCallback finishCallback;
    public boolean requestActive;
    public boolean adOpened;
    public boolean showPending;
    public long showDelay;
    public long showStartTime;

    static {
        // The constructor reads SevenApplication.instance, so that must be set before this class
        // is first used.
        instance = new InterstitialManager();
    }

    public InterstitialManager() {
        unityListener = new UnityVideoListener(this);
        AdsHelper.addUnityListener(unityListener);
        interstitialAd = new InterstitialAd(SevenApplication.instance);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.setAdListener(new InterstitialListener(this));
        loadInterstitial();
    }

    public final void loadInterstitial() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showWithDelay(final long delay) {
        requestActive = true;
        // Clearing adOpened per request means close and error callbacks report at once until a new
        // ad opens.
        adOpened = false;
        showStartTime = System.currentTimeMillis();
        showDelay = delay;
        if (useUnityFirst) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingDialog = new LoadingDialog();
            loadingDialog.show();
            showPending = true;

            // A ready event later lets UnityVideoListener show the ad and clear showPending.
            if (!UnityAds.isReady(AdsHelper.getVideoPlacement())) {
                UnityAds.load(AdsHelper.getVideoPlacement());
            } else if (showPending) {
                UnityAds.show(ActivityStack.ContextGetter.getContext(), AdsHelper.getVideoPlacement());
            }
            return;
        }
        // A cached ad shows on the main thread after the full delay; otherwise onAdLoaded shows it
        // once loading completes.
        if (interstitialAd.isLoaded()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.show();
                }
            }, delay);
        } else {
            showPending = true;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingDialog = new LoadingDialog();
            loadingDialog.show();
            // Once retries are used up no load is running, so the counter is reset and a fresh
            // load is started; below the limit, a load started by the constructor, onAdClosed or a
            // retry is relied on.
            if (retryCount >= maxRetries) {
                retryCount = 0;
                loadInterstitial();
            }
        }
    }

    public interface FinishCallback {
        void onFinished(boolean userCompletedAd);
    }

}

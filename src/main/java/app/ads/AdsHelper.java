/*
 * Sets up the ad SDKs and the shared Unity Ads plumbing. It starts Google Mobile Ads on a
 * background executor and starts Unity Ads with one listener. That listener passes each Unity
 * event to every registered listener that is still reachable. Banner requests made before Unity
 * Ads is initialized wait in pendingUnityTasks and run from the ready callback, so they only run
 * after initUnityAds has been called and a ready event arrives. It also returns the fixed ad unit
 * ids and placement names that the managers use.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.tusdk.hooks.ActivityStack;
import app.async.TaskExecutor;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.banners.view.BannerPosition;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AdsHelper {

    /**
     * Runs from onUnityAdsReady in the order added, each task polled off the queue before it runs.
     */
    public static LinkedList<Runnable> pendingUnityTasks = new LinkedList<>();
    /**
     * The weak references keep registration from holding listeners alive; entries whose listener
     * was collected stay in the list and are skipped during dispatch, and nothing here removes
     * them.
     */
    public static List<WeakReference<IUnityAdsListener>> unityListeners = new ArrayList<>();

    /**
     * Duplicates are not filtered, so registering the same listener twice delivers every event to
     * it twice.
     */
    public static void addUnityListener(IUnityAdsListener l) {
        unityListeners.add(new WeakReference<IUnityAdsListener>(l));
    }

    public static void initMobileAds(final Context context) {
        if (TextUtils.isEmpty("YOUR_ADMOB_APP_ID")) return;
        // Initialization runs on TaskExecutor instead of the caller's thread, and the completion
        // listener ignores the status, so callers get no signal when it ends.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                MobileAds.initialize(context, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
            }
        });
    }

    public static void initUnityAds(Activity activity) {
        // The trailing false is the Unity Ads test-mode flag.
        UnityAds.initialize(activity, "YOUR_UNITY_GAME_ID", new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {
                // The dispatch works on a copy, so a listener that registers another listener
                // during a callback does not cause a ConcurrentModificationException on the shared
                // list.
                List<WeakReference<IUnityAdsListener>> cp = new ArrayList<>(unityListeners);
                for (WeakReference<IUnityAdsListener> listener : cp) {
                    IUnityAdsListener l = listener.get();
                    if (l != null) l.onUnityAdsReady(placementId);
                }
                Runnable r;
                // Queued tasks run only after the listeners are notified, on a ready event for any
                // placement.
                while ((r = pendingUnityTasks.poll()) != null) {
                    r.run();
                }

            }

            @Override
            public void onUnityAdsStart(String placementId) {
                List<WeakReference<IUnityAdsListener>> cp = new ArrayList<>(unityListeners);
                for (WeakReference<IUnityAdsListener> listener : cp) {
                    IUnityAdsListener l = listener.get();
                    if (l != null) l.onUnityAdsStart(placementId);
                }
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                List<WeakReference<IUnityAdsListener>> cp = new ArrayList<>(unityListeners);
                for (WeakReference<IUnityAdsListener> listener : cp) {
                    IUnityAdsListener l = listener.get();
                    if (l != null) l.onUnityAdsFinish(placementId, finishState);
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {
                List<WeakReference<IUnityAdsListener>> cp = new ArrayList<>(unityListeners);
                for (WeakReference<IUnityAdsListener> listener : cp) {
                    IUnityAdsListener l = listener.get();
                    if (l != null) l.onUnityAdsError(unityAdsError, placementId);
                }
            }
        }, false);
    }

    /**
     * A new banner listener replaces any earlier one on each call, so only the container passed
     * most recently receives the loaded view.
     */
    public static void showBanner(final FrameLayout container) {
        if (!UnityAds.isInitialized()) {
            pendingUnityTasks.add(new Runnable() {
                @Override
                public void run() {
                    showBanner(container);
                }
            });
            return;
        }
        UnityBanners.setBannerListener(new IUnityBannerListener() {
            @Override
            public void onUnityBannerLoaded(String placementId, View view) {
                // A banner view can still be attached to an earlier container, and addView would
                // throw IllegalStateException for a child that already has a parent;
                // removeAllViews clears every child of that old parent, not only the banner.
                if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                    ViewGroup p = (ViewGroup) view.getParent();
                    p.removeAllViews();
                }
                // The banner keeps its own size and is centred in the container.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                container.addView(view, params);
            }

            @Override
            public void onUnityBannerUnloaded(String placementId) {

            }

            @Override
            public void onUnityBannerShow(String placementId) {

            }

            @Override
            public void onUnityBannerClick(String placementId) {

            }

            @Override
            public void onUnityBannerHide(String placementId) {

            }

            @Override
            public void onUnityBannerError(String placementId) {

            }
        });
        UnityBanners.setBannerPosition(BannerPosition.CENTER);
        // Loading uses the context from ActivityStack rather than the container's, and the view
        // arrives later through onUnityBannerLoaded.
        UnityBanners.loadBanner(ActivityStack.ContextGetter.getContext(), "banner_unity");
    }

    public static String getBannerUnitId() {
        return "YOUR_BANNER_AD_UNIT_ID";
    }

    public static String getRewardedUnitId() {
        return "YOUR_REWARDED_AD_UNIT_ID";
    }

    /**
     * This video placement serves interstitial-style Unity shows; getRewardPlacement serves
     * rewarded ones.
     */
    public static String getVideoPlacement() {
        return "video";
    }

    public static String getRewardPlacement() {
        return "rewaredVideo";
    }
}

/*
 * Drives the ad flow with Robolectric and test switches in the ad and billing libraries: an
 * interstitial manager wired to the home activity, rewarded ads and their Unity fallbacks, the
 * rewarded unlock and the fan-out of Unity events. Each test reads finish and reward results, in
 * order, from done.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.widget.FrameLayout;

import app.editor.CameraCaptureDelegate;
import app.subscribe.dialogs.WatchDialog;
import billing.BillingClient;
import billing.Purchase;
import com.dorrilia.huk.seven.MainActivity;
import com.dorrilia.huk.seven.R;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import io.branch.referral.Branch;
import io.branch.referral.network.LocalBranchService;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    MainActivity home;
    InterstitialManager im;
    List<Boolean> done = new ArrayList<>();

    @Before
    public void setUp() {
        MobileAds.failLoadsForTest = false;
        MobileAds.skipRewardForTest = false;
        UnityAds.nextShowResultForTest = null;
        UnityAds.initialize(null, null, null, false);
        AdsHelper.pendingUnityTasks.clear();
        RewardedUnlock.rewarded = null;
        RewardedUnlock.fallback = null;
        BillingClient.getInstance().reset();
        LocalBranchService.install(Branch.getInstance());
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        im = InterstitialManager.instance;
        idleMainLooper();
        // Clears every Unity listener and re-adds only the manager's, so a test's events reach it
        // and nothing left from setup.
        AdsHelper.unityListeners.clear();
        AdsHelper.addUnityListener(im.unityListener);
        im.useUnityFirst = true;
        im.showPending = false;
        im.retryCount = 0;
        im.finishCallback = done::add;
        im.interstitialAd = new InterstitialAd(home);
        im.interstitialAd.setAdListener(new InterstitialListener(im));
        im.loadInterstitial();
    }

    void capture() {
        new CameraCaptureDelegate(home).onTuCameraFragmentCaptured(null, null);
    }

    void idle(long ms) {
        idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void captureShowsUnityVideoThroughLoadingDialog() {
        // The loading dialog shows until the looper runs; then the Unity video completes and
        // reports true.
        capture();
        assertTrue(im.loadingDialog.isShowing());
        idleMainLooper();
        assertFalse(im.loadingDialog.isShowing());
        // A skipped video reports false; after the subscription purchase a capture reports
        // nothing, leaving exactly true, false.
        UnityAds.nextShowResultForTest = UnityAds.FinishState.SKIPPED;
        capture();
        idleMainLooper();
        BillingClient.getInstance().addPurchase(new Purchase("com.sevencamerayear.com"));
        capture();
        idleMainLooper();
        assertEquals(Arrays.asList(true, false), done);
    }

    @Test
    public void showErrorReportsFinishedAndOtherPlacementsAreIgnored() {
        // Both placements are loaded ahead; with an ERROR result the capture reports false, and
        // showing the other placement or an unknown one adds no result.
        UnityAds.load("video");
        UnityAds.load("rewaredVideo");
        idleMainLooper();
        UnityAds.nextShowResultForTest = UnityAds.FinishState.ERROR;
        capture();
        UnityAds.show(home, "rewaredVideo");
        UnityAds.show(home, "other");
        idleMainLooper();
        assertEquals(Arrays.asList(false), done);
        assertFalse(im.loadingDialog.isShowing());
    }

    @Test
    public void interstitialWaitsForLoadThenShowsAfterRemainingDelay() {
        im.useUnityFirst = false;
        im.showWithDelay(3000);
        assertTrue(im.loadingDialog.isShowing());
        // Backdating the start by 1200 ms leaves 1800 of the 3000 ms delay: nothing after 1500 ms,
        // the result after 300 more.
        im.showStartTime = System.currentTimeMillis() - 1200;
        idleMainLooper();
        assertFalse(im.loadingDialog.isShowing());
        idle(1500);
        assertTrue(done.isEmpty());
        idle(300);
        assertEquals(Arrays.asList(true), done);
        // With the ad already loaded, an 800 ms delay fires exactly at 800, not at 799.
        im.showWithDelay(800);
        idle(799);
        assertEquals(1, done.size());
        idle(1);
        assertEquals(2, done.size());
    }

    @Test
    public void twoFailedLoadsFallToUnityVideo() {
        // With every load failing, the test expects retryCount 2 and one true result from the
        // Unity video.
        MobileAds.failLoadsForTest = true;
        im.useUnityFirst = false;
        im.showWithDelay(0);
        idleMainLooper();
        assertEquals(2, im.retryCount);
        assertEquals(Arrays.asList(true), done);
    }

    @Test
    public void watchDialogShowsLoadedRewardedAd() {
        WatchDialog dialog = new WatchDialog();
        dialog.show();
        idleMainLooper();
        // Clicking the watch button shows the loaded rewarded ad; the dialog must mark it watched
        // and remove itself.
        dialog.getView().findViewById(R.id.textView20).performClick();
        idleMainLooper();
        assertTrue(dialog.watched);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void rewardedReportsRewardSinceLoadOncePerShow() {
        RewardedManager rm = new RewardedManager();
        rm.rewardCallback = done::add;
        rm.showRewarded();
        assertTrue(rm.loadingDialog.isShowing());
        idleMainLooper();
        assertFalse(rm.loadingDialog.isShowing());
        // Closing the first ad reports true; the second show, with the reward skipped, reports
        // false, so each show yields one result.
        rm.onRewardedVideoAdClosed();
        MobileAds.skipRewardForTest = true;
        rm.showRewarded();
        idleMainLooper();
        assertEquals(Arrays.asList(true, false), done);
    }

    @Test
    public void threeFailedLoadsFallToUnityRewardPlacement() {
        MobileAds.failLoadsForTest = true;
        RewardedManager rm = new RewardedManager();
        rm.rewardCallback = done::add;
        // The show starts while every load fails; three failures are expected before the Unity
        // reward placement is used, and completed, skipped and error then give true, false, false.
        rm.showRewarded();
        UnityAds.load(AdsHelper.getRewardPlacement());
        UnityAds.load(AdsHelper.getRewardPlacement());
        idleMainLooper();
        assertEquals(3, rm.failCount);
        UnityAds.nextShowResultForTest = UnityAds.FinishState.SKIPPED;
        rm.showRewarded();
        idleMainLooper();
        UnityAds.nextShowResultForTest = UnityAds.FinishState.ERROR;
        rm.showRewarded();
        idleMainLooper();
        assertEquals(Arrays.asList(true, false, false), done);
    }

    @Test
    public void unlockRunsAfterRewardOrShownAdElseAfterInterstitial() {
        im.finishCallback = null;
        // A granted reward and a shown ad with the reward skipped both run the unlock, and no
        // fallback interstitial is created.
        RewardedUnlock.show(r -> done.add(true));
        idleMainLooper();
        MobileAds.skipRewardForTest = true;
        RewardedUnlock.show(r -> done.add(true));
        idleMainLooper();
        assertEquals(2, done.size());
        assertEquals(null, RewardedUnlock.fallback);
        // With loads failing and the Unity video skipped, the fallback interstitial is created, as
        // the non-null fallback below shows, and the unlock still runs.
        MobileAds.failLoadsForTest = true;
        RewardedUnlock.rewarded = null;
        UnityAds.nextShowResultForTest = UnityAds.FinishState.SKIPPED;
        RewardedUnlock.show(r -> done.add(true));
        idleMainLooper();
        assertEquals(3, done.size());
        assertFalse(RewardedUnlock.fallback.loadingDialog.isShowing());
        // With finishCallback cleared, a capture adds no result.
        capture();
        idleMainLooper();
        assertEquals(3, done.size());
    }

    @Test
    public void unityEventsReachEveryLiveListenerAndQueuedBannerRuns() {
        List<String> log = new ArrayList<>();
        // The proxy logs each callback's method name joined to its last argument, for example
        // onUnityAdsReadyx.
        IUnityAdsListener l = (IUnityAdsListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IUnityAdsListener.class}, (p, m, a) -> log.add(m.getName() + a[a.length - 1]));
        AdsHelper.addUnityListener(l);
        // The same listener added twice, plus an emptied weak reference, is expected to get each
        // event twice while the empty entry is skipped.
        AdsHelper.addUnityListener(l);
        AdsHelper.unityListeners.add(new WeakReference<>(null));
        UnityAds.load("x");
        idleMainLooper();
        UnityAds.show(home, "x");
        // Showing "y", never loaded, is expected to raise an error event instead of a start.
        UnityAds.show(home, "y");
        idleMainLooper();
        assertEquals(Arrays.asList("onUnityAdsReadyx", "onUnityAdsReadyx", "onUnityAdsStartx", "onUnityAdsStartx",
                "onUnityAdsFinishCOMPLETED", "onUnityAdsFinishCOMPLETED", "onUnityAdsErrory", "onUnityAdsErrory"), log);
        // After Unity is initialised again, a banner asked for before initUnityAds stays empty
        // until a placement becomes ready, then gains one child.
        UnityAds.initialize(null, null, null, false);
        FrameLayout banner = new FrameLayout(home);
        AdsHelper.showBanner(banner);
        AdsHelper.initUnityAds(home);
        idleMainLooper();
        assertEquals(0, banner.getChildCount());
        UnityAds.load("x");
        idleMainLooper();
        assertEquals(1, banner.getChildCount());
    }
}

/*
 * Robolectric tests of the home screen. open() resets the billing, ad and analytics fakes,
 * optionally adds a subscription purchase and launches MainActivity from the app's launch intent.
 * The tests then move the paused looper clock with idle() and until(), read fragments with shown()
 * and started activities with started(). They cover the auto-scrolling banner, the one-time
 * subscribe prompt, the unlock dialog gating the four feature buttons with its countdown, and the
 * back key, which for non-subscribers goes through a redeem dialog. open() may run several times
 * in one test, each call replacing home and a.
 */
package com.dorrilia.huk.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ads.AdsHelper;
import app.subscribe.dialogs.RedeemDialog;
import app.subscribe.dialogs.SubscribeDialog;
import app.subscribe.dialogs.UnlockDialog;
import app.tusdk.hooks.ActivityStack;
import billing.BillingClient;
import billing.Purchase;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.dorrilia.huk.seven.base.SevenApplication;
import com.dorrilia.huk.seven.pays.SubscribeFuncPage;
import com.dorrilia.huk.seven.pays.SubscribePage;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import io.branch.referral.Branch;
import io.branch.referral.network.LocalBranchService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Controller and activity from the latest open(); every helper below reads a.
     */
    ActivityController<MainActivity> home;
    MainActivity a;

    private void open(boolean subscriber) {
        // Billing is reset before the purchase is added, so subscriber state comes only from this
        // call.
        BillingClient.getInstance().reset();
        MobileAds.failLoadsForTest = false;
        Answers.getInstance().events.clear();
        if (subscriber) {
            BillingClient.getInstance().addPurchase(new Purchase("com.sevencamerayear.com"));
        }
        LocalBranchService.install(Branch.getInstance());
        Application app = RuntimeEnvironment.getApplication();
        home = Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        a = home.get();
        // A zero-length idle runs the tasks already due, such as a dialog posted during setup,
        // without moving the clock.
        idle(0);
    }

    /**
     * Advances the main looper clock by ms and runs everything due by then.
     */
    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    <T> T shown(Class<T> type) {
        // Keeps the last match in manager order, so with several fragments of one type the latest
        // added wins; null when none is present.
        T last = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            last = type.isInstance(f) ? type.cast(f) : last;
        }
        return last;
    }

    // idles until ms past start
    static void until(long start, long ms) {
        // Example: start 1000, ms 500, clock now at 1200 gives idle(300), landing the clock on
        // 1500 however much time earlier steps used.
        idle(start + ms - SystemClock.uptimeMillis());
    }

    String started() {
        // getNextStartedActivity removes the intent it returns, so each start is reported once;
        // null when nothing was started since the last call.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void startsOnABannerOfFourPagesWhoseDotFollowsTheAutoScroll() {
        // A subscriber, so no subscribe dialog covers the banner.
        open(true);
        assertSame(RuntimeEnvironment.getApplication(), SevenApplication.instance);
        assertSame(a, ActivityStack.instance.getTopActivity());
        assertNull(shown(SubscribeDialog.class));
        ViewGroup dots = a.findViewById(R.id.points);
        assertEquals(4, dots.getChildCount());
        // 3 s a page, 5 s on a round's last page, then the dot wraps with the page
        long[] waits = {3000, 3000, 3000, 4999, 1};
        int[] pages = {1, 2, 3, 3, 4};
        for (int i = 0; i < waits.length; i++) {
            idle(waits[i]);
            assertEquals(pages[i], a.pager.getCurrentItem());
            for (int d = 0; d < 4; d++) {
                assertEquals(d == pages[i] % 4, dots.getChildAt(d).isSelected());
            }
        }
        int ads = 0;
        AdView ad = null;
        // Only pager children currently attached are scanned; exactly one page is expected to hold
        // an AdView as its first child.
        for (int i = 0; i < a.pager.getChildCount(); i++) {
            View page = a.pager.getChildAt(i);
            if (page instanceof ViewGroup && ((ViewGroup) page).getChildAt(0) instanceof AdView) {
                ad = (AdView) ((ViewGroup) page).getChildAt(0);
                ads++;
            }
        }
        assertEquals(1, ads);
        assertEquals(AdsHelper.getBannerUnitId(), ad.getAdUnitId());
        assertEquals(1, ad.getChildCount());
        // While paused, 10 s of idling leaves page 4, so the auto-scroll does not advance.
        home.pause();
        idle(10000);
        assertEquals(4, a.pager.getCurrentItem());
        // swiping on past the ad page releases its ad
        a.pager.setCurrentItem(5);
        idle(1000);
        assertEquals(0, ad.getChildCount());
    }

    @Test
    public void aNonSubscriberIsPromptedOnceToSubscribe() {
        open(false);
        SubscribeDialog d = shown(SubscribeDialog.class);
        assertFalse(d.isCancelable());
        // The dialog width is expected as 80% of the display width, truncated to int.
        assertEquals((int) (a.getWindowManager().getDefaultDisplay().getWidth() * 0.8f), d.getDialog().getWindow().getAttributes().width);
        Spanned text = (Spanned) ((TextView) d.getView().findViewById(R.id.textView13)).getText();
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        // The single colour span is expected to run from the first "good" to the end of the text.
        assertEquals(text.toString().indexOf("good"), text.getSpanStart(span));
        assertEquals(text.length(), text.getSpanEnd(span));
        d.getView().findViewById(R.id.button).performClick();
        idle(0);
        assertNull(shown(SubscribeDialog.class));
        assertEquals(SubscribePage.class.getName(), started());
        // A pause and resume after accepting must not show the prompt again.
        home.pause().resume();
        idle(0);
        assertNull(shown(SubscribeDialog.class));
    }

    @Test
    public void theFeatureButtonsAreGatedByTheUnlockDialog() {
        open(false);
        // For each feature button, closing the unlock dialog freezes its countdown (unchanged
        // after 1 s) and starts no activity.
        for (int id : new int[]{R.id.textView, R.id.textView2, R.id.textView3, R.id.textView4}) {
            a.findViewById(id).performClick();
            idle(0);
            UnlockDialog closed = shown(UnlockDialog.class);
            closed.getView().findViewById(R.id.close).performClick();
            idle(0);
            long left = closed.countdownMillis;
            idle(1000);
            assertEquals(left, closed.countdownMillis);
            assertNull(shown(UnlockDialog.class));
            assertNull(started());
        }
        a.findViewById(R.id.textView3).performClick();
        idle(0);
        // The start time is taken once the dialog is shown; at 500 ms the countdown should read
        // about 299500 (within 100), so it counts down from 300000 ms.
        long start = SystemClock.uptimeMillis();
        UnlockDialog d = shown(UnlockDialog.class);
        until(start, 500);
        long left = d.countdownMillis;
        assertEquals(299500, left, 100);
        // For 299500 the minute text is 299500 % 60000 / 1000 = 59 and the second text is 500 * 60
        // / 1000 = 30.
        assertEquals(String.format("%02d", left % 60000 / 1000), d.minuteView.getText().toString());
        assertEquals(String.format("%02d", left % 1000 * 60 / 1000), d.secondView.getText().toString());
        // Still shown at 299000 ms; by 300100 ms the countdown is 0 and the dialog has closed
        // without starting anything.
        until(start, 299000);
        assertSame(d, shown(UnlockDialog.class));
        until(start, 300100);
        assertEquals(0, d.countdownMillis);
        assertNull(shown(UnlockDialog.class));
        assertNull(started());

        a.findViewById(R.id.textView3).performClick();
        idle(0);
        // textView20 starts SubscribeFuncPage; its static resultCallback then decides, false
        // starting nothing and true starting the collage activity.
        shown(UnlockDialog.class).getView().findViewById(R.id.textView20).performClick();
        idle(0);
        assertEquals(SubscribeFuncPage.class.getName(), started());
        SubscribeFuncPage.resultCallback.onSuccess(false);
        assertNull(started());
        SubscribeFuncPage.resultCallback.onSuccess(true);
        assertEquals(PictureEditCollageActivity.class.getName(), started());

        // A second open() as subscriber in the same test: textView3 skips the dialog and goes
        // straight to the collage.
        open(true);
        a.findViewById(R.id.textView3).performClick();
        idle(0);
        assertNull(shown(UnlockDialog.class));
        assertEquals(PictureEditCollageActivity.class.getName(), started());
    }

    /**
     * Names of the analytics custom events recorded since open() cleared the list.
     */
    List<String> events() {
        List<String> names = new ArrayList<>();
        for (CustomEvent e : Answers.getInstance().events) {
            names.add(e.name);
        }
        return names;
    }

    /**
     * Presses back, runs due tasks and returns the redeem dialog, or null when none showed.
     */
    RedeemDialog back() {
        a.onBackPressed();
        idle(0);
        return shown(RedeemDialog.class);
    }

    @Test
    public void backLeavesOnlyThroughTheRedeemDialogForNonSubscribers() {
        // A subscriber's back finishes the activity at once, with no dialog.
        open(true);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertNull(shown(RedeemDialog.class));

        open(false);
        View v = back().getView();
        assertEquals(a.getString(R.string.subscribe_page_38), ((TextView) v.findViewById(R.id.colorsTextView)).getText().toString());
        assertEquals(a.getString(R.string.subscribe_page_3), ((TextView) v.findViewById(R.id.textView8)).getText().toString());
        // Without a purchase, tapping linearLayout2 logs TRIAL2_CLICK but not START_TRIAL2, then
        // closes the dialog and finishes.
        v.findViewById(R.id.linearLayout2).performClick();
        idle(0);
        assertFalse(events().contains("START_TRIAL2"));
        assertTrue(events().contains("TRIAL2_CLICK"));
        assertNull(shown(RedeemDialog.class));
        assertTrue(a.isFinishing());

        open(false);
        v = back().getView();
        // A purchase added while the dialog is open makes the same tap log START_TRIAL2.
        BillingClient.getInstance().addPurchase(new Purchase("com.sevencamerayear.com"));
        v.findViewById(R.id.linearLayout2).performClick();
        idle(0);
        assertTrue(events().contains("START_TRIAL2"));
        assertTrue(a.isFinishing());

        open(false);
        long start = SystemClock.uptimeMillis();
        RedeemDialog d = back();
        // Left alone, the redeem dialog counts down for about 60 s: not finishing at 59000 ms,
        // then at 60100 ms countdown 0, dialog gone, activity finishing.
        until(start, 59000);
        assertFalse(a.isFinishing());
        until(start, 60100);
        assertEquals(0, d.countdownMillis);
        assertNull(shown(RedeemDialog.class));
        assertTrue(a.isFinishing());
    }
}

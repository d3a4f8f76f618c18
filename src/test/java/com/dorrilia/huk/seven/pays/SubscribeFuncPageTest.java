/*
 * Robolectric tests for SubscribeFuncPage as reached from MainActivity, where tapping a feature
 * opens the unlock dialog and its unlock button starts the page. open() takes the intent that home
 * queued and builds the page from it. featureRan() then checks what home starts next. The frame
 * and clock helpers, fragment lookup and event list come from SubscribePageTest. Each test opens a
 * page, taps, steps the paused clock and asserts on logged events, finishing state, dialogs and
 * whether the collage editor was launched. setUp resets singletons and static flags, because they
 * outlive a single test.
 */
package com.dorrilia.huk.seven.pays;

import static com.dorrilia.huk.seven.pays.SubscribePageTest.events;
import static com.dorrilia.huk.seven.pays.SubscribePageTest.find;
import static com.dorrilia.huk.seven.pays.SubscribePageTest.idle;
import static com.dorrilia.huk.seven.pays.SubscribePageTest.step;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.barrage.BarrageItem;
import app.photo.PriceLabel;
import app.subscribe.dialogs.UnlockDialog;
import app.subscribe.dialogs.WatchDialog;
import billing.BillingClient;
import billing.Purchase;

import com.crashlytics.android.answers.Answers;
import com.dorrilia.huk.seven.MainActivity;
import com.dorrilia.huk.seven.PictureEditCollageActivity;
import com.dorrilia.huk.seven.R;
import com.google.android.gms.ads.MobileAds;

import io.branch.referral.Branch;
import io.branch.referral.network.LocalBranchService;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubscribeFuncPageTest {
    /**
     * The shared billing singleton. setUp resets it so that purchases and the approval flag never
     * carry over from one test to the next.
     */
    final BillingClient billing = BillingClient.getInstance();
    /**
     * Set by each open() call. featureRan() reads this activity's started-activity queue, so a
     * second open() points it at the new home.
     */
    MainActivity home;

    @Before
    public void setUp() {
        // With the choreographer paused, animations and scroll callbacks run only as step() moves
        // the clock, which makes the timing checks repeatable.
        ShadowChoreographer.setPaused(true);
        billing.reset();
        // These MobileAds and PriceLabel switches are static, so each test starts from the same
        // values.
        MobileAds.failLoadsForTest = false;
        MobileAds.skipRewardForTest = false;
        PriceLabel.priceKnown = false;
        // Clears the logged analytics events, so events() shows only what this test caused.
        Answers.getInstance().events.clear();
    }

    // Opens the page as the feature gate does: home's collage button, then the unlock dialog's unlock.
    ActivityController<SubscribeFuncPage> open() {
        LocalBranchService.install(Branch.getInstance());
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets home finish its start-up work and show its fragments before the button is found.
        idle();
        home.findViewById(R.id.textView3).performClick();
        find(home, UnlockDialog.class).getView().findViewById(R.id.textView20).performClick();
        // Lets the click's posted work run, so the page's intent is queued before it is read.
        idle();
        // getNextStartedActivity removes the intent from home's queue, so a later featureRan()
        // sees only activities started after the page opened.
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<SubscribeFuncPage> page = Robolectric.buildActivity(SubscribeFuncPage.class, intent).setup();
        idle();
        return page;
    }

    /**
     * Consumes the next queued start on home, so a second call after one launch returns false. It
     * returns false when nothing was started.
     */
    boolean featureRan() {
        Intent next = shadowOf(home).getNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(PictureEditCollageActivity.class.getName());
    }

    @Test
    public void unlockPageShowsBarrageRowsTextLineAndSlidingBanner() {
        SubscribeFuncPage page = open().get();
        assertTrue(events().contains("TRY_VIEW"));
        LinearLayout rows = page.findViewById(R.id.display_barrage_layout);
        Set<String> lines = new HashSet<>(Arrays.asList(page.getResources().getStringArray(R.array.barrage_content)));
        Set<Object> adapters = new HashSet<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            RecyclerView row = (RecyclerView) rows.getChildAt(i);
            SubscribeFuncPage.BarrageAdapter adapter = (SubscribeFuncPage.BarrageAdapter) row.getAdapter();
            adapters.add(adapter);
            Set<Integer> heads = new HashSet<>();
            for (BarrageItem item : adapter.barrageItems) {
                heads.add(item.head);
                assertTrue(lines.contains(item.content));
            }
            // Each row must hold items with 10 different head values, repeats among more items
            // allowed.
            assertEquals(10, heads.size());
        }
        // A set of distinct adapters as large as the row count proves no two rows share one.
        assertEquals(rows.getChildCount(), adapters.size());
        RecyclerView row = (RecyclerView) rows.getChildAt(0);
        ViewPager banner = page.bannerPager;
        LinearLayout dots = page.findViewById(R.id.points);
        assertEquals(3, dots.getChildCount());
        // At 1900 ms nothing has scrolled yet. Both lists still start at position 0, and the
        // banner page read here is the base for the next check.
        step(1900);
        int at = banner.getCurrentItem();
        assertEquals(0, first(row));
        assertEquals(0, first(page.textLoopRecycler));
        // The clock is now about 4150 ms past the first check. Both lists and the banner have
        // taken exactly one step.
        step(2250);
        assertEquals(1, first(row));
        assertEquals(1, first(page.textLoopRecycler));
        assertEquals(at + 1, banner.getCurrentItem());
        // Dots map to pages modulo 3. For example, if at is 2, page 3 lights dot 0 and dot 2 goes
        // dark.
        assertTrue(dots.getChildAt((at + 1) % 3).isSelected());
        assertFalse(dots.getChildAt(at % 3).isSelected());

        step(2400);
        assertEquals(2, first(page.textLoopRecycler));
        SubscribePage.CustomLinearLayoutManger text = (SubscribePage.CustomLinearLayoutManger) page.textLoopRecycler.getLayoutManager();
        // Jumps the text line to its last item. The next step must then aim back at position 0, so
        // the loop wraps instead of stopping.
        text.scrollToPosition(page.textLoopAdapter.getItemCount() - 1);
        step(2400);
        assertEquals(0, text.scroller.getTargetPosition());
    }

    /**
     * Reads the first visible adapter position. This needs a LinearLayoutManager or a subclass, or
     * the cast throws.
     */
    int first(RecyclerView list) {
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Test
    public void bannerSlidesOnlyWhileResumed() {
        ActivityController<SubscribeFuncPage> controller = open();
        ViewPager banner = controller.get().bannerPager;
        int at = banner.getCurrentItem();
        controller.pause();
        step(6000);
        assertEquals(at, banner.getCurrentItem());
        controller.resume();
        step(3100);
        assertEquals(at + 1, banner.getCurrentItem());
    }

    @Test
    public void watchingTheAdToItsEndReportsTrueAndClosingFalse() {
        SubscribeFuncPage page = open().get();
        page.onBackPressed();
        WatchDialog watch = find(page, WatchDialog.class);
        idle();
        watch.getView().findViewById(R.id.textView20).performClick();
        // Gives the ad flow 100 ms of frames to run to its reward.
        step(100);
        assertTrue(watch.watched);
        assertTrue(page.isFinishing());
        assertTrue(featureRan());

        page = open().get();
        page.findViewById(R.id.imageView3).performClick();
        find(page, WatchDialog.class).getView().findViewById(R.id.close).performClick();
        idle();
        assertTrue(page.isFinishing());
        assertFalse(featureRan());
    }

    @Test
    public void subscribeAndRestoreLeaveWithTrueOnlyWhenPaid() {
        SubscribeFuncPage page = open().get();
        page.findViewById(R.id.restore).performClick();
        idle();
        assertEquals("Could not find purchase", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.linearLayout2).performClick();
        idle();
        assertTrue(events().contains("TRY_CLICK"));
        assertFalse(events().contains("START_TRIAL3"));
        assertNotNull(find(page, WatchDialog.class));
        assertFalse(page.isFinishing());

        billing.setApprovePurchases(true);
        page.findViewById(R.id.linearLayout2).performClick();
        idle();
        assertTrue(events().contains("START_TRIAL3"));
        assertTrue(page.isFinishing());
        assertTrue(featureRan());

        // Drops the approval flag and purchases before the page is opened again.
        billing.reset();
        page = open().get();
        // Added after the page is open, so only the restore tap can find it.
        billing.addPurchase(new Purchase("com.sevencamerayear.com"));
        page.findViewById(R.id.restore).performClick();
        idle();
        assertTrue(page.isFinishing());
        assertTrue(featureRan());
    }
}

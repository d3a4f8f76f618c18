/*
 * Robolectric tests for SubscribePage as started by the button in home's SubscribeDialog. They
 * cover the price label, the looping image strip, the countdown clock and the RedeemDialog offer,
 * plus restore, subscribe and close. The class also holds the static helpers SubscribeFuncPageTest
 * imports: find, step, idle and events. open(member) takes home's queued intent and can add a
 * purchase before the page is built, so the page sees the membership from creation. setUp pauses
 * the choreographer and resets billing, PriceLabel and the event log.
 */
package com.dorrilia.huk.seven.pays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.PriceLabel;
import app.subscribe.dialogs.RedeemDialog;
import app.subscribe.dialogs.SubscribeDialog;
import billing.BillingClient;
import billing.Purchase;
import billing.SkuDetails;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.dorrilia.huk.seven.MainActivity;
import com.dorrilia.huk.seven.R;

import io.branch.referral.Branch;
import io.branch.referral.network.LocalBranchService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubscribePageTest {
    /**
     * The product id used both for test purchases and for the SKU details that carry the price.
     */
    static final String SKU = "com.sevencamerayear.com";
    final BillingClient billing = BillingClient.getInstance();

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        billing.reset();
        PriceLabel.priceKnown = false;
        Answers.getInstance().events.clear();
    }

    // Opens the page as the home screen's subscribe prompt does.
    SubscribePage open(boolean member) {
        LocalBranchService.install(Branch.getInstance());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        find(home, SubscribeDialog.class).getView().findViewById(R.id.button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The purchase goes in after the intent is captured but before the page exists.
        // restoreFinds... expects such a page to be finishing right after setup.
        if (member) {
            billing.addPurchase(new Purchase(SKU));
        }
        SubscribePage page = Robolectric.buildActivity(SubscribePage.class, intent).setup().get();
        idle();
        return page;
    }

    /**
     * Idles first so that pending fragment transactions commit. It then returns the first fragment
     * of the type among the activity's top-level fragments, or null.
     */
    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Resolves a "type/name" string to a resource id in the app package. getIdentifier gives 0
     * when no such resource exists.
     */
    static int res(android.content.Context c, String name) {
        return c.getResources().getIdentifier(name, null, c.getPackageName());
    }

    // The choreographer is paused: frames come only as the clock moves, so it moves a frame at a time.
    static void step(long ms) {
        // Advances in 20 ms slices, and a length that is not a multiple of 20 rounds up. For
        // example, step(2250) runs 113 slices, which is 2260 ms, and step(100) runs 5.
        for (long t = 0; t < ms; t += 20) {
            idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * One 20 ms frame. Callers use it after a click so that posted work and fragment commits run.
     */
    static void idle() {
        step(20);
    }

    /**
     * Names of the logged events, in logging order, taken from the list that setUp clears.
     */
    static List<String> events() {
        List<String> names = new ArrayList<>();
        for (CustomEvent e : Answers.getInstance().events) {
            names.add(e.name);
        }
        return names;
    }

    @Test
    public void trialPageShowsStripPriceClockAndCountsDownToTheRedeemOffer() throws Exception {
        billing.putSkuDetails(new SkuDetails(new JSONObject().put("productId", SKU).put("price", "$9.99")));
        SubscribePage page = open(false);
        assertFalse(page.isFinishing());
        assertTrue(events().contains("TRIAL1_VIEW"));
        assertEquals("3 days free, then $9.99 per year", ((TextView) page.findViewById(R.id.textView45)).getText().toString());
        assertEquals("$9.99", PreferenceManager.getDefaultSharedPreferences(page).getString("localPrice", null));

        step(100);
        assertEquals("59", page.minText.getText().toString());
        assertTrue(page.findViewById(R.id.clock).getTranslationY() < 0);
        RecyclerView strip = page.findViewById(R.id.recyclerView);
        assertTrue(strip.getChildCount() > 1);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View item = strip.getChildAt(i);
            // Item content repeats every 7 positions. Position p uses index p % 7 + 1, so position
            // 9 shows text and image 3.
            int n = strip.getChildAdapterPosition(item) % 7 + 1;
            assertEquals(page.getString(res(page, "string/subscribe_loop_desc_" + n)), ((TextView) item.findViewById(R.id.textView)).getText().toString());
            // Checks which mipmap the drawable was built from, because comparing pixels would not
            // tell the loop images apart.
            assertEquals(res(page, "mipmap/main_payment_loop_image_" + n), shadowOf(((ImageView) item.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
        }

        // About 59900 ms have passed by now, plus the frames that open and find add, so the offer
        // must not show yet. The next 200 ms cross the minute.
        step(59800);
        assertNull(find(page, RedeemDialog.class));
        step(200);
        assertNotNull(find(page, RedeemDialog.class));
        assertFalse(page.isFinishing());
    }

    @Test
    public void withoutSkuDetailsThePriceLabelStaysAsLaidOut() {
        SubscribePage page = open(false);
        assertEquals(page.getString(R.string.price_trial), ((TextView) page.findViewById(R.id.textView45)).getText().toString());
    }

    @Test
    public void restoreFindsThePurchaseOnOpenOrOnTapElseSaysSo() {
        assertTrue(open(true).isFinishing());
        // Clears the purchase added by open(true) before the non-member run.
        billing.reset();

        SubscribePage page = open(false);
        assertFalse(page.isFinishing());
        page.findViewById(R.id.restore).performClick();
        idle();
        assertEquals("Could not find purchase", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        billing.addPurchase(new Purchase(SKU));
        page.findViewById(R.id.restore).performClick();
        idle();
        assertTrue(page.isFinishing());
        assertNull(find(page, RedeemDialog.class));
    }

    @Test
    public void subscribeLogsTheClickAndTheTrialOnlyWhenPaidThenGoesBack() {
        SubscribePage page = open(false);
        page.findViewById(R.id.linearLayout2).performClick();
        idle();
        assertTrue(events().contains("TRIAL1_CLICK"));
        assertFalse(events().contains("START_TRIAL1"));
        assertNotNull(find(page, RedeemDialog.class));
        assertFalse(page.isFinishing());

        billing.setApprovePurchases(true);
        page.findViewById(R.id.linearLayout2).performClick();
        idle();
        assertTrue(events().contains("START_TRIAL1"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void closeOffersRedeemAndFinishesOnItsDismissalWhileASubscriberJustLeaves() {
        SubscribePage page = open(false);
        page.findViewById(R.id.imageView3).performClick();
        RedeemDialog redeem = find(page, RedeemDialog.class);
        assertFalse(page.isFinishing());
        redeem.getView().findViewById(R.id.back).performClick();
        idle();
        assertTrue(page.isFinishing());

        page = open(false);
        billing.addPurchase(new Purchase(SKU));
        page.onBackPressed();
        idle();
        assertTrue(page.isFinishing());
        assertNull(find(page, RedeemDialog.class));
    }
}

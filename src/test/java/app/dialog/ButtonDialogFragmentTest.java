/*
 * Checks RedeemDialog, a button dialog fragment, on a subscriber's home activity: that it attaches
 * to the top activity with its window settings, that actions queued while paused run on resume,
 * and that its fields survive activity recreation.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import app.subscribe.dialogs.RedeemDialog;
import billing.BillingClient;
import billing.Purchase;

import com.dorrilia.huk.seven.MainActivity;
import com.dorrilia.huk.seven.R;

import io.branch.referral.Branch;
import io.branch.referral.network.LocalBranchService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ButtonDialogFragmentTest {

    // a subscriber's home, so that no prompt of its own opens
    static ActivityController<MainActivity> home() {
        // Billing state is static, so it is reset first and the purchase added before the activity
        // is built.
        BillingClient.getInstance().reset();
        BillingClient.getInstance().addPurchase(new Purchase("com.sevencamerayear.com"));
        LocalBranchService.install(Branch.getInstance());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return c;
    }

    static RedeemDialog show() {
        RedeemDialog d = new RedeemDialog();
        // show must return true for a first show; the looper then runs the work it posted.
        assertTrue(d.show());
        ShadowLooper.idleMainLooper();
        return d;
    }

    @Test
    public void showsInTheTopActivityWithItsWindowAndRunsQueuedActionsOnResume() {
        ActivityController<MainActivity> first = home();
        // Building a second home makes it the top, so the dialog must attach to top and not to
        // first.
        ActivityController<MainActivity> top = home();
        RedeemDialog d = show();
        assertSame(top.get(), d.getActivity());
        // A second show of a dialog already shown returns false.
        assertFalse(d.show());
        WindowManager.LayoutParams lp = d.getDialog().getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, lp.width);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, lp.height);
        assertEquals(Gravity.CENTER, lp.gravity);
        assertEquals(0.8f, lp.dimAmount, 0f);
        assertEquals(R.style.SevenDialogAnim, lp.windowAnimations);
        assertEquals(R.style.SevenDialog, d.getTheme());

        List<String> calls = new ArrayList<>();
        d.setOnDismissListener(dialog -> calls.add("a"));
        d.setOnDismissListener(dialog -> calls.add("b"));
        // The show is asked for while the activity is paused; the dialog is expected to stay added
        // until resume, after which it is gone and both dismiss listeners ran in the order set.
        top.pause();
        d.showSafely();
        ShadowLooper.idleMainLooper();
        assertTrue(d.isAdded());
        top.resume();
        ShadowLooper.idleMainLooper();
        assertFalse(d.isAdded());
        assertEquals(Arrays.asList("a", "b"), calls);

        // Destroying top removes it from the activity stack, so a new dialog attaches to first.
        top.pause().stop().destroy();
        assertSame(first.get(), show().getActivity());
    }

    @Test
    public void itsStateComesBackAfterRecreation() {
        ActivityController<MainActivity> c = home();
        RedeemDialog d = show();
        d.closeButton = true;
        d.leftButtonId = 1;
        d.rightButtonId = 2;
        d.backgroundId = 3;
        d.buttonId = 4;
        d.stringItems = new ArrayList<>(Arrays.asList("x"));
        d.integerItems = new ArrayList<>(Arrays.asList(5));
        d.ids = new ArrayList<>(Arrays.asList(6));
        // Recreation rebuilds the fragment; the loop keeps the last RedeemDialog found, which must
        // be a new object carrying its layout id and every field set above.
        c.recreate();
        ShadowLooper.idleMainLooper();
        RedeemDialog r = null;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            r = f instanceof RedeemDialog ? (RedeemDialog) f : r;
        }
        assertNotSame(d, r);
        assertEquals(R.layout.ui_dialog_redeem, r.layoutId);
        assertTrue(r.closeButton);
        assertEquals(Arrays.asList(1, 2, 3, 4), Arrays.asList(r.leftButtonId, r.rightButtonId, r.backgroundId, r.buttonId));
        assertEquals(d.stringItems, r.stringItems);
        assertEquals(d.integerItems, r.integerItems);
        assertEquals(d.ids, r.ids);
    }
}

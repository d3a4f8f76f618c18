/*
 * Robolectric tests of how a tapped deep link's channel reaches the "adChannel" preference. Before
 * each test the Branch singleton is shut down and rebuilt with a LocalBranchService installed.
 * launch() destroys the previous activity, starts whichever activity the manifest resolves for a
 * sevenphoto link, then polls until the service has seen a new request and either the stored
 * channel changed or a log under the given tag appeared.
 */
package com.dorrilia.huk.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import io.branch.referral.Branch;
import io.branch.referral.network.LocalBranchService;

import java.lang.reflect.Method;
import java.util.Objects;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BranchChannelTest {
    /**
     * The default preferences of the test application, the same store the link handling is
     * expected to write "adChannel" into.
     */
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    /**
     * The activity started by the previous launch(); null before the first call.
     */
    ActivityController<? extends MainActivity> last;
    /**
     * Requests made through the rebuilt Branch are recorded in its requests list, and its
     * unreachable flag makes them fail.
     */
    LocalBranchService service;

    // Branch's singleton outlives each test's application: start it afresh, as a new process would
    @Before
    public void freshBranch() throws Exception {
        // shutDown is not public, so it is reached by reflection and invoked with a null target
        // because it is static.
        Method shutDown = Branch.class.getDeclaredMethod("shutDown");
        shutDown.setAccessible(true);
        shutDown.invoke(null);
        // Installing after getAutoInstance binds the service to the new instance rather than the
        // shut-down one.
        service = LocalBranchService.install(Branch.getAutoInstance(RuntimeEnvironment.getApplication()));
    }

    // launches home on the link and waits (up to ~5 s) for the channel or the error
    String launch(String query, String tag) throws Exception {
        if (last != null) {
            last.pause().stop().destroy();
        }
        // Request count and stored channel are captured so the wait below can tell when this
        // launch's own request and outcome have arrived.
        int asked = service.requests.size();
        String before = prefs.getString("adChannel", null);
        // a tapped link: the package manager picks the activity from the manifest's filters
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sevenphoto://open" + query)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the intent instead of naming MainActivity follows whichever subclass the
        // intent filters pick; asSubclass fails if it is not a MainActivity.
        String found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name;
        last = Robolectric.buildActivity(Class.forName(found).asSubclass(MainActivity.class), link).setup();
        // Each round sleeps 50 ms and runs due main-looper tasks, capped at 100 rounds (about 5
        // s). With "?~channel=" the stored value stays "twitter", so that launch waits out the
        // full cap before returning.
        for (int i = 0; i < 100 && (service.requests.size() == asked || (tag == null
                ? Objects.equals(before, prefs.getString("adChannel", null)) : ShadowLog.getLogsForTag(tag).isEmpty())); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return prefs.getString("adChannel", null);
    }

    @Test
    public void theLinksChannelIsStoredAndReplacedButNotEmptied() throws Exception {
        assertEquals("tiktok", launch("?~channel=tiktok", null));
        assertEquals("twitter", launch("?~channel=twitter", null));
        assertEquals("twitter", launch("?~channel=", null));
    }

    @Test
    public void aServiceErrorStoresNothingAndIsLogged() throws Exception {
        service.unreachable = true;
        // Exactly one failure log is expected for the one launch, and nothing is stored.
        assertNull(launch("?~channel=facebook", "BRANCH SDK init fail"));
        assertEquals(1, ShadowLog.getLogsForTag("BRANCH SDK init fail").size());
    }
}

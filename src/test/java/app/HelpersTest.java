/*
 * Robolectric checks of small helpers: the loading dialog's binding to the top activity, delivery
 * of a permission result to the listener stored under a key, StringHelper's arithmetic and
 * builders, and which attributes an analytics event passes on.
 */
package app;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ContextWrapper;

import app.analytics.answers.AnswersEvent;
import app.async.TaskExecutor;
import app.dialog.LoadingDialog;
import app.photo.PermissionRegistry;
import app.photo.PermissionResultTask;
import app.util.text.StringHelper;

import com.crashlytics.android.answers.CustomEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void loadingDialogBindsToTopActivityAndDismissesSafely() {
        // The first activity is only built; the second, set up after it, becomes the top one the
        // dialog is expected to bind to.
        Robolectric.buildActivity(Activity.class).setup();
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog();
        assertSame(top, ((ContextWrapper) dialog.getContext()).getBaseContext());
        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.dismissSafely();
        assertFalse(dialog.isShowing());
        // A dismiss that throws checks that dismissSafely keeps the failure inside; the test
        // passes only if nothing escapes.
        new LoadingDialog() {
            public void dismiss() {
                throw new IllegalStateException("not attached");
            }
        }.dismissSafely();
    }

    @Test
    public void permissionResultReachesThePendingRequest() {
        String[] perms = {"android.permission.CAMERA"};
        int[] grants = {0};
        List<Object> got = new ArrayList<>();
        // The listener records whether it got the very same arrays, by identity, not equal copies.
        PermissionRegistry.listeners.put("cam", (p, g) -> got.add(p == perms && g == grants));
        TaskExecutor.getInstance().post(new PermissionResultTask(PermissionRegistry.listeners.remove("cam"), perms, grants));
        // The task is posted to the main looper, so nothing reaches the listener until the looper
        // runs.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(true), got);
    }

    @Test
    public void stringHelperArithmeticAndBuilders() {
        assertEquals(11f, StringHelper.scaleOffset(5, 1, 2, 3), 0f);
        assertEquals(11, StringHelper.scaleOffsetInt(7, 3, 2, 1));
        assertEquals(5, StringHelper.lengthPlus(null, 1));
        assertEquals("w3i4", StringHelper.formatMixed(2, "w", 3, "i", 4));
        assertEquals("abcd", StringHelper.newBuilderWith4(1, "a", "b", "c", "d").toString());
        StringBuffer s = new StringBuffer();
        StringHelper.appendAll(s, 7, "x", null);
        assertEquals("7xnull", s.toString());
    }

    @Test
    public void answersEventKeepsStringAndNumberAttributesOnly() {
        AnswersEvent event = new AnswersEvent("TRY_VIEW");
        event.customAttributes.put("s", "v");
        event.customAttributes.put("i", 3);
        event.customAttributes.put("d", 1.5);
        // A boolean and a null value are put in, but the expected map below holds only the string
        // and the two numbers.
        event.customAttributes.put("b", true);
        event.customAttributes.put("n", null);
        CustomEvent sent = event.toCustomEvent();
        assertEquals("TRY_VIEW", sent.name);
        assertEquals(Map.of("s", "v", "i", 3, "d", 1.5), sent.attributes);
    }
}

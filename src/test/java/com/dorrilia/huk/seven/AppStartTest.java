/*
 * Builds the launcher activity named in the manifest, runs its posted work, then draws the home
 * window and each SubscribeDialog window onto one bitmap and gathers their visible texts, checking
 * that the page's four text views are among them.
 */
package com.dorrilia.huk.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.subscribe.dialogs.SubscribeDialog;
import app.tusdk.hooks.ActivityStack;

import com.dorrilia.huk.seven.base.SevenApplication;

import io.branch.referral.Branch;
import io.branch.referral.network.LocalBranchService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android does (application and launcher activity from the manifest), renders the
 * first screen with the windows over it to target/home.png and prints the texts on screen. This is
 * the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startsOnTheHomeScreenWithTheSubscribePrompt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The application class comes from the manifest, and its instance field must be that same
        // object.
        assertTrue(app instanceof SevenApplication);
        assertEquals(app, SevenApplication.instance);

        LocalBranchService.install(Branch.getInstance());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is read from the launch intent rather than named here, so the test
        // follows the manifest.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(home instanceof MainActivity);
        assertEquals(home, ActivityStack.instance.getTopActivity());

        List<View> windows = new ArrayList<>();
        windows.add(home.getWindow().getDecorView());
        // Only SubscribeDialog fragments add a window; the test expects exactly one beside the
        // home window.
        for (Fragment fragment : ((MainActivity) home).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SubscribeDialog) {
                windows.add(((DialogFragment) fragment).getDialog().getWindow().getDecorView());
            }
        }
        Bitmap screen = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        List<String> texts = new ArrayList<>();
        for (View window : windows) {
            // The home window is measured at exactly 720 by 1280; a dialog window is 576 wide, 80
            // percent of 720, and at most 1280 tall.
            int w = window == home.getWindow().getDecorView() ? 720 : 576;
            window.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, w == 720 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            if (w != 720) {
                // Before each dialog the screen is darkened with black at alpha 204, that is 204 /
                // 255 = 0.8.
                canvas.drawARGB(204, 0, 0, 0);
            }
            canvas.save();
            // Home is drawn at the origin, the factor 0 cancelling its vertical offset; a dialog
            // is centred, so 576 wide gives x = (720 − 576) / 2 = 72.
            canvas.translate((720 - window.getWidth()) / 2f, (1280 - window.getHeight()) / 2f * (w == 720 ? 0 : 1));
            window.draw(canvas);
            canvas.restore();
            collectTexts(window, texts);
        }
        File png = new File("target/home.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen: " + png);
        System.out.println("Texts on screen: " + texts);

        assertEquals(2, windows.size());
        assertEquals(4, ((ViewGroup) home.findViewById(R.id.points)).getChildCount());
        for (int id : new int[]{R.id.textView, R.id.textView2, R.id.textView3, R.id.textView4}) {
            assertTrue(texts.contains(((TextView) home.findViewById(id)).getText().toString()));
        }
    }

    /**
     * Walks the view tree depth first, skipping any view that is not VISIBLE along with all its
     * children, and adds each non-empty TextView text in child order.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

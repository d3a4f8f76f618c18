/*
 * Robolectric tests, with native graphics, of the photo editor and camera reached from home's
 * buttons. start() resets billing and ad fakes, counts interstitial finishes through
 * InterstitialManager's callback, clears the editor's last-shown record and launches MainActivity.
 * photo() puts a small JPEG in the public pictures folder for the editor to pick up. unlock()
 * takes a non-member through the unlock dialog, SubscribeFuncPage and the watch dialog's rewarded
 * ad so the gated feature runs. Tests then inspect TuEditMultipleComponent.lastShown, the camera
 * fragment and the interstitial count.
 */
package com.dorrilia.huk.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.lasque.tusdk.modules.components.edit.TuEditActionType.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ads.InterstitialManager;
import app.editor.CameraCaptureDelegate;
import app.subscribe.dialogs.UnlockDialog;
import app.subscribe.dialogs.WatchDialog;
import billing.BillingClient;
import billing.Purchase;

import com.dorrilia.huk.seven.pays.SubscribeFuncPage;
import com.google.android.gms.ads.MobileAds;

import io.branch.referral.Branch;
import io.branch.referral.network.LocalBranchService;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.modules.components.edit.TuEditActionType;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditAndCameraTest {
    /**
     * Number of finishCallback calls since start(), whatever completed reports.
     */
    private int interstitials;
    private ActivityController<MainActivity> controller;
    private MainActivity home;

    private void start(boolean member) {
        BillingClient.getInstance().reset();
        MobileAds.failLoadsForTest = false;
        if (member) {
            BillingClient.getInstance().addPurchase(new Purchase("com.sevencamerayear.com"));
        }
        // The lambda replaces any earlier callback, so counting starts afresh for each test.
        InterstitialManager.instance.finishCallback = completed -> interstitials++;
        // Cleared so a test can tell whether this run opened the editor at all.
        TuEditMultipleComponent.lastShown = null;
        LocalBranchService.install(Branch.getInstance());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
        ShadowLooper.idleMainLooper();
    }

    private File photo() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x6 image; the editor test checks width 8 to confirm this file was the one
            // loaded.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private void tap(int id) {
        home.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    // Non-member: the gate's unlock opens SubscribeFuncPage over home (stopped, as Android leaves it);
    // there back, then the watch dialog's rewarded ad to its end, reports true and runs the feature.
    private void unlock(int id) {
        tap(id);
        find(home, UnlockDialog.class).getView().findViewById(R.id.textView20).performClick();
        ShadowLooper.idleMainLooper();
        // Order mirrors Android: home pauses, the started page is built and resumed from home's
        // intent, and only then is home stopped.
        controller.pause();
        SubscribeFuncPage page = Robolectric.buildActivity(SubscribeFuncPage.class, shadowOf(home).getNextStartedActivity()).setup().get();
        controller.stop();
        page.onBackPressed();
        ShadowLooper.idleMainLooper();
        find(page, WatchDialog.class).getView().findViewById(R.id.textView20).performClick();
        // 100 ms lets the rewarded ad play to its end, after which the page must be finishing.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(page.isFinishing());
        // Home returns to the foreground, where the unlocked feature is then checked.
        controller.restart().resume();
        ShadowLooper.idleMainLooper();
    }

    private <T> T find(FragmentActivity activity, Class<T> type) {
        // Returns the first match in manager order, or null when there is none.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    @Test
    public void photoEditOpensTheEditorOnThePickedPhotoWithEachButtonsModules() throws Exception {
        start(true);
        // Tapping before any photo exists must open no editor.
        tap(R.id.textView);
        assertNull(TuEditMultipleComponent.lastShown);
        File file = photo();
        // Both buttons open the editor on the written photo; textView disables every module,
        // textView4 only the seven listed.
        for (int id : new int[]{R.id.textView, R.id.textView4}) {
            tap(id);
            TuEditMultipleComponent editor = TuEditMultipleComponent.lastShown;
            assertSame(home, editor.activity);
            assertEquals(file, editor.input.imageFile);
            assertEquals(file.getPath(), editor.input.imageSqlInfo.path);
            assertEquals(8, editor.input.image.getWidth());
            assertEquals(id == R.id.textView ? EnumSet.allOf(TuEditActionType.class)
                    : EnumSet.of(TypeSmudge, TypeVignette, TypeHolyLight, TypeHDR, TypeSharpness, TypeWipeFilter, TypeAperture),
                    editor.componentOption().editMultipleOption().disabledModules);
        }
        // Members never get an interstitial.
        assertEquals(0, interstitials);
    }

    @Test
    public void nonMembersGetAnInterstitialWhenTheEditorFinishes() throws Exception {
        start(false);
        File file = photo();
        unlock(R.id.textView4);
        assertEquals(file, TuEditMultipleComponent.lastShown.input.imageFile);
        // The interstitial is expected to have been shown once, with the manager's show delay at
        // 800.
        assertEquals(800, InterstitialManager.instance.showDelay);
        assertEquals(1, interstitials);
    }

    @Test
    public void withoutACameraOnlyTheAlertShows() {
        start(true);
        // With no camera feature registered, textView2 only shows an alert and adds no camera
        // fragment.
        tap(R.id.textView2);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(find(home, TuCameraFragment.class));
    }

    @Test
    public void cameraOpensWithTheOptionsAndEachCaptureGivesAnInterstitial() throws Exception {
        start(false);
        // Declaring the camera feature and one camera lets textView2 open the camera fragment.
        shadowOf(home.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        unlock(R.id.textView2);
        TuCameraFragment camera = find(home, TuCameraFragment.class);
        assertTrue(camera.delegate instanceof CameraCaptureDelegate);
        // Every public TuCameraOption field is expected true except enableFiltersHistory, which
        // must be false; the field name is the failure message, and getBoolean throws if a public
        // field is not boolean.
        for (Field option : TuCameraOption.class.getFields()) {
            assertEquals(option.getName(), !option.getName().equals("enableFiltersHistory"), option.getBoolean(camera.option));
        }
        // Each click on the camera view counts as a capture and adds one interstitial, giving 1
        // and then 2.
        for (int i = 1; i <= 2; i++) {
            camera.getView().performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(i, interstitials);
        }
    }
}

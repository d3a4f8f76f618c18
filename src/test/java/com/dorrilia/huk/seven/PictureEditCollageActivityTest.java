/*
 * Robolectric tests, with native graphics, of the collage screen. open() writes n coloured 40x30
 * JPEGs, resets billing and starts home, then PictureEditCollageActivity: for a member through the
 * intent home's textView3 starts, otherwise from a direct intent. Helpers find the nine photo
 * slots, the layout list's item views and window positions, and build single- or multi-pointer
 * MotionEvents, while settle() idles the looper 50 ms so posted work runs. Tests cover layout
 * choice and ad badges, the slot menu and its edits, too few photos, saving to DCIM with and
 * without an interstitial, and drag and pinch on a slot.
 */
package com.dorrilia.huk.seven;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.CameraPrefs;
import app.state.ValueHolder;
import billing.BillingClient;
import billing.Purchase;
import com.dorrilia.huk.seven.widget.TScaleImageView;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;
import io.branch.referral.Branch;
import io.branch.referral.network.LocalBranchService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.modules.components.edit.TuEditActionType;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureEditCollageActivityTest {
    private PictureEditCollageActivity activity;
    private File[] photos;

    @Before
    public void setUp() {
        MobileAds.failLoadsForTest = false;
        MobileAds.skipRewardForTest = false;
        UnityAds.nextShowResultForTest = null;
        CameraPrefs.prefs.edit().clear().commit();
    }

    // Writes n small JPEGs into the picture folder, starts home, then the collage (a member through home's button).
    private PictureEditCollageActivity open(int n, boolean member) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // DCIM is created because the save writes there; the failing-save case removes it again.
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        photos = new File[n];
        for (int i = 0; i < n; i++) {
            Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            // Alpha is forced opaque and each index gets its own colour, so the photos differ;
            // index 0 is black.
            b.eraseColor(0xFF000000 | (i * 0x1F2F3F));
            photos[i] = new File(dir, "p" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photos[i])) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        BillingClient.getInstance().reset();
        if (member) {
            BillingClient.getInstance().addPurchase(new Purchase("com.sevencamerayear.com"));
        }
        LocalBranchService.install(Branch.getInstance());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = new Intent(home, PictureEditCollageActivity.class);
        // For a non-member that button would show the unlock dialog instead, so the direct intent
        // is used.
        if (member) {
            home.findViewById(R.id.textView3).performClick();
            intent = shadowOf(home).getNextStartedActivity();
            assertEquals(PictureEditCollageActivity.class.getName(), intent.getComponent().getClassName());
        }
        activity = Robolectric.buildActivity(PictureEditCollageActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private void settle() {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    private TScaleImageView slot(int i) {
        // Index 0 to 8 picks one of the nine slot ids; any other index throws.
        return activity.collageContainer.findViewById(new int[]{R.id.item_photo_splicing_image_1, R.id.item_photo_splicing_image_2,
                R.id.item_photo_splicing_image_3, R.id.item_photo_splicing_image_4, R.id.item_photo_splicing_image_5,
                R.id.item_photo_splicing_image_6, R.id.item_photo_splicing_image_7, R.id.item_photo_splicing_image_8,
                R.id.item_photo_splicing_image_9}[i]);
    }

    private View item(int position) {
        // findViewHolderForAdapterPosition returns null for an item not laid out, so only
        // positions currently on screen can be read.
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Checks that the list for count photos is the adapter's items, that only the item at position
     * is selected and enabled, and that the first count slots hold the photos in order.
     */
    private void assertLayout(int count, int position) {
        List<ValueHolder> list = activity.collageLayouts.get(count);
        assertSame(list, activity.adapter.items);
        assertSame(list.get(position), activity.selectedItem);
        for (int i = 0; i < list.size(); i++) {
            assertEquals(i == position, list.get(i).enabled);
        }
        assertTrue(item(position).isSelected());
        for (int i = 0; i < count; i++) {
            assertEquals(photos[i].getPath(), ((ImageSqlInfo) slot(i).getTag()).path);
        }
    }

    // Sends one touch event; xy holds each pointer's x and y.
    private void touch(View v, int action, float... xy) {
        // Example: four values give two pointers, ids 0 and 1, at (xy[0], xy[1]) and (xy[2],
        // xy[3]).
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // The last pointer's index is shifted into the action, so POINTER_DOWN refers to the
        // newest pointer; with one pointer the shift adds 0. Down time and event time are both
        // now.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action | ((n - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT), n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void tap(View v) {
        // A press and release at (5, 5) in the view's coordinates, then posted work runs.
        touch(v, MotionEvent.ACTION_DOWN, 5, 5);
        touch(v, MotionEvent.ACTION_UP, 5, 5);
        settle();
    }

    private int[] at(View v) {
        int[] xy = new int[2];
        // Window coordinates put slot and menu positions in one frame for comparison.
        v.getLocationInWindow(xy);
        return xy;
    }

    @Test
    public void collageFromHomeAppliesLayoutsAndEditsSlots() throws Exception {
        open(3, true);
        assertLayout(3, 0);
        // Three photos offer seven layouts.
        assertEquals(7, activity.adapter.getItemCount());

        View menu = activity.menuLayout;
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        // 10 dp converted to pixels by the system density.
        int gap = (int) (Resources.getSystem().getDisplayMetrics().density * 10);
        tap(slot(0));
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertTrue(slot(0).isSelected());
        // For slot 0 the menu sits at x 0, its top 10 dp below the slot's bottom.
        assertArrayEquals(new int[]{0, at(slot(0))[1] + slot(0).getHeight() + gap}, at(menu));
        tap(slot(2));
        assertFalse(slot(0).isSelected());
        assertTrue(slot(2).isSelected());
        // For slot 2 the menu's right edge meets the screen width.
        assertEquals(width, at(menu)[0] + menu.getWidth());
        // Tapping the selected slot again hides the menu and deselects it.
        tap(slot(2));
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(slot(2).isSelected());

        TScaleImageView s = slot(1);
        tap(s);
        // mirror toggles rotationY between 180 and 0.
        activity.findViewById(R.id.mirror).performClick();
        assertEquals(180f, s.getRotationY(), 0f);
        activity.findViewById(R.id.mirror).performClick();
        assertEquals(0f, s.getRotationY(), 0f);
        // rotate is expected to post a 90 degree turn about the view centre onto the current image
        // matrix.
        Matrix turned = new Matrix(s.getImageMatrix());
        turned.postRotate(90, s.getWidth() / 2, s.getHeight() / 2);
        activity.findViewById(R.id.rotate).performClick();
        assertEquals(turned, s.getImageMatrix());

        // filter opens the editor on the slot's own ImageSqlInfo, with at least the seven listed
        // modules disabled.
        activity.findViewById(R.id.filter).performClick();
        TuEditMultipleComponent editor = TuEditMultipleComponent.lastShown;
        assertSame(s.getTag(), editor.input.imageSqlInfo);
        assertTrue(editor.componentOption().editMultipleOption().disabledModules.containsAll(EnumSet.of(TuEditActionType.TypeSmudge,
                TuEditActionType.TypeVignette, TuEditActionType.TypeHolyLight, TuEditActionType.TypeHDR,
                TuEditActionType.TypeSharpness, TuEditActionType.TypeWipeFilter, TuEditActionType.TypeAperture)));
        // A new imageSqlInfo assigned to the editor input is expected to reach the slot's tag once
        // posted work runs.
        ImageSqlInfo edited = new ImageSqlInfo(photos[2].getPath());
        editor.input.imageSqlInfo = edited;
        settle();
        assertSame(edited, s.getTag());
        // replace then loads photos[0]'s path into the slot.
        activity.findViewById(R.id.replace).performClick();
        settle();
        assertEquals(photos[0].getPath(), ((ImageSqlInfo) s.getTag()).path);

        // Picking layout 1 keeps the photos in order, moves the selection and hides the menu.
        item(1).performClick();
        settle();
        assertLayout(3, 1);
        assertEquals(View.GONE, menu.getVisibility());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void layoutsFromPositionThreeCarryAnAdBadgeUnlessTheirKeyIsKept() throws Exception {
        // With this key true, of positions 0 to 4 only position 3 shows the ad badge: 0 to 2 carry
        // none and position 4's is cleared by the stored key.
        CameraPrefs.prefs.edit().putBoolean(CameraPrefs.buildPhotoTag(6, 4), true).commit();
        open(9, true);
        assertLayout(9, 0);
        assertEquals(6, activity.adapter.getItemCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, item(i).findViewById(R.id.ad_icon).getVisibility());
        }
        // An unbadged layout is applied as soon as posted work runs.
        item(4).performClick();
        settle();
        assertLayout(9, 4);
        // The badged layout does not switch on the click itself: layout 4 stays selected until
        // settle() runs the posted work, after which 3 is selected and its badge hidden.
        item(3).performClick();
        assertLayout(9, 4);
        settle();
        assertLayout(9, 3);
        assertEquals(View.GONE, item(3).findViewById(R.id.ad_icon).getVisibility());
    }

    @Test
    public void tooFewPhotosEndTheCollage() throws Exception {
        open(1, true);
        // With a single photo the screen toasts and finishes.
        assertEquals("Minimum 2 picture required", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // No pick back yet (the album's answer still queued): a later resume finishes.
        ActivityController<PictureEditCollageActivity> none = Robolectric.buildActivity(PictureEditCollageActivity.class).create().start().resume();
        assertFalse(none.get().isFinishing());
        none.pause().resume();
        assertTrue(none.get().isFinishing());
    }

    @Test
    public void saveWritesTheMembersCollageAtOnceAndOthersAfterTheInterstitial() throws Exception {
        // Member and non-member rounds run in one test; only the non-member's native ad container
        // gets a child.
        for (boolean member : new boolean[]{true, false}) {
            open(2, member);
            assertEquals(member ? 0 : 1, ((ViewGroup) activity.findViewById(R.id.unifiedNativeAdView)).getChildCount());
            // The name is the minute-precision timestamp, also expected as the insert's display
            // name; the old file is deleted so exists() reflects this save.
            String name = new SimpleDateFormat("yyyy MM-dd HH:mm").format(System.currentTimeMillis());
            File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
            saved.delete();
            activity.findViewById(R.id.save).performClick();
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // Expected bytes: the container's drawing cache compressed at quality 90, compared
            // byte for byte with the written file.
            activity.collageContainer.getDrawingCache().compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            // A member's file exists straight after the click; a non-member's appears only after
            // running queued tasks one at a time, up to 100, past the interstitial.
            assertEquals(member, saved.exists());
            for (int i = 0; i < 100 && !saved.exists(); i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertArrayEquals(jpeg.toByteArray(), Files.readAllBytes(saved.toPath()));
            List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
            // Insert statements accumulate over both rounds, so the non-member round expects 2 and
            // the last one is checked.
            assertEquals(member ? 1 : 2, inserts.size());
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(inserts.size() - 1).getUri());
            assertEquals(name, inserts.get(inserts.size() - 1).getContentValues().get(MediaStore.Images.Media.DISPLAY_NAME));
            List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
            Intent scan = sent.get(sent.size() - 1);
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
            assertEquals("file://" + saved.getPath(), scan.getDataString());
            assertEquals(activity.getString(R.string.lsq_save_saveToAlbum_succeed), ShadowToast.getTextOfLatestToast());
            // The screen finishes 500 ms after the save: not at 499 ms, but 1 ms later.
            ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
            assertFalse(activity.isFinishing());
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
            assertTrue(activity.isFinishing());
        }
        // a write that fails (no DCIM folder) sends no scan and shows no success
        open(2, true);
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        for (File f : dcim.listFiles()) {
            f.delete();
        }
        // delete() removes only an empty folder, hence the files are deleted first.
        assertTrue(dcim.delete());
        int toasts = ShadowToast.shownToastCount();
        int sent = shadowOf(activity.getApplication()).getBroadcastIntents().size();
        activity.findViewById(R.id.save).performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(sent, shadowOf(activity.getApplication()).getBroadcastIntents().size());
    }

    @Test
    public void dragMovesAndPinchZoomsPastTenPixels() throws Exception {
        open(2, true);
        TScaleImageView s = slot(0);
        Matrix expected = new Matrix(s.getImageMatrix());
        // Pointers at (10, 10) and (13, 14) are 5 px apart (3 by 4); both move by (30, 20),
        // keeping that distance, so the matrix gets a pure translation of 30, 20.
        touch(s, MotionEvent.ACTION_DOWN, 10, 10);
        touch(s, MotionEvent.ACTION_POINTER_DOWN, 10, 10, 13, 14);
        touch(s, MotionEvent.ACTION_MOVE, 40, 30, 43, 34);
        expected.postTranslate(30, 20);
        assertEquals(expected, s.getImageMatrix());
        touch(s, MotionEvent.ACTION_UP, 40, 30);

        touch(s, MotionEvent.ACTION_DOWN, 10, 10);
        // Pointers at (10, 10) and (40, 50) are 50 px apart; moving the second to (70, 90) makes
        // 100, a scale of 2 about (25, 30), the midpoint of the starting pointers.
        touch(s, MotionEvent.ACTION_POINTER_DOWN, 10, 10, 40, 50);
        touch(s, MotionEvent.ACTION_MOVE, 10, 10, 70, 90);
        expected.postScale(2, 2, 25, 30);
        assertEquals(expected, s.getImageMatrix());
        // Back to 5 px apart, below ten, the move leaves the matrix as it was.
        touch(s, MotionEvent.ACTION_MOVE, 10, 10, 13, 14);
        assertEquals(expected, s.getImageMatrix());
    }
}

/*
 * Robolectric tests, in native graphics mode so drawn pixels are real, for the app's custom
 * widgets as inflated from its own layouts. Covered are the gradient text view, the list that
 * ignores touches, the rounded image layout, the auto-stepping pager and the selectable slot
 * image. lay() forces an exact size and places the view at the origin. draw() renders an already
 * laid-out view into a bitmap, so each pixel check needs lay() first.
 */
package com.dorrilia.huk.seven.widget;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.dorrilia.huk.seven.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    /**
     * A field initializer, so JUnit builds a fresh activity for each test method's instance.
     */
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    View inflate(int layout) {
        return LayoutInflater.from(activity).inflate(layout, null);
    }

    static <V extends View> V lay(V v, int w, int h) {
        // EXACTLY specs make the view take w by h whatever its layout params say.
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        return v;
    }

    static Bitmap draw(View v) {
        // The view must already be laid out. A zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    @Test
    public void gradientTextAndUntouchableList() {
        View redeem = inflate(R.layout.ui_dialog_redeem);
        ColorsTextView text = redeem.findViewById(R.id.colorsTextView);
        Shader unsized = text.getPaint().getShader();
        lay(redeem, 720, 1280);
        assertTrue(text.getWidth() > 0);
        assertNotSame(unsized, text.getPaint().getShader());
        assertSame(text.gradient, text.getPaint().getShader());

        // The list is inflated and laid out at phone size, so it is attached to a real hierarchy
        // with bounds when touched.
        DisRecyclerView list = lay(inflate(R.layout.ui_subscribe_func), 720, 1280).findViewById(R.id.recycler_view);
        List<MotionEvent> touched = new ArrayList<>();
        list.setOnTouchListener((v, e) -> touched.add(e));
        long now = SystemClock.uptimeMillis();
        assertFalse(list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        assertTrue(touched.isEmpty());
    }

    @Test
    public void roundLayoutClipsCornersAndTellsItsSize() {
        View item = inflate(R.layout.item_image_loop);
        RoundImageLayout round = (RoundImageLayout) ((ViewGroup) item).getChildAt(0);
        int[] size = new int[2];
        // The listener stores w + oh. On the first layout the old height is 0, so the stored value
        // equals the new width.
        round.setOnSizeChangedListener((w, h, ow, oh) -> size[0] = w + oh);
        item.findViewById(R.id.imageView).setBackgroundColor(Color.RED);
        lay(item, 200, 300);
        assertEquals(round.getWidth(), size[0]);
        Bitmap b = draw(round);
        // A transparent top-left pixel and a transparent near bottom-right pixel show the corners
        // are clipped, while the red top-centre and centre pixels show the child still draws
        // elsewhere.
        assertEquals(0, b.getPixel(0, 0));
        assertEquals(0, b.getPixel(b.getWidth() - 2, b.getHeight() - 2));
        assertEquals(Color.RED, b.getPixel(b.getWidth() / 2, 0));
        assertEquals(Color.RED, b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
    }

    @Test
    public void pagerStepsBackAndForthOnAttachAtFixedDuration() {
        View home = inflate(R.layout.activity_main);
        SViewPager pager = home.findViewById(R.id.SViewPager);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return 4;
            }

            public boolean isViewFromObject(View v, Object o) {
                return v == o;
            }

            public Object instantiateItem(ViewGroup c, int i) {
                View v = new View(c.getContext());
                c.addView(v);
                return v;
            }

            public void destroyItem(ViewGroup c, int i, Object o) {
                c.removeView((View) o);
            }
        });
        // Jumps without animation while the pager is still detached.
        pager.setCurrentItem(2, false);
        activity.setContentView(home);
        assertEquals(1, pager.getCurrentItem());
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(800, pager.scroller.getDuration());
    }

    @Test
    public void slotShowsBorderWhenSelectedAndIconOnlyWhileDisplayed() {
        TScaleImageView slot = lay((TScaleImageView) inflate(R.layout.slot), 200, 200);
        int accent = activity.getResources().getColor(R.color.colorAccent);
        slot.setSelected(true);
        slot.setIsDisplay(true);
        Bitmap b = draw(slot);
        // Icon bounds are read after the first draw and reused as the sample point in the later
        // drawings.
        Rect icon = slot.icon.getBounds();
        assertEquals(accent, b.getPixel(0, 100));
        assertEquals(255, Color.alpha(b.getPixel(icon.centerX(), icon.centerY())));
        slot.setSelected(false);
        int plain = draw(slot).getPixel(0, 100);
        assertNotEquals(accent, plain);
        assertNotEquals(Color.WHITE, plain);
        assertEquals(255, Color.alpha(plain));
        slot.setSelected(true);
        slot.setIsDisplay(false);
        b = draw(slot);
        assertEquals(plain, b.getPixel(0, 100));
        assertEquals(plain, b.getPixel(icon.centerX(), icon.centerY()));
    }
}

/*
 * Robolectric tests for TuSdk-based controls and ad views. screen() stacks them in a vertical
 * layout: three bars, each given a Blur button that counts clicks, then a text button, a paint
 * image view, a native ad view and a banner ad. Child index paths address this tree, so (2, 0) is
 * the third bar's first child, which the tests expect to wrap the Blur button with an ad badge.
 * The tests check colours and ad filling for non-members, the rewarded badge flow, membership
 * effects and ClickInterceptor. State is shared through the billing singleton, the MobileAds
 * flags, the beautyPreferences file and a static select listener.
 */
package com.obdaza.tusdk.impl.components.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tusdk.hooks.PicSelectListener;
import app.ui.clicks.ClickInterceptor;
import billing.BillingClient;
import billing.Purchase;

import com.dorrilia.huk.seven.R;
import com.google.android.gms.ads.MobileAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lasque.tusdk.core.view.widget.button.TuSdkTextButton;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreenControlsTest {
    /**
     * State set used to read the selected colour from a ColorStateList.
     */
    private static final int[] SELECTED = {android.R.attr.state_selected};
    private int clicks;
    private int seen;
    /**
     * Counts each intercepted click in seen. It returns false while seen stays positive.
     */
    private final ClickInterceptor.ClickInterceptCallback counter = (listener, view) -> ++seen < 0;
    private Activity activity;

    @Before
    public void setUp() {
        BillingClient.getInstance().reset();
        MobileAds.failLoadsForTest = false;
        MobileAds.skipRewardForTest = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    // The README's example, call for call.
    private LinearLayout screen() {
        // Each bar's button bumps clicks, so the tests can tell whether the original listener
        // still ran.
        View.OnClickListener onBlur = v -> clicks++;
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        ViewGroup[] bars = {
                new PicEditLinearLayout(activity, null),
                new PicStickerParamsLinearLayout(activity, null),
                new PicNStickerParamsLinearLayout(activity, null)
        };
        for (ViewGroup bar : bars) {
            TuSdkTextButton button = new TuSdkTextButton(activity, null);
            button.setText("Blur");
            button.setOnClickListener(onBlur);
            bar.addView(button);
            screen.addView(bar);
        }
        screen.addView(new PicTuSdkTextButton(activity, null));
        screen.addView(new PicPaintTuSdkImageView(activity, null));
        screen.addView(new PicUnifiedNativeAdView(activity, null));
        screen.addView(new SdkBannerAd(activity, null));
        activity.setContentView(screen);
        // Runs the work the views posted when attached, such as filling the ads.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /**
     * Follows child indices from the group. For example, child(screen, 2, 0, 0) goes to the third
     * bar, then its first child, then that child's first child. A path through a non-ViewGroup
     * throws ClassCastException.
     */
    private View child(ViewGroup group, int... path) {
        View view = group;
        for (int i : path) {
            view = ((ViewGroup) view).getChildAt(i);
        }
        return view;
    }

    /**
     * Compares the state_selected colour and the default colour against the given colour
     * resources.
     */
    private void assertColours(View button, int selected, int normal) {
        ColorStateList colours = ((TextView) button).getTextColors();
        assertEquals(activity.getColor(selected), colours.getColorForState(SELECTED, 0));
        assertEquals(activity.getColor(normal), colours.getDefaultColor());
    }

    @Test
    public void controlsColourTheirButtonsAndFillTheAdsForNonMembers() {
        LinearLayout screen = screen();
        assertEquals(activity.getColor(R.color.lsq_edit_photo_control_title), ((TextView) child(screen, 0, 0)).getCurrentTextColor());
        assertColours(child(screen, 1, 0), R.color.lsq_filter_config_highlight, R.color.lsq_edit_photo_control_icon_title_default);
        assertColours(child(screen, 2, 0, 0), R.color.lsq_filter_config_highlight, R.color.lsq_edit_photo_control_icon_title_default);
        assertColours(child(screen, 3), R.color.lsq_color_orange, R.color.lsq_edit_photo_control_icon_title_default);
        PicPaintTuSdkImageView paint = (PicPaintTuSdkImageView) child(screen, 4);
        assertEquals(0xFFADADAD, paint.strokeColor);
        // Adding 0.5 then truncating rounds the density. A density of 1.5 gives a stroke width of
        // 2.
        assertEquals((int) (activity.getResources().getDisplayMetrics().density + 0.5f), paint.strokeWidth);
        assertEquals("Ad", ((TextView) screen.findViewById(R.id.ad_desc)).getText().toString());
        assertNotNull(((ImageView) screen.findViewById(R.id.ad_image)).getDrawable());
        // Index 6 is the banner, after the native ad view at index 5.
        SdkBannerAd banner = (SdkBannerAd) child(screen, 6);
        assertSame(banner.adView, banner.getChildAt(0));
        assertEquals(1, banner.adView.getChildCount());
    }

    @Test
    public void badgeTapPlaysTheRewardedAdThenKeepsTheKeyAndPassesTheClick() {
        PicNStickerParamsLinearLayout.AdButtonContainer badged = (PicNStickerParamsLinearLayout.AdButtonContainer) child(screen(), 2, 0);
        assertSame(badged.button, badged.getChildAt(0));
        assertEquals(View.VISIBLE, badged.icon.getVisibility());
        badged.button.performClick();
        assertEquals(0, clicks);
        ShadowLooper.idleMainLooper();
        assertEquals(1, clicks);
        assertEquals(View.GONE, badged.icon.getVisibility());
        // The saved key combines the view type and the button text.
        assertTrue(activity.getSharedPreferences("beautyPreferences", 0).contains("type:button.text:Blur"));
        assertNull(((PicNStickerParamsLinearLayout.AdButtonContainer) child(screen(), 2, 0)).icon);
        activity.getSharedPreferences("beautyPreferences", 0).edit().clear().commit();
        // The listener is static and shared across tests. The last line puts a new
        // PicSelectListener back so later screens start with one.
        PicNStickerParamsLinearLayout.setOnSelectListener(null);
        assertNull(((PicNStickerParamsLinearLayout.AdButtonContainer) child(screen(), 2, 0)).icon);
        PicNStickerParamsLinearLayout.setOnSelectListener(new PicSelectListener());
    }

    @Test
    public void membersGetNoBadgeAndTheAdsTakeNoSpace() {
        // Added before screen() builds the views, so they see the membership as they are created.
        BillingClient.getInstance().addPurchase(new Purchase("com.sevencamerayear.com"));
        LinearLayout screen = screen();
        assertNull(((PicNStickerParamsLinearLayout.AdButtonContainer) child(screen, 2, 0)).icon);
        for (int i = 0; i < 2; i++) {
            screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 720, 1280);
        }
        // Both ad views have zero height after layout, and the banner never created its adView.
        assertEquals(0, child(screen, 5).getHeight());
        assertEquals(0, child(screen, 6).getHeight());
        assertNull(((SdkBannerAd) child(screen, 6)).adView);
    }

    @Test
    public void clickInterceptorWrapsOnceAndWalksVisibleViewsOnly() {
        LinearLayout root = new LinearLayout(activity);
        for (int i = 0; i < 2; i++) {
            View view = new View(activity);
            view.setOnClickListener(v -> clicks++);
            view.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
            root.addView(view);
        }
        ClickInterceptor interceptor = new ClickInterceptor();
        interceptor.callback = counter;
        interceptor.traverseAndIntercept(root, 0);
        interceptor.traverseAndIntercept(root, 0);
        root.getChildAt(0).performClick();
        assertEquals(1, seen);
        root.getChildAt(1).performClick();
        assertEquals(1, seen);
        assertEquals(2, clicks);
    }
}

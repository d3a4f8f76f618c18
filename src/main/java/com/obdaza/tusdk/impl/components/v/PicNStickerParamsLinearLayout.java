/*
 * Wraps each TuSdkTextButton child in an AdButtonContainer FrameLayout that takes the button's
 * width and height, after giving the button a selected/default text color list. It adds more only
 * when the static selectListener is set, MembershipChecker reports the user is not a member, and
 * the "beautyPreferences" file has no key for this button's text. In that case the container also
 * gets an ad badge icon at its top end and a ClickInterceptor wired to a ParamButtonInterceptor
 * over the button. Children that are not buttons are added as given.
 */
package com.obdaza.tusdk.impl.components.v;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.GravityCompat;

import app.subscribe.dialogs.membership.MembershipChecker;
import app.ui.ads.ParamButtonInterceptor;
import app.ui.clicks.ClickInterceptor;

import org.lasque.tusdk.R;
import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.view.TuSdkLinearLayout;
import org.lasque.tusdk.core.view.widget.button.TuSdkTextButton;

public class PicNStickerParamsLinearLayout extends TuSdkLinearLayout {

    /**
     * Static, so shared by every instance. The interface has no methods, so addView only checks
     * whether it is set.
     */
    public static OnSelectListener selectListener;

    public PicNStickerParamsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // addView only checks whether a key exists in this file and never reads its value.
        preferences = context.getSharedPreferences("beautyPreferences", Context.MODE_PRIVATE);
    }

    public SharedPreferences preferences;

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof TuSdkTextButton) {
            TuSdkTextButton button = (TuSdkTextButton) child;

            int selectedColor = TuSdkContext.getColor("lsq_filter_config_highlight");
            int defaultColor = TuSdkContext.getColor("lsq_edit_photo_control_icon_title_default");

            int[] colors = new int[]{selectedColor, defaultColor};
            // States are matched in order, so the selected entry must come first; the empty set
            // matches every other state.
            int[][] states = new int[][]{{android.R.attr.state_selected}, {}};
            ColorStateList colorStateList = new ColorStateList(states, colors);
            button.setTextColor(colorStateList);
            button.setDefaultColor(TuSdkContext.getColor("lsq_edit_photo_control_icon_title_default"));

            AdButtonContainer container = new AdButtonContainer(getContext());
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(params.width, params.height);
            container.setLayoutParams(containerParams);
            // The button fills the container so that the badge added below overlays it.
            child.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            container.addView(child);

            Context context = getContext();
            if (selectListener != null && !MembershipChecker.getInstance().isMember()) {
                // Example: a button whose text is "Smooth" gives the key
                // "type:button.text:Smooth".
                String adTextTag = String.format("type:%s.text:%s", "button", button.getText().toString());

                // Once that key exists, the button stays without the badge and the interceptor.
                if (!preferences.contains(adTextTag)) {

                    // Index 0 is the button added just above, the container's only child at this
                    // point.
                    container.button = (TuSdkTextButton) container.getChildAt(0);
                    container.icon = new ImageView(context);
                    FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    iconParams.gravity = Gravity.TOP | GravityCompat.END;
                    // 10 dp in pixels, rounded: at density 3, 10 * 3 + 0.5 = 30.5, which truncates
                    // to 30.
                    iconParams.rightMargin = (int) (context.getResources().getDisplayMetrics().density * 10 + 0.5f);
                    container.icon.setImageResource(R.drawable.lsq_icon_ad);
                    container.icon.setLayoutParams(iconParams);
                    container.addView(container.icon);

                    container.clickInterceptor = new ClickInterceptor();
                    container.clickInterceptor.callback = new ParamButtonInterceptor(container);
                    container.clickInterceptor.traverseAndIntercept(container.button, 0);
                }
            }

            // The container, not the button, is added at the requested index, using the
            // LinearLayout params built from the button's size.
            super.addView(container, index, containerParams);
        } else {
            super.addView(child, index, params);
        }
    }

    public static void setOnSelectListener(OnSelectListener listener) {
        PicNStickerParamsLinearLayout.selectListener = listener;
    }

    public interface OnSelectListener {
    }

    public class AdButtonContainer extends FrameLayout {

        public final PicNStickerParamsLinearLayout outer = PicNStickerParamsLinearLayout.this;
        public TuSdkTextButton button;
        public ImageView icon;
        public ClickInterceptor clickInterceptor;

        public AdButtonContainer(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {

            return super.onInterceptTouchEvent(ev);
        }
    }
}

/*
 * A TuSdkLinearLayout that adds each child normally and then styles any TuSdkTextButton among
 * them. The button gets a text color list using the highlight color when selected and the default
 * title color otherwise, and its default color is set to the same title color.
 */
package com.obdaza.tusdk.impl.components.v;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.view.TuSdkLinearLayout;
import org.lasque.tusdk.core.view.widget.button.TuSdkTextButton;

public class PicStickerParamsLinearLayout extends TuSdkLinearLayout {

    public PicStickerParamsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The child is added before it is styled, so the button is already attached when its
        // colors change.
        super.addView(child, index, params);
        if (child instanceof TuSdkTextButton) {
            TuSdkTextButton button = (TuSdkTextButton) child;

            int selectedColor = TuSdkContext.getColor("lsq_filter_config_highlight");
            int defaultColor = TuSdkContext.getColor("lsq_edit_photo_control_icon_title_default");

            int[] colors = new int[]{selectedColor, defaultColor};
            // The selected entry must precede the empty state set, which acts as the fallback for
            // every other state.
            int[][] states = new int[][]{{android.R.attr.state_selected}, {}};
            ColorStateList colorStateList = new ColorStateList(states, colors);
            button.setTextColor(colorStateList);
            button.setDefaultColor(TuSdkContext.getColor("lsq_edit_photo_control_icon_title_default"));

        }
    }
}

/*
 * A LinearLayout that gives every TuSdkTextButton child the text color named
 * "lsq_edit_photo_control_title" from TuSdkContext before adding it; other children are added
 * unchanged.
 */
package com.obdaza.tusdk.impl.components.v;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.view.widget.button.TuSdkTextButton;

public class PicEditLinearLayout extends LinearLayout {

    public PicEditLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // All of ViewGroup's public addView variants route through this overload, so buttons
        // inflated from XML are covered as well as those added in code.
        if (child instanceof TuSdkTextButton) {
            TuSdkTextButton button = (TuSdkTextButton) child;

            int defaultColor = TuSdkContext.getColor("lsq_edit_photo_control_title");
            button.setTextColor(defaultColor);
        }

        super.addView(child, index, params);
    }
}

/*
 * A TuSdkTextButton that, on construction, sets its text color to the default title color and its
 * selected color to the orange color, both looked up by name through TuSdkContext. The two
 * setTextColor overrides only delegate to the superclass.
 */
package com.obdaza.tusdk.impl.components.v;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.view.widget.button.TuSdkTextButton;

public class PicTuSdkTextButton  extends TuSdkTextButton {

    public PicTuSdkTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the superclass constructor has applied the XML attributes, so these colors
        // replace any text color given in the layout.
        this.initColors();
    }
    /** 初始化颜色 */
    public final void initColors() {
        setTextColor(TuSdkContext.getColor("lsq_edit_photo_control_icon_title_default"));
        setSelectedColor(TuSdkContext.getColor("lsq_color_orange"));
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    @Override
    public void setTextColor(ColorStateList colorStateList) {
        super.setTextColor(colorStateList);
    }
}

// Stand-in for TuSDK's text button: a text view with a default and a selected text colour.
package org.lasque.tusdk.core.view.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.TextView;

public class TuSdkTextButton extends TextView {
    private static final int[] SELECTED = {android.R.attr.state_selected};

    public TuSdkTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultColor(int color) {
        setColors(color, getTextColors().getColorForState(SELECTED, color));
    }

    public void setSelectedColor(int color) {
        setColors(getTextColors().getDefaultColor(), color);
    }

    private void setColors(int defaultColor, int selectedColor) {
        setTextColor(new ColorStateList(new int[][]{SELECTED, {}}, new int[]{selectedColor, defaultColor}));
    }
}

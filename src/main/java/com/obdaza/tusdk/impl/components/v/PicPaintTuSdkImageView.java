/*
 * A TuSdkImageView whose setStroke ignores both arguments and always applies a gray border one dp
 * wide. The constructor calls it so the border is there from the start.
 */
package com.obdaza.tusdk.impl.components.v;

import android.content.Context;
import android.util.AttributeSet;

import org.lasque.tusdk.core.view.TuSdkImageView;

public class PicPaintTuSdkImageView extends TuSdkImageView {

    public PicPaintTuSdkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStroke(1,1);
    }

    @Override
    public void setStroke(int color, int width) {
        //设置边框为灰色 宽度1dp
        int borderWidth = 1;
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 2.75, 1 * 2.75 + 0.5 = 3.25, which gives 3 px.
        int borderPixels = (int) (borderWidth * density + 0.5f);
        super.setStroke(0xFFADADAD, borderPixels);
    }
}

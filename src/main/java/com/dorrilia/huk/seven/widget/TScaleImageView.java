/*
 * An ImageView with matrix scale type that, while display is true, draws a stroke-style border
 * around the whole view when it is selected, plus a fixed icon in the top-right corner.
 * setIsDisplay toggles this and triggers a redraw. The paint and icon are prepared once in init.
 */
package com.dorrilia.huk.seven.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorrilia.huk.seven.R;

@SuppressLint("AppCompatCustomView")
public class TScaleImageView extends ImageView {

    public boolean            display;
    public Matrix             matrix;
    public Drawable           icon;
    public Paint              paint;

    public TScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        setScaleType(ScaleType.MATRIX);

        this.icon = getResources().getDrawable(R.mipmap.pic_collage_scale);

        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp from system metrics. Because drawRect uses the view's outer edges,
        // the stroke is centered on them and half of it lies outside the view's bounds.
        paint.setStrokeWidth(3 * Resources.getSystem().getDisplayMetrics().density);
        paint.setColor(getResources().getColor(R.color.colorAccent));

        matrix = new Matrix();
        matrix.set(this.getImageMatrix());
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (display) {
            if (isSelected()) {
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            }

            // Example: at density 2 the padding is 12 px. With a width of 300 and a 48×48 icon,
            // the bounds are left 240, top 12, right 288, bottom 60.
            int padding = (int) (6 * Resources.getSystem().getDisplayMetrics().density);
            this.icon.setBounds(getWidth() - icon.getIntrinsicWidth() - padding, padding, getWidth() - padding, padding + icon.getIntrinsicHeight());
            this.icon.draw(canvas);
        }
    }


    public void setIsDisplay(boolean isDisplay) {
        this.display = isDisplay;
        this.invalidate();
    }
}

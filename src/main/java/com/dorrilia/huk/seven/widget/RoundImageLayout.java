/*
 * Clips a FrameLayout and all of its children to a rounded rectangle, and passes size changes on
 * to an optional listener. onMeasure rebuilds the path from the measured size minus padding, and
 * draw clips the canvas to that path around the normal drawing. The corner radius is 12 dp,
 * computed from system display metrics at construction.
 */
package com.dorrilia.huk.seven.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundImageLayout extends FrameLayout {

    public Path path;
    public int cornerRadius = 0;
    public RoundImageLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
        init();
    }

    public final void init() {
        this.cornerRadius = (int)(12 * Resources.getSystem().getDisplayMetrics().density);
        this.path = new Path();
        this.path.setFillType(Path.FillType.EVEN_ODD);
        // ViewGroups marked will-not-draw can skip draw and go straight to dispatchDraw, which
        // would bypass the clipping override below.
        setWillNotDraw(false);
    }

    public void draw(Canvas canvas) {
        if (this.path != null) {
            // Restoring to the saved count keeps the clip from affecting anything drawn after this
            // view.
            int saveCount = canvas.save();
            canvas.clipPath(this.path);
            super.draw(canvas);
            canvas.restoreToCount(saveCount);
            return;
        }
        super.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without the reset, each measure pass would append another rectangle, and with EVEN_ODD
        // fill two overlapping copies would cancel each other out.
        this.path.reset();
        path.addRoundRect(new RectF(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() - getPaddingBottom()), cornerRadius, cornerRadius, Path.Direction.CW);
    }
    // 监听内部布局大小发生变化的listener
    public OnSizeChangedListener sizeChangedListener;
    // 设置size改变的监听
    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        sizeChangedListener = listener;
    }
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
    // 监听内部布局大小发生变化的listener - 内部接口
    public static interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }
}

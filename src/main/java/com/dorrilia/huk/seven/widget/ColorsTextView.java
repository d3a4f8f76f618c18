/*
 * Paints the text of a TextView with a linear gradient shader set on its own text paint. The
 * constructor fills in default colors and stops, and setColors stores the colors and rebuilds the
 * shader. onSizeChanged rebuilds the shader again, because the gradient's end point depends on the
 * current width and height. The diagonal flag chooses between a top-left to bottom-right gradient
 * and a top-to-bottom one.
 */
package com.dorrilia.huk.seven.widget;

import androidx.appcompat.widget.AppCompatTextView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

public class ColorsTextView extends AppCompatTextView {
    public Paint        paint;
    public LinearGradient    gradient;
    public Matrix          matrix;
    public int[]                colors;
    public float[]        positions;
    /**
     * Read only inside updateShader, so a change takes effect at the next size change or setColors
     * call.
     */
    public boolean diagonal = true;

    public ColorsTextView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        initDefaults();
    }

    public void initDefaults() {
        // Must be set before setColors, which builds the shader from both arrays. Stops 0 and 0.5
        // make the second color fill the whole lower or right half.
        positions = new float[]{0.0F, 0.5F};
        int[] defaultColors = new int[2];
        defaultColors[0] = 0xFFF7B9C3;
        defaultColors[1] = 0xFFFE78A0;
        setColors(defaultColors);
    }

    public final void updateShader() {
        this.paint = getPaint();
        if (this.diagonal) {
            // When called from the constructor, width and height are still 0, so both ends of this
            // first gradient sit at the origin; onSizeChanged replaces it.
            this.gradient = new LinearGradient(0.0F, 0.0F, getWidth(), getHeight(), this.colors, this.positions, Shader.TileMode.CLAMP);
        } else {
            this.gradient = new LinearGradient(0.0F, 0.0F, 0.0F, getHeight(), this.colors, this.positions, Shader.TileMode.CLAMP);
        }
        this.paint.setShader(this.gradient);
        this.matrix = new Matrix();
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A width of 0 is skipped so no gradient is built for a view with no extent.
        if ((w > 0) && (this.colors != null) && (this.positions != null)) {
            updateShader();
            postInvalidate();
        }
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        updateShader();
        postInvalidate();
    }
}

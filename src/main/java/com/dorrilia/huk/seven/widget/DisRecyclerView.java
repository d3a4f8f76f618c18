/*
 * A RecyclerView whose dispatchTouchEvent returns false without calling super, so its rows and
 * scrolling never receive touches and parents see each touch as unhandled.
 */
package com.dorrilia.huk.seven.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class DisRecyclerView extends RecyclerView {

    public DisRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }
}

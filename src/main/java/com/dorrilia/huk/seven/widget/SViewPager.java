/*
 * A ViewPager whose page animation uses a fixed duration and a LinearOutSlowIn interpolator,
 * installed by replacing ViewPager's private mScroller field through reflection. The constructor
 * sets 850 ms and adds a listener that clears each child's layer type once scrolling starts.
 * onAttachedToWindow sets 800 ms and clears mFirstLayout through reflection. When
 * restoreItemOnAttach holds and an adapter exists, it then animates back one page and, 50 ms
 * later, returns to the saved page. Reflection failures are printed and leave the default scroller
 * in place.
 */
package com.dorrilia.huk.seven.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.annotation.Keep;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class SViewPager extends ViewPager {
    public FixedSpeedScroller scroller;
    public boolean restoreItemOnAttach = true;

    @Keep
    public class FixedSpeedScroller extends Scroller {
        public int mDuration = 800;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        public int getCurrentDuration() {
            return mDuration;
        }

        public void setCurrentDuration(int duration) {
            this.mDuration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration argument is ignored, so every scroll, including ViewPager's own smooth
            // scrolls that pass a computed duration, lasts mDuration ms.
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }


    public SViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This value is replaced with 800 when the view is attached to a window.
        setSpeed(850);

        // 滑动状态变化时做一些动画部分的清理工作
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Any state other than idle, that is dragging or settling.
                if (state != ViewPager.SCROLL_STATE_IDLE) {
                    int childCount = getChildCount();
                    // 动画开始之后全部设置不需要软件硬件加速层
                    for (int i = 0; i < childCount; i++) {
                        View child = getChildAt(i);
                        child.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });
    }

    /**
     * 设置过去动画的时间
     */
    private void setSpeed(int time) {
        // Returns early when the duration already matches, avoiding reflection.
        if (scroller != null && scroller.getCurrentDuration() == time) return;
        try {
            if (scroller == null) {
                // The field lookup runs before the scroller is created, so if it throws, scroller
                // stays null and the next call tries again.
                Field field = ViewPager.class.getDeclaredField("mScroller");
                scroller = new FixedSpeedScroller(getContext(), new LinearOutSlowInInterpolator());
                scroller.setCurrentDuration(time);
                field.setAccessible(true);
                field.set(this, scroller);
            } else {
                scroller.setCurrentDuration(time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToWindow() {
        // 设置动画时间
        setSpeed(800);
        super.onAttachedToWindow();
        try {
            // 通过反射把mFirstLayout设为false
            Field field = ViewPager.class.getDeclaredField("mFirstLayout");
            field.setAccessible(true);
            field.set(this, false);
            if (restoreItemOnAttach && getAdapter() != null) {
                try {
                    // An exception from the adapter is printed and the restore step still goes
                    // ahead.
                    getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final int current = getCurrentItem();
                // Example: with current 3, the pager animates to 2 and after 50 ms back to 3. With
                // current 0, Math.max gives 0, so both calls target page 0.
                setCurrentItem(Math.max(current - 1, 0), true);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 切换回原来的item
                        setCurrentItem(current, true);
                    }
                }, 50);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}

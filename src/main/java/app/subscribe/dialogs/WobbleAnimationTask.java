/*
 * Loops a small upward bounce of an image. Each time the bounce nears its peak, the bounce pauses
 * while the image swings through a rotation, and it resumes when the swing ends. run starts the
 * loop, and the two animators hand control to each other through their listeners.
 */
package app.subscribe.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.widget.ImageView;

import com.dorrilia.huk.seven.pays.SubscribePage;

/**
 * Bounces the image up and wobbles it at the top of each bounce.
 */
public class WobbleAnimationTask implements Runnable{
    public ObjectAnimator translateAnimator;
    public ObjectAnimator rotateAnimator;
    public final ImageView view;
    public float offset;
    public final SubscribePage page;

    public WobbleAnimationTask(SubscribePage page, ImageView view){
        this.page = page;
        this.view = view;

        // The peak is 4 density-independent pixels upward. It is negative because translationY
        // grows downward, so at density 2 it is -8 px.
        offset = - Resources.getSystem().getDisplayMetrics().density * 4;
        translateAnimator = ObjectAnimator.ofFloat(this.view, "translationY", 0, offset, 0);
        rotateAnimator = ObjectAnimator.ofFloat(this.view, "rotation", -30, 30, -30, 0);

        translateAnimator.setRepeatMode(ValueAnimator.RESTART);
        translateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        translateAnimator.setDuration(400);
        rotateAnimator.setDuration(400);

        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                translateAnimator.resume();
            }
        });

        translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Frames rarely land exactly on the peak, so this fires within 1.5 px of it. With
                // an offset of -8, any value at or below -6.5 pauses the bounce and starts the
                // swing.
                if((float)animator.getAnimatedValue() <= offset + 1.5){
                    translateAnimator.pause();
                    if(!rotateAnimator.isStarted()) {
                        rotateAnimator.start();
                    }
                }
            }
        });
    }

    @Override
    public void run() {
        translateAnimator.start();
    }
}

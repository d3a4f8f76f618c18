package app.ui.clicks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.lasque.tusdk.R;

/**
 * Wraps existing click listeners so that callback can veto or delay clicks. Hidden View internals
 * are reached by reflection.
 */
public class ClickInterceptor {
    public ClickInterceptCallback callback;
    public Method listenerInfoMethod;
    public Field onClickListenerField;

    public Field imageResourceField = null;

    public ClickInterceptor() {
        // If any lookup fails its field stays null. Later invoke or get calls then throw, and that
        // exception is swallowed, so nothing gets wrapped.
        try {
            listenerInfoMethod = View.class.getDeclaredMethod("getListenerInfo");
            listenerInfoMethod.setAccessible(true);
        } catch (Exception ignored) {
        }
        try {
            onClickListenerField = Class.forName("android.view.View$ListenerInfo").getDeclaredField("mOnClickListener");
            onClickListenerField.setAccessible(true);
        } catch (Exception ignored) {
        }
        try {
            // Only NoSuchFieldException is caught here; imageResourceField stays null when it is
            // thrown.
            imageResourceField = ImageView.class.getDeclaredField("mResource");
            imageResourceField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    public interface ClickInterceptCallback {
        boolean onInterceptClick(InterceptingClickListener clickListener, View clickedView);

        /**
         * Runs the callback first and calls the original listener only when the callback returns
         * false.
         */
        class InterceptingClickListener implements View.OnClickListener {
            public WeakReference<ClickInterceptCallback> callbackRef;
            public View.OnClickListener delegate;

            public InterceptingClickListener(View.OnClickListener delegate, ClickInterceptCallback callback) {
                this.delegate = delegate;
                // Held weakly so the wrapper does not keep the callback alive. Once it is
                // collected, clicks go straight to delegate.
                this.callbackRef = new WeakReference<ClickInterceptCallback>(callback);
            }

            @Override
            public void onClick(View v) {
                ClickInterceptCallback callback = this.callbackRef != null ? this.callbackRef.get() : null;
                boolean intercepted = false;
                if (callback != null) {
                    intercepted = callback.onInterceptClick(this, v);
                }
                if (!intercepted && this.delegate != null) {
                    this.delegate.onClick(v);
                }
            }
        }
    }

    public final void applyClickIntercept(final View view, final int index, final boolean force) {
        // Wrap when forced, or when the view is clickable and (below the root level or not yet tagged)
        boolean wrap = force || (view.isClickable() && (index != 0 || view.getTag(R.id.click_object) == null));
        // Only views that already have a click listener are changed. An existing wrapper is left
        // alone, so repeated traversals never nest wrappers.
        if (wrap) {
            try {
                Object listenerInfo = listenerInfoMethod.invoke(view);
                if (listenerInfo != null) {
                    View.OnClickListener existingListener = (View.OnClickListener) onClickListenerField.get(listenerInfo);
                    if (existingListener != null && !(existingListener instanceof ClickInterceptCallback.InterceptingClickListener)) {
                        onClickListenerField.set(listenerInfo, new ClickInterceptCallback.InterceptingClickListener(existingListener, callback));
                        // The tag records the depth index; at index 0 it also stops a non-forced
                        // second pass.
                        view.setTag(R.id.click_object, index);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Walks visible views only; INVISIBLE and GONE subtrees are skipped entirely.
     */
    public void traverseAndIntercept(final View view, int index) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof ViewGroup) {
                boolean wrap = false;
                ViewGroup viewGroup = (ViewGroup) view;
                boolean isBase = index > 0;
                // Plain layouts at index 0 keep index 0 for their children. A list view, or any
                // group below index 0, sets index 1 for everything beneath it.
                if (!(viewGroup instanceof AbsListView) && !isBase) {
                    applyClickIntercept(view, index, wrap);
                    // isBase is always false in this branch, so index stays 0.
                    index = isBase ? index + 1 : index;
                } else {
                    index = 1;
                }
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    traverseAndIntercept(viewGroup.getChildAt(i), index);
                }
            } else {
                // Leaves at index 1, such as rows inside a list, are wrapped even if not
                // clickable, as long as they have a listener.
                boolean wrap = index == 1;
                applyClickIntercept(view, index, wrap);
            }
        }
    }
}

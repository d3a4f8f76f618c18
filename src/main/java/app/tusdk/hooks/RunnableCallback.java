/*
 * Adapts a Runnable to ResultCallback: each onSuccess, whatever its value, runs the runnable
 * directly on the calling thread.
 */
package app.tusdk.hooks;

import app.photo.ResultCallback;

/**
 * Runs the runnable when the result arrives.
 */
public class RunnableCallback implements ResultCallback<Object> {
    public final PicSelectListener listener;
    public final Runnable runnable;

    public RunnableCallback(PicSelectListener listener, Runnable runnable) {
        this.listener = listener;
        this.runnable = runnable;
    }

    @Override
    public void onSuccess(Object result) {
        runnable.run();
    }
}

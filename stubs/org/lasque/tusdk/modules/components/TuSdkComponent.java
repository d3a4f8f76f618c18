// Stand-in for TuSDK's component base: hands its result to the delegate on the main thread.
package org.lasque.tusdk.modules.components;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

public abstract class TuSdkComponent {
    public final Activity activity;
    public final TuSdkComponentDelegate delegate;
    /**
     * Only stored in this stub; nothing here dismisses the component when it completes, as TuSDK
     * does.
     */
    public boolean autoDismissWhenCompleted;

    protected TuSdkComponent(Activity activity, TuSdkComponentDelegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    public TuSdkComponent setAutoDismissWhenCompleted(boolean autoDismiss) {
        autoDismissWhenCompleted = autoDismiss;
        return this;
    }

    public abstract void showComponent();

    /**
     * lastFragment is always null in this stub, while TuSDK passes the component's last fragment.
     */
    protected void finish(final TuSdkResult result, final Error error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                delegate.onComponentFinished(result, error, null);
            }
        });
    }

    public interface TuSdkComponentDelegate {
        void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment);
    }
}

package app.photo;

import androidx.appcompat.app.AppCompatDelegateImpl;

import app.ads.InterstitialManager;
import app.ads.RewardedManager;

public final class ConditionalCallback implements RewardedManager.FinishCallback {
    public final ResultCallback callback;

    public ConditionalCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFinished(boolean success) {
        if (success) {
            callback.onSuccess(null);
        } else if (AppCompatDelegateImpl.i.u.h) {
            callback.onSuccess(null);
        } else {
            // Created once and reused; its listener is replaced on every call.
            if (AppCompatDelegateImpl.i.v == null) {
                AppCompatDelegateImpl.i.v = new InterstitialManager();
            }
            AppCompatDelegateImpl.i.v.adListener = new InterstitialManager.FinishCallback() {
                @Override
                public void onFinished(boolean success) {
                    callback.onSuccess(null);
                }
            };
            AppCompatDelegateImpl.i.v.showWithDelay(0L);
        }
    }
}

package app.ui.ads;

import android.view.View;

import app.ads.RewardedUnlock;
import app.tusdk.hooks.PicSelectListener;
import app.tusdk.hooks.RunnableCallback;
import app.ui.clicks.ClickInterceptor;

import com.obdaza.tusdk.impl.components.v.PicNStickerParamsLinearLayout;

/**
 * Defers a parameter button's click while its icon is visible, then re-dispatches the click once
 * the icon is hidden.
 */
public class ParamButtonInterceptor implements ClickInterceptor.ClickInterceptCallback {
    public final PicNStickerParamsLinearLayout.AdButtonContainer owner;

    public ParamButtonInterceptor(PicNStickerParamsLinearLayout.AdButtonContainer owner) {
        this.owner = owner;
    }

    @Override
    public boolean onInterceptClick(ClickInterceptor.ClickInterceptCallback.InterceptingClickListener interceptingClickListener, View view) {
        // Returning false lets the original listener run immediately.
        if (PicNStickerParamsLinearLayout.selectListener == null || this.owner.icon.getVisibility() != View.VISIBLE) {
            return false;
        }
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    // Hiding the icon first makes the re-dispatched click below fail the
                    // visibility check, so the original listener runs instead of being intercepted
                    // again.
                    ParamButtonInterceptor.this.owner.icon.setVisibility(View.GONE);
                    PicNStickerParamsLinearLayout outer = ParamButtonInterceptor.this.owner.outer;
                    String key = ParamButtonInterceptor.this.owner.button.getText().toString();
                    // A null outer throws NullPointerException, which the catch turns into a stack
                    // trace; the click is then never forwarded.
                    if (outer == null) {
                        throw null;
                    }
                    // Stores an empty value under a key built from the button text, e.g.
                    // "type:button.text:Go".
                    outer.preferences.edit().putString(String.format("type:button.text:%s", key), "").apply();
                    interceptingClickListener.onClick(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Throws ClassCastException if selectListener is not a PicSelectListener.
        PicSelectListener picSelectListener = (PicSelectListener) PicNStickerParamsLinearLayout.selectListener;
        if (picSelectListener != null) {
            RewardedUnlock.show(new RunnableCallback(picSelectListener, runnable));
            // true consumes the click; the original listener runs only later, from the runnable.
            return true;
        }
        throw null;
    }
}

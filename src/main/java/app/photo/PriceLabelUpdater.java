package app.photo;

import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegateImpl;

import app.async.TaskFuture;
import b.b.a.a.j;

public final class PriceLabelUpdater implements TaskFuture.Completion<j> {
    public final TextView priceView;
    public final String format;

    public PriceLabelUpdater(TextView t, String f) {
        priceView = t;
        format = f;
    }

    @Override
    public void complete(TaskFuture<j> p) {
        // Failure, cancel or a null value leave the label and the stored price unchanged.
        if (p.isSuccess()) {
            j info = p.value;
            if (info != null) {
                AppCompatDelegateImpl.i.x = true;
                AppCompatDelegateImpl.i.w = info.b.optString("price");
                try {
                    // The price is stored under localPrice. format must take it as its single
                    // argument, for example through %s.
                    PreferenceManager.getDefaultSharedPreferences(priceView.getContext()).edit().putString("localPrice", AppCompatDelegateImpl.i.w).apply();
                    String label = String.format(format, AppCompatDelegateImpl.i.w);
                    priceView.setText(label);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

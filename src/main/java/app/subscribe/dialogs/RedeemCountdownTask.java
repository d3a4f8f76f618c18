package app.subscribe.dialogs;

import android.os.SystemClock;

import java.util.Locale;

import app.async.TaskExecutor;

/**
 * Updates the redeem dialog's timer every 10 ms and dismisses it at zero.
 */
public class RedeemCountdownTask implements Runnable {
    public final RedeemDialog dialog;

    public final long durationMillis;
    public long remainingMillis;
    public final long endMillis;

    public RedeemCountdownTask(RedeemDialog dialog, long millis){
        this.dialog = dialog;
        this.durationMillis = millis;
        this.remainingMillis = durationMillis;
        this.endMillis = SystemClock.uptimeMillis() + millis;
    }

    @Override
    public void run() {
        // Once the dialog is gone (dismissed or destroyed), no further post is made.
        if(!dialog.isAdded())
            return;
        // Posts wait for the display's frames, so a tick is not always 10 ms: the time left comes
        // from the clock.
        remainingMillis = Math.max(0L, endMillis - SystemClock.uptimeMillis());
        dialog.countdownMillis = remainingMillis;

        long seconds = (remainingMillis % (1000 * 60) / 1000);
        long millis = (remainingMillis % 1000);

        // Seconds wrap per minute, so 60000 ms shows 00.
        dialog.minuteView.setText(String.format(Locale.ENGLISH,"%02d",seconds));
        // 0 to 999 ms is scaled to 0 to 59, e.g. 500 ms gives 30.
        dialog.secondView.setText(String.format(Locale.ENGLISH,"%02d",(int) (millis * 0.06f)));

        // The tick that finds no time left shows 00 and dismisses.
        if(remainingMillis > 0L){
            TaskExecutor.getInstance().postDelayed(this, 10L);
        }
        else{
            dialog.dismiss();
        }
    }
}

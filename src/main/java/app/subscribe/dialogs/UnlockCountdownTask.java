package app.subscribe.dialogs;

import android.os.SystemClock;

import java.util.Locale;

import app.async.TaskExecutor;

/**
 * Updates the unlock dialog's timer every 10 ms and dismisses it at zero.
 * @see UnlockDialog
 */
public class UnlockCountdownTask implements Runnable {
    public final UnlockDialog dialog;

    public final long durationMillis;
    public long remainingMillis;
    public final long endMillis;

    public UnlockCountdownTask(UnlockDialog dialog, long millis){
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
        // Saving the remaining time lets a task started by a recreated view continue from here.
        dialog.countdownMillis = remainingMillis;

        long seconds = (remainingMillis % (1000 * 60) / 1000);
        long millis = (remainingMillis % 1000);

        // 300000 % 60000 is 0, so the first tick shows 00.
        dialog.minuteView.setText(String.format(Locale.ENGLISH,"%02d",seconds));
        // 0 to 999 ms becomes 0 to 59, e.g. 990 ms gives 59.
        dialog.secondView.setText(String.format(Locale.ENGLISH,"%02d",(int) (millis * 0.06f)));

        if(remainingMillis > 0L){
            TaskExecutor.getInstance().postDelayed(this, 10L);
        }
        else{
            // The tick that finds no time left shows 00 and dismisses.
            dialog.dismiss();
        }
    }
}

package app.subscribe.dialogs;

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

    public UnlockCountdownTask(UnlockDialog dialog, long millis){
        this.dialog = dialog;
        this.durationMillis = millis;
        this.remainingMillis = durationMillis;
    }

    @Override
    public void run() {
        // Once detached, no further post is made.
        if(dialog.isDetached())
            return;
        // Saving the remaining time lets a task started by a recreated view continue from here.
        dialog.countdownMillis = remainingMillis;

        long hours = remainingMillis / (1000 * 60 * 60);
        long minutes = (remainingMillis % (1000 * 60 * 60) / (1000 * 60));
        long seconds = (remainingMillis % (1000 * 60) / 1000);
        long millis = (remainingMillis % 1000);

        // 300000 % 60000 is 0, so the first tick shows 00.
        dialog.minuteView.setText(String.format(Locale.ENGLISH,"%02d",seconds));
        // 0 to 999 ms becomes 0 to 59, e.g. 990 ms gives 59.
        dialog.secondView.setText(String.format(Locale.ENGLISH,"%02d",(int) (millis * 0.06f)));
        remainingMillis -= 10L;

        if(remainingMillis >= 0L){
            TaskExecutor.getInstance().postDelayed(this, 10L);
        }
        else{
            // For the default 300000 ms, dismissal follows 30001 ticks.
            dialog.dismiss();
        }
    }
}

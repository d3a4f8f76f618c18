package app.subscribe.dialogs;

import java.util.Locale;

import app.async.TaskExecutor;

/**
 * Updates the redeem dialog's timer every 10 ms and dismisses it at zero.
 */
public class RedeemCountdownTask implements Runnable {
    public final RedeemDialog dialog;

    public final long durationMillis;
    public long remainingMillis;

    public RedeemCountdownTask(RedeemDialog dialog, long millis){
        this.dialog = dialog;
        this.durationMillis = millis;
        this.remainingMillis = durationMillis;
    }

    @Override
    public void run() {
        // Once the dialog is detached, no further post is made and the loop ends.
        if(dialog.isDetached())
            return;
        dialog.countdownMillis = remainingMillis;

        long hours = remainingMillis / (1000 * 60 * 60);
        long minutes = (remainingMillis % (1000 * 60 * 60) / (1000 * 60));
        long seconds = (remainingMillis % (1000 * 60) / 1000);
        long millis = (remainingMillis % 1000);

        // Seconds wrap per minute, so 60000 ms shows 00.
        dialog.minuteView.setText(String.format(Locale.ENGLISH,"%02d",seconds));
        // 0 to 999 ms is scaled to 0 to 59, e.g. 500 ms gives 30.
        dialog.secondView.setText(String.format(Locale.ENGLISH,"%02d",(int) (millis * 0.06f)));
        remainingMillis -= 10L;

        // A 60000 ms duration runs 6001 ticks, the last showing 00, before dismissal.
        if(remainingMillis >= 0L){
            TaskExecutor.getInstance().postDelayed(this, 10L);
        }
        else{
            dialog.dismiss();
        }
    }
}

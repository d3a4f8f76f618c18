package app.subscribe.dialogs;

import com.dorrilia.huk.seven.pays.SubscribePage;

import android.os.SystemClock;

import java.util.Locale;

import app.async.TaskExecutor;

/**
 * Updates the subscribe page's timer every 10 ms and leaves the page at zero.
 */
public class SubscribeCountdownTask implements Runnable {
    public final SubscribePage page;

    public final long initialMillis;
    public long remainingMillis;
    public final long endMillis;

    public SubscribeCountdownTask(SubscribePage page, long millis){
        this.page = page;
        this.initialMillis = millis;
        this.remainingMillis = initialMillis;
        this.endMillis = SystemClock.uptimeMillis() + millis;
    }

    @Override
    public void run() {
        // Once the page is destroyed, no further post is made and the loop ends.
        if(page.isDestroyed())
            return;
        // Posts wait for the display's frames, so a tick is not always 10 ms: the time left comes
        // from the clock.
        remainingMillis = Math.max(0L, endMillis - SystemClock.uptimeMillis());

        long seconds = (remainingMillis % (1000 * 60) / 1000);
        long millis = (remainingMillis % 1000);

        // minText shows whole seconds. secText shows 0 to 999 ms scaled to 0 to 59, e.g. 250 ms
        // gives 15.
        page.minText.setText(String.format(Locale.ENGLISH,"%02d",seconds));
        page.secText.setText(String.format(Locale.ENGLISH,"%02d",(int) (millis * 0.06f)));

        // Unlike the dialog countdowns, the remaining time is not written back anywhere.
        if(remainingMillis > 0L){
            TaskExecutor.getInstance().postDelayed(this, 10L);
        }
        else{
            // At zero the page leaves through onBackPressed.
            page.onBackPressed();
        }
    }
}

package app.analytics.answers;

import android.util.Log;

import com.crashlytics.android.answers.Answers;

/**
 * Sends events through Crashlytics Answers. Failures never reach the caller.
 */
public class AnswersEventLogger implements EventLogger {
    public final Answers answers;

    public AnswersEventLogger(Answers answers) {
        this.answers = answers;
    }

    /**
     * Throws IllegalStateException when Answers has no instance yet; the provider relies on this
     * to fall back.
     */
    public static AnswersEventLogger createDefault() {
        Answers inst = Answers.getInstance();
        if (inst == null) {
            throw new IllegalStateException("Answers must be initialized before logging kit events");
        }
        return new AnswersEventLogger(inst);
    }

    @Override
    public void logEvent(AnswersEvent ev) {
        // Every Throwable is caught so that analytics problems cannot crash the calling code.
        try {
            answers.logCustom(ev.toCustomEvent());
        } catch (Throwable t) {
            Log.w("AnswersKitEventLogger", "Unexpected error sending Answers event", t);
        }
    }
}

package app.analytics.answers;

import android.util.Log;

/**
 * logger is never null: it falls back to a no-op when Answers is unavailable.
 */
public class AnswersLoggerProvider {
    public static final EventLogger logger;

    static {
        EventLogger inst;
        try {
            inst = AnswersEventLogger.createDefault();
        } catch (NoClassDefFoundError | IllegalStateException e) {
            inst = null;
        } catch (Throwable e) {
            Log.w("AnswersOptionalLogger", "Unexpected error creating AnswersKitEventLogger", e);
            inst = null;
        }
        logger = inst == null ? new NoOpEventLogger() : inst;
    }
}

package app.analytics.answers;

/**
 * Fallback that discards every event, so callers never need a null check.
 */
public class NoOpEventLogger implements EventLogger {
    @Override
    public void logEvent(AnswersEvent ev) {
    }
}

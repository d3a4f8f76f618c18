package app.analytics.answers;

/**
 * Sink for AnswersEvent. Implementations are expected not to throw.
 */
public interface EventLogger {
    void logEvent(AnswersEvent event);
}

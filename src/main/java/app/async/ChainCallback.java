/*
 * Forwards one future's outcome to a target future. Failure and cancellation pass through
 * unchanged, while a success value is mapped through transform and set as the target's result.
 */
package app.async;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ChainCallback implements TaskFuture.Completion {
    public final TaskFuture target;
    public final TaskFuture.Transform transform;

    public ChainCallback(TaskFuture source, TaskFuture target, TaskFuture.Transform transform) {
        this.target = target;
        this.transform = transform;
    }

    @Override
    public void complete(TaskFuture p) {
        if (p.hasException()) {
            this.target.setException(p.exception);
        } else if (p.isCancelled()) {
            this.target.markCancelled();
        } else {
            try {
                // An exception thrown by transform fails the target instead of escaping into the
                // main-thread listener loop.
                Object mapResult = this.transform.apply(p.value);
                this.target.setResult(mapResult);
            } catch (Exception exception) {
                this.target.setException(exception);
            }
        }
    }
}

/*
 * Chains a future through a transform that itself returns a future. Failure or cancellation of the
 * source goes to target; otherwise the returned future's outcome is copied unchanged into result
 * by then with an identity map.
 */
package app.async;

//完成的时候触发，之后的操作

@SuppressWarnings("rawtypes")
public class FlatMapCallback implements TaskFuture.Completion {
    public final TaskFuture target;
    public final TaskFuture.Transform transform;
    public final TaskFuture result;

    public FlatMapCallback(TaskFuture source, TaskFuture target, TaskFuture.Transform transform, TaskFuture result) {
        this.target = target;
        this.transform = transform;
        this.result = result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void complete(TaskFuture p) {
        if (p.hasException()) {
            this.target.setException(p.exception);
        } else if (p.isCancelled()) {
            this.target.markCancelled();
        } else {
            try {
                // transform must return a TaskFuture; a wrong type or a null return throws, which
                // the catch below sets on target.
                TaskFuture f = (TaskFuture) this.transform.apply(p.value);
                f.then(this.result, (TaskFuture.Transform<Object, Object>) o -> o);
            } catch (Exception exception) {
                this.target.setException(exception);
            }
        }
    }
}

/*
 * Completes the hand-off scheme: a task the pool rejects is put straight onto its HandoffQueue by
 * forceOffer. The name argument is ignored.
 */
package app.async;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class QueueRejectionHandler implements RejectedExecutionHandler {

    public QueueRejectionHandler(String name) {

    }

    /**
     * The cast requires the executor's queue to be a HandoffQueue; any other queue type throws
     * ClassCastException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        ((HandoffQueue<Runnable>)executor.getQueue()).forceOffer(r);
    }

}

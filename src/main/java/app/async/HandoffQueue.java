/*
 * Makes ThreadPoolExecutor add threads up to its maximum before it queues anything: the normal
 * offers always fail, and only forceOffer, called from the rejection handler, really enqueues.
 */
package app.async;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 拒绝普通offer，使线程池先创建新线程直到最大线程数，之后由拒绝处理器放入队列
 */
public class HandoffQueue<T> extends LinkedBlockingQueue<T> {

    public HandoffQueue() {
    }

    /**
     * 父类offer添加到任务队列
     */
    public boolean forceOffer(T element) {
        return super.offer(element);
    }

    /**
     * The hint is ignored; like the no-argument constructor, this builds an unbounded
     * LinkedBlockingQueue.
     */
    public HandoffQueue(QueueHint hint) {
    }

    /**
     * 总是拒绝，使线程池先创建新线程
     */
    @Override
    public boolean offer(T element) {
        return false;
    }

    /**
     * 总是拒绝，使线程池先创建新线程
     */
    @Override
    public boolean offer(T element, long timeout, TimeUnit unit) {
        return false;
    }
}

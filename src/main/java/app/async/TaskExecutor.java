/*
 * Process-wide singleton with two ways to run work: a Handler on the main looper for post and
 * postDelayed, and a thread pool for execute. All three hold the instance monitor, which
 * TaskFuture.cancelTimeout also takes.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 异步执行器，使用handler执行runnable
 */
public class TaskExecutor {

	public Handler mainHandler = new Handler(Looper.getMainLooper());

	public static TaskExecutor instance = null;
	public static TaskExecutor getInstance() {
		if(instance == null) {
			synchronized (TaskExecutor.class) {
				if(instance == null) {
					instance = new TaskExecutor();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Posts to the main thread.
	 */
	public static Handler mainThread() {
		return getInstance().mainHandler;
	}

	public ThreadPoolExecutor executor;

	public TaskExecutor() {
		// Core 3, maximum 7, and extra threads idle for 5000 ms end. Example: with 7 busy threads,
		// an eighth task is refused by offer, rejected, and then force-queued until a thread frees
		// up.
		this.executor = new ThreadPoolExecutor(3, 7, 5000, TimeUnit.MILLISECONDS, new HandoffQueue<Runnable>(null), new TaskThreadFactory(null), new QueueRejectionHandler(null));
	}
	
	public synchronized void post(Runnable task) {
		mainHandler.post(task);
	}

	public synchronized void postDelayed(Runnable task, long delay) {
		mainHandler.postDelayed(task, delay);
	}

	public synchronized void execute(Runnable task) {
		executor.execute(task);
	}
}

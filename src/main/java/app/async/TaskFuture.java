/*
 * One-shot result holder: only the first of setResult, setException or markCancelled wins, because
 * done is checked before and again inside lock. The winner cancels any pending timeout, snapshots
 * its listeners, wakes threads blocked in get, then clears the lists and notifies. Listeners
 * always run on the main thread through TaskExecutor.post, even when added after completion.
 * Adding the first listener starts the clock and, if timeoutMillis is positive, schedules a
 * TimeoutException failure. then and FlatMapCallback build chains by completing another future
 * from this one.
 */
package app.async;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 数据模式，真正的异步请在addListener使用
 */
@SuppressWarnings("rawtypes")
public class TaskFuture<T> implements Future<T> {

	/**
	 * Set once by whichever completion method wins and never reset.
	 */
	public boolean done = false;
	public boolean cancelled = false;
	public T value;
	public Exception exception;

	public List<Completion<T>> successListeners = new ArrayList<>();
	public List<Completion<T>> failureListeners = new ArrayList<>();
	public List<Completion<T>> cancelListeners = new ArrayList<>();
	public List<Completion<T>> completionListeners = new ArrayList<>();
	public final Object lock = new Object();

	public long startTime = 0L;
	/**
	 * Zero disables the timeout; it must be set before the first addListener, since the clock
	 * starts and the schedule is made there.
	 */
	public long timeoutMillis = 0L;

	/**
	 * Has no effect if the future is already done, because setException checks done first.
	 */
	public Runnable timeoutTask = new Runnable() {
		@Override
		public void run() {
			setException(new TimeoutException("Wait timeout"));
		}
	};

	public TaskFuture addListener(Completion<T> completion) {
		// Even when already done, delivery is posted, so the listener runs later on the main
		// thread and not inline.
		if (done) {
			notifyListeners(Collections.singletonList(completion));
			return this;
		}
		// Only the first listener starts the clock; later ones do not reschedule the timeout.
		if (startTime == 0L) {
			startTime = System.currentTimeMillis();
			scheduleTimeout();
		}
		synchronized (lock) {
			// The check is repeated under the lock in case a completion landed after the first
			// check; if it did, control falls through to direct notification.
			if (!done) {
				completionListeners.add(completion);
				return this;
			}
		}
		// completed meanwhile, notify directly
		notifyListeners(Collections.singletonList(completion));
		return this;
	}

	/**
	 * 通过失败、成功、取消事件传递给下一个future
	 */
	public <O> void then(TaskFuture<O> future, final Transform<O, T> map) {
		// The target receives the mapped value, or the same failure or cancellation.
		addListener(new ChainCallback(TaskFuture.this, future, map));
	}

	/**
	 * 任务完成后通知进行的操作（在主线程回调）
	 */
	public interface Completion<T> {
		void complete(TaskFuture<T> prevFuture);
	}

	public interface Transform<R, T> {
		R apply(T param);
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		return markCancelled();
	}

	public final void cancelTimeout() {
		TaskExecutor executor = TaskExecutor.getInstance();
		synchronized (executor) {
			executor.mainHandler.removeCallbacks(this.timeoutTask);
		}
	}

	public boolean setException(Exception exception) {
		// A null exception is refused, so exception != null reliably means failure for
		// hasException.
		if (done || exception == null) {
			return false;
		}
		cancelTimeout();
		List<Completion<T>> listeners;
		List<Completion<T>> completionListeners;
		synchronized (lock) {
			if (done) {
				return false;
			}
			this.exception = exception;
			this.done = true;
			// Snapshots are taken inside the lock so the callbacks can run later outside it; the
			// failure list is posted before the general completion list.
			listeners = new ArrayList<Completion<T>>(this.failureListeners);
			completionListeners = new ArrayList<Completion<T>>(this.completionListeners);
			lock.notifyAll();
		}
		// Clearing drops the stored references; the snapshots are still delivered.
		clearListeners();
		notifyListeners(listeners);
		notifyListeners(completionListeners);
		return true;
	}

	public boolean hasException() {
		return exception != null;
	}

	public T get() throws InterruptedException, ExecutionException {
		// Fast path for a completed success, without taking the lock.
		if (isSuccess()) {
			return value;
		}
		synchronized (lock) {
			if (hasException()) {
				throw new ExecutionException(exception);
			}
			if (cancelled) {
				throw new CancellationException();
			}
			if (done) {
				return value;
			}
			// Woken by notifyAll from any completion method; the outcome is checked again after
			// the lock is released.
			lock.wait();
		}
		if (hasException()) {
			throw new ExecutionException(exception);
		}
		if (cancelled) {
			throw new CancellationException();
		}
		return value;
	}

	public T get(long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
		if (isSuccess()) {
			return value;
		}
		synchronized (lock) {
			if (hasException()) {
				throw new ExecutionException(exception);
			}
			if (cancelled) {
				throw new CancellationException();
			}
			if (done) {
				return value;
			}
			// Example: get(2, SECONDS) waits up to 2000 ms; if the future is still not done, the
			// next check throws TimeoutException.
			lock.wait(timeUnit.toMillis(timeout));
		}
		if (!done) {
			throw new TimeoutException("Wait timeout");
		}
		if (hasException()) {
			throw new ExecutionException(exception);
		}
		if (cancelled) {
			throw new CancellationException();
		}
		return value;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public boolean isDone() {
		return done;
	}

	public boolean isSuccess() {
		// Cancelled and failed futures are done but do not count as success.
		return done && !cancelled && !hasException();
	}

	public boolean markCancelled() {
		if (done) {
			return false;
		}
		cancelTimeout();
		List<Completion<T>> listeners;
		List<Completion<T>> completionListeners;
		synchronized (lock) {
			if (done) {
				return false;
			}
			this.cancelled = true;
			this.done = true;
			listeners = new ArrayList<Completion<T>>(this.cancelListeners);
			completionListeners = new ArrayList<Completion<T>>(this.completionListeners);
			lock.notifyAll();
		}
		clearListeners();
		notifyListeners(listeners);
		notifyListeners(completionListeners);
		return true;
	}

	/**
	 * A null value is accepted as a success, unlike a null exception in setException.
	 */
	public boolean setResult(T value) {
		if (done) {
			return false;
		}
		cancelTimeout();
		List<Completion<T>> listeners;
		List<Completion<T>> completionListeners;
		synchronized (lock) {
			if (done) {
				return false;
			}
			this.value = value;
			this.done = true;
			listeners = new ArrayList<Completion<T>>(this.successListeners);
			completionListeners = new ArrayList<Completion<T>>(this.completionListeners);
			lock.notifyAll();
		}
		clearListeners();
		notifyListeners(listeners);
		notifyListeners(completionListeners);
		return true;
	}

	public final void clearListeners() {
		this.successListeners.clear();
		this.failureListeners.clear();
		this.cancelListeners.clear();
		this.completionListeners.clear();
	}

	/**
	 * Each list becomes one Runnable on the main handler; an exception in one callback stops the
	 * rest of that list.
	 */
	public final void notifyListeners(final List<Completion<T>> listeners) {
		TaskExecutor.getInstance().post(new Runnable() {
			public void run() {
				for (Completion<T> completion : listeners) {
					completion.complete(TaskFuture.this);
				}
			}
		});
	}

	public final void scheduleTimeout() {
		// Example: timeoutMillis 3000 and 200 ms elapsed gives postDelayed of 2800 ms; if the
		// elapsed time has already reached the limit, timeoutTask runs right away on a pool
		// thread.
		if(startTime > 0 && timeoutMillis > 0) {
			long processMillis = System.currentTimeMillis() - startTime;
			if(processMillis < timeoutMillis) {	// delay task
				TaskExecutor.getInstance().postDelayed(timeoutTask, timeoutMillis - processMillis);
			} else {	// exceed timeout, run immediate
				TaskExecutor.getInstance().execute(timeoutTask);
			}
		}
	}

}

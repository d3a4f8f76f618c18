/*
 * Names each new thread from the fixed name and an atomic counter bumped before use, so "pool"
 * gives "pool #1", then "pool #2", even when threads are made concurrently.
 */
package app.async;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool's threads "<name> #n", counting from 1.
 */
public class TaskThreadFactory implements ThreadFactory {
	public final String name;
	public final AtomicInteger count = new AtomicInteger();

	public TaskThreadFactory(String name) {
		this.name = name;
	}

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, name + " #" + count.incrementAndGet());
	}
}

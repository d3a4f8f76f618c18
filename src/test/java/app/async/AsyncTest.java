/*
 * Exercises the async helpers under Robolectric: TaskExecutor's main-thread posting and thread
 * pool, TaskFuture's single completion, listener delivery on the main looper, blocking get and
 * timeouts, chaining with then and FlatMapCallback, and BackgroundTask's thread hand-off.
 */
package app.async;

import static org.junit.Assert.*;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AsyncTest {
    final List<Object> seen = new ArrayList<>();

    <T> TaskFuture.Completion<T> record() {
        // Records what a listener saw only when it runs on the main looper: "cancel", the
        // exception or the value; any other thread records "off main".
        return f -> seen.add(Looper.myLooper() == Looper.getMainLooper()
                ? (f.isCancelled() ? "cancel" : f.hasException() ? f.exception : f.value) : "off main");
    }

    @Test
    public void executorPostsInOrderAndGrowsPoolToSevenBeforeQueueing() throws Exception {
        TaskExecutor ex = new TaskExecutor();
        ex.post(() -> seen.add(1));
        // The delayed task is posted between the two immediate ones, yet it must run last, and
        // only once the clock moves 100 ms.
        ex.postDelayed(() -> seen.add(3), 100);
        ex.post(() -> seen.add(2));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(1, 2), seen);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(List.of(1, 2, 3), seen);

        CountDownLatch gate = new CountDownLatch(1);
        CountDownLatch ran = new CountDownLatch(10);
        // Ten tasks block on one gate; the test expects the pool to grow to seven threads and to
        // queue the other three rather than run them.
        for (int i = 0; i < 10; i++) {
            ex.execute(() -> {
                try {
                    gate.await();
                } catch (InterruptedException e) {
                    return;
                }
                ran.countDown();
            });
        }
        assertEquals(7, ex.executor.getPoolSize());
        assertEquals(3, ex.executor.getQueue().size());
        // Opening the gate lets all ten finish, with five seconds as the bound on the wait.
        gate.countDown();
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void futureCompletesOnceAndTellsListenersOnMain() throws Exception {
        TaskFuture<String> f = new TaskFuture<>();
        f.addListener(record());
        // The result is set from another thread and joined, so completion comes before the later
        // calls, and each of them must fail to change it.
        Thread t = new Thread(() -> f.setResult("a"));
        t.start();
        t.join();
        assertFalse(f.setException(new Exception()));
        assertFalse(f.cancel(true));
        // A listener added after completion is still told, and both are told only when the main
        // looper runs.
        f.addListener(record());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("a", "a"), seen);
        assertTrue(f.isSuccess());

        TaskFuture<String> c = new TaskFuture<>();
        // Cancelling first wins, so a later setResult returns false and listeners see "cancel".
        assertTrue(c.cancel(true));
        assertFalse(c.setResult("b"));
        c.addListener(record());
        ShadowLooper.idleMainLooper();
        assertEquals("cancel", seen.get(2));

        TaskFuture<String> slow = new TaskFuture<>();
        // With a 1000 ms timeout, nothing is delivered at 900 ms; at 1000 ms the listener gets a
        // TimeoutException.
        slow.timeoutMillis = 1000;
        slow.addListener(record());
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertEquals(3, seen.size());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(seen.get(3) instanceof TimeoutException);
        assertEquals(4, seen.size());
    }

    @Test
    public void getWaitsReturnsFailsAndTimesOut() throws Exception {
        TaskFuture<Integer> f = new TaskFuture<>();
        new Thread(() -> {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
            }
            f.setResult(7);
        }).start();
        assertEquals(7, (int) f.get());

        TaskFuture<Integer> failed = new TaskFuture<>();
        Exception cause = new Exception("x");
        failed.setException(cause);
        TaskFuture<Integer> gone = new TaskFuture<>();
        gone.cancel(true);
        // Indices 0 and 1 use the failed future, 2 and 3 the cancelled one; even indices call
        // get() and odd ones the timed get, so each ending is tried both ways.
        for (int i = 0; i < 4; i++) {
            TaskFuture<Integer> ended = i < 2 ? failed : gone;
            try {
                Object unused = i % 2 == 0 ? ended.get() : ended.get(1, TimeUnit.SECONDS);
                fail();
            } catch (ExecutionException e) {
                assertSame(cause, e.getCause());
            } catch (CancellationException e) {
                assertSame(gone, ended);
            }
        }
        try {
            // A future that never completes must throw TimeoutException from a 20 ms timed get.
            new TaskFuture<Integer>().get(20, TimeUnit.MILLISECONDS);
            fail();
        } catch (TimeoutException expected) {
        }
    }

    @Test
    public void thenAndFlatMapPassSuccessFailureAndCancel() throws Exception {
        TaskFuture<Integer> ok = new TaskFuture<>(), bad = new TaskFuture<>(), gone = new TaskFuture<>();
        List<TaskFuture<Integer>> out = new ArrayList<>();
        for (TaskFuture<Integer> src : List.of(ok, bad, gone)) {
            TaskFuture<Integer> next = new TaskFuture<>();
            // Each source gets the same mapping; only success applies v + 1, while the exception
            // and the cancel pass through unchanged.
            src.then(next, v -> v + 1);
            out.add(next);
        }
        Exception cause = new Exception();
        ok.setResult(1);
        bad.setException(cause);
        gone.cancel(true);
        TaskFuture<Integer> src = new TaskFuture<>(), flat = new TaskFuture<>();
        // The mapping returns an inner future that is already complete, and its 4 × 10 = 40 must
        // reach flat.
        src.addListener(new FlatMapCallback(src, flat, v -> {
            TaskFuture<Integer> inner = new TaskFuture<>();
            inner.setResult((Integer) v * 10);
            return inner;
        }, flat));
        src.setResult(4);
        ShadowLooper.idleMainLooper();
        assertEquals(2, (int) out.get(0).value);
        assertSame(cause, out.get(1).exception);
        assertTrue(out.get(2).isCancelled());
        assertEquals(40, (int) flat.value);
    }

    @Test
    public void backgroundTaskComputesOffMainAndDeliversOnMain() throws Exception {
        BackgroundTask<Integer, String> task = new BackgroundTask<Integer, String>() {
            public String doInBackground(Integer p) {
                return Looper.myLooper() == Looper.getMainLooper() ? "on main" : "v" + p;
            }

            public void onPostExecute(String r) {
                seen.add(Looper.myLooper() == Looper.getMainLooper() ? r : "off main");
            }
        };
        task.param = 5;
        TaskExecutor.getInstance().execute(task);
        // The task runs on a pool thread, so the test polls up to 400 times every 5 ms, about two
        // seconds, running the main looper to deliver onPostExecute.
        for (int i = 0; i < 400 && seen.isEmpty(); i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(List.of("v5"), seen);
    }
}

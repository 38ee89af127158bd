/*
 * Tests AsyncTaskRunner under Robolectric: tasks posted through the main looper run on the
 * runner's executor, and each result comes back to its callback on the main thread, or null if the
 * work throws. With cancel-previous set, a task stops an earlier one of the same id from
 * reporting, while other ids still finish.
 */
package com.selvatix.gamepad.sdk.shell.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.selvatix.gamepad.sdk.shell.task.AsyncTaskRunner.ResultCallback;
import com.selvatix.gamepad.sdk.shell.task.AsyncTaskRunner.Work;

@RunWith(RobolectricTestRunner.class)
public class AsyncTaskRunnerTest {

	/** The README's example, noting the thread the result arrives on. */
	static class Loader extends AsyncTaskRunner {
		String result;
		boolean onMain;

		void load() {
			execute(new Work<String>() {
				public String call() { return "loaded"; }
			}, new ResultCallback<String>() {
				public void onResult(String r) {
					result = r;
					onMain = Looper.myLooper() == Looper.getMainLooper();
				}
			});
		}
	}

	private final Map<String, Object> results = new HashMap<String, Object>();

	private ResultCallback<Object> record(final String name) {
		return new ResultCallback<Object>() {
			public void onResult(Object result) {
				results.put(name, result);
			}
		};
	}

	/** Starts the posted tasks, lets the pool run dry, then delivers their results on the main looper. */
	private static void finish(AsyncTaskRunner runner) throws InterruptedException {
		// The tasks reach the executor only when the main looper runs, so without this idle the
		// executor would be shut down before they arrive.
		shadowOf(Looper.getMainLooper()).idle();
		runner.executor.shutdown();
		assertTrue(runner.executor.awaitTermination(10, TimeUnit.SECONDS));
		// The results posted back by the finished tasks are delivered only at this point.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void executeDeliversResultOnMainThreadAndNullWhenWorkThrows() throws Exception {
		Loader loader = new Loader();
		loader.load();
		loader.execute(new Work<String>() {
			public String call() { throw new IllegalStateException(); }
		}, record("throws"));
		// Nothing is delivered before the main looper runs, however quick the work is.
		assertNull(loader.result);
		finish(loader);
		assertEquals("loaded", loader.result);
		assertTrue(loader.onMain);
		assertTrue(results.containsKey("throws"));
		// containsKey shows that the callback ran, and its value is null because the work threw.
		assertNull(results.get("throws"));
		assertTrue(loader.runningTasks.isEmpty());
	}

	@Test
	public void cancelPreviousCancelsRunningTaskOfSameIdOnly() throws Exception {
		// Both blocking tasks count down as they start, so the await below proves that ids 7 and 8
		// are running before the replacement is sent.
		final CountDownLatch started = new CountDownLatch(2);
		final CountDownLatch release = new CountDownLatch(1);
		Work<String> blocking = new Work<String>() {
			public String call() {
				started.countDown();
				try {
					// If this wait is interrupted, it ends early and call still returns "done".
					release.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				return "done";
			}
		};
		AsyncTaskRunner runner = new AsyncTaskRunner() {};
		runner.executeTask(blocking, record("first"), 7, false);
		runner.executeTask(blocking, record("other id"), 8, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(started.await(10, TimeUnit.SECONDS));
		// Same id 7 with cancel-previous true: the blocked "first" task never reports, even though
		// its call later returns "done".
		runner.executeTask(new Work<String>() {
			public String call() { return "second"; }
		}, record("second"), 7, true);
		shadowOf(Looper.getMainLooper()).idle();
		// Once released, the id-8 task returns "done" and its result is delivered.
		release.countDown();
		finish(runner);
		assertFalse(results.containsKey("first"));
		assertEquals("done", results.get("other id"));
		assertEquals("second", results.get("second"));
		assertTrue(runner.runningTasks.isEmpty());
	}
}

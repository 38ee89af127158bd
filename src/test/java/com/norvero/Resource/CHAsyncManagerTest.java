/*
 * Drives CHAsyncManager by hand with three tasks that each block in doInBackground until the test
 * releases their latch. It checks that update starts them last in, first out, one at a time, on a
 * thread other than the caller's. It also checks that getProgress counts finished tasks in thirds
 * and that update answers true only once the last one has posted.
 */
package com.norvero.Resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class CHAsyncManagerTest {

	// MyAsyncTask's work is Fanimation2 parsing a Flash XML asset; this task shows its thread and
	// lets the test say when its work ends.
	static class Task extends CHAsyncTask {
		/**
		 * Counted down by the test to let doInBackground return.
		 */
		final CountDownLatch go = new CountDownLatch(1);
		/**
		 * volatile so the test thread's spin loop sees the worker thread's write.
		 */
		volatile Thread worker;
		boolean pre;
		String posted;

		@Override
		public void onPreExecute() {
			pre = true;
		}

		@Override
		public String doInBackground() {
			worker = Thread.currentThread();
			try {
				go.await();
			} catch (InterruptedException e) {
			}
			return "done";
		}

		@Override
		public void onPostExecute(String result) {
			posted = result;
		}
	}

	@Test(timeout = 20000)
	public void runsTasksOneByOneOffTheCallerAndIsDoneWithTheLast() throws Exception {
		CHAsyncManager manager = new CHAsyncManager();
		Task[] tasks = { new Task(), new Task(), new Task() };
		for (Task t : tasks) manager.loadTask(t);

		for (int i = 2; i >= 0; i--) { // the last task added runs first
			Task t = tasks[i];
			assertFalse(manager.update());
			assertTrue(t.pre);
			if (i > 0) assertFalse(tasks[i - 1].pre);
			while (t.worker == null) Thread.yield();
			assertNotSame(Thread.currentThread(), t.worker);
			assertFalse(manager.update());
			// Before this task ends, progress counts the ones already done: 0 for i = 2, 1/3 for i
			// = 1, 2/3 for i = 0.
			assertEquals((2 - i) / 3f, manager.getProgress(), 0);

			t.go.countDown();
			boolean answer = false;
			while (manager.getProgress() < (3 - i) / 3f) answer = manager.update();
			assertEquals("done", t.posted);
			// update answers true only for the third and last task.
			assertEquals(i == 0, answer);
		}
		// With nothing left queued, update keeps answering true.
		assertTrue(manager.update());
		manager.dispose();
	}
}

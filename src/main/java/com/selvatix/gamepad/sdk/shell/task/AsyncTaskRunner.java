/*
 * Runs Work objects in the background through Android AsyncTask and passes each result to a
 * ResultCallback. executeTask hands a TaskRunnable to ShellGlobal.runOnMainThread, and that
 * runnable starts a BackgroundTask on a two-thread pool. Each BackgroundTask stays in runningTasks
 * from onPreExecute until it is cancelled or finishes, so cancelTask can find it by id.
 */
package com.selvatix.gamepad.sdk.shell.task;

import android.os.AsyncTask;

import com.selvatix.gamepad.sdk.shell.ShellGlobal;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class AsyncTaskRunner {
    public interface Work<T> {
        T call();
    }

    public interface ResultCallback<T> {
        public void onResult(T result);
    }
    
    final List<BackgroundTask> runningTasks = 
    		new Vector<BackgroundTask>();
    
    /**
     * Two core threads, two maximum threads and an unbounded queue mean at most two works run at
     * once while the rest wait; with core time-out on, idle threads end after 30 seconds.
     */
    ThreadPoolExecutor executor =
    		new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
									new LinkedBlockingQueue<Runnable>());
    
    public AsyncTaskRunner() {
		executor.allowCoreThreadTimeOut(true);
	}

    protected void execute(Work work, ResultCallback callback) {
    	// -1 matches the default BackgroundTask id, and no earlier task is cancelled.
    	executeTask(work, callback, -1, false);
    }
    
    protected void executeTask(Work work, ResultCallback callback, int taskId,
                               boolean cancelPrevious) {
        ShellGlobal.runOnMainThread(new TaskRunnable(this, cancelPrevious, taskId,
                work, callback));
    }

    protected void cancelTask(int taskId) {
        synchronized (runningTasks) {
            for (BackgroundTask t : runningTasks) {
                if (t.taskId == taskId) {
                    // Passing true interrupts a running work. AsyncTask then calls onCancelled
                    // instead of onPostExecute, so the callback is not called.
                    t.cancel(true);
                }
            }
        }
    }
    
    protected class BackgroundTask extends AsyncTask {
        public int taskId = -1;
        private Work work;
        private ResultCallback callback;
        public boolean running;

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                running = true;
                // A null work, or an exception thrown by the work, gives a null result that is
                // still passed to the callback; with any other argument count the callback stays
                // unset.
                if (params.length == 2) {
                    work = (Work) params[0];
                    callback = (ResultCallback) params[1];
                    if (work != null) {
                        return work.call();
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            try {
                running = false;
                synchronized (runningTasks) {
                    runningTasks.add(this);
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected void onCancelled() {
            try {
                running = false;
                synchronized (runningTasks) {
                    runningTasks.remove(this);
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                running = false;
                synchronized (runningTasks) {
                    runningTasks.remove(this);
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            } catch (Exception e) {
            }
        }
    }
}

/*
 * Runnable that optionally cancels running tasks with the same id, then starts a new
 * BackgroundTask for the given work and callback on the runner's executor. It follows the same
 * steps as TaskRunnable and swallows every exception and error.
 */
package com.selvatix.gamepad.sdk.shell.task;

import com.selvatix.gamepad.sdk.shell.task.AsyncTaskRunner.ResultCallback;
import com.selvatix.gamepad.sdk.shell.task.AsyncTaskRunner.Work;

class AsyncTaskRunner$1 implements Runnable {
    final AsyncTaskRunner runner;
    final boolean cancelPrevious;
    final int taskId;
    final Work work;
    final ResultCallback callback;

    AsyncTaskRunner$1(AsyncTaskRunner runner, boolean cancelPrevious, int taskId, Work work, ResultCallback callback) {
        this.runner = runner;
        this.cancelPrevious = cancelPrevious;
        this.taskId = taskId;
        this.work = work;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // The lock is held across both cancel and start; Java locks are reentrant, so the
            // nested locks in cancelTask and onPreExecute do not block.
            synchronized (((AsyncTaskRunner) runner).runningTasks) {
                Object task = null;
                if (cancelPrevious) {
                    task = runner;
                    ((AsyncTaskRunner) task).cancelTask(taskId);
                }
                try {
                    // Clearing task means that when cancelPrevious stored the runner in it, the
                    // catch below does not try to remove the runner from runningTasks.
                    task = null;
                    task = runner.new BackgroundTask();
                    ((AsyncTaskRunner.BackgroundTask) task).taskId = taskId;
                    ((AsyncTaskRunner.BackgroundTask) task).executeOnExecutor(((AsyncTaskRunner) runner).executor,
                            new Object[]{work, callback});
                } catch (Exception e1) {
                    // If starting fails after onPreExecute has already added the task, this takes
                    // it back out.
                    if (task != null) {
                        try {
                            synchronized (((AsyncTaskRunner) runner).runningTasks) {
                                ((AsyncTaskRunner) runner).runningTasks.remove(task);
                            }
                        } catch (Exception e2) {
                        }
                    }
                }
            }
        } catch (java.lang.Throwable e1) {
        }
    }
}

/*
 * Runnable that starts one BackgroundTask on the runner's executor with the stored work, callback
 * and id. When cancelPrevious is set, it first cancels running tasks that have that id.
 * AsyncTaskRunner.executeTask creates it and hands it to ShellGlobal.runOnMainThread.
 */
package com.selvatix.gamepad.sdk.shell.task;

import com.selvatix.gamepad.sdk.shell.task.AsyncTaskRunner.ResultCallback;
import com.selvatix.gamepad.sdk.shell.task.AsyncTaskRunner.Work;

public class TaskRunnable implements Runnable {
    final AsyncTaskRunner runner;
    final boolean cancelPrevious;
    final int taskId;
    final Work work;
    final ResultCallback callback;

    TaskRunnable(AsyncTaskRunner runner, boolean cancelPrevious, int taskId, Work work, ResultCallback callback) {
        this.runner = runner;
        this.cancelPrevious = cancelPrevious;
        this.taskId = taskId;
        this.work = work;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Holding runningTasks across cancel and start keeps other callers from seeing the
            // list between the two steps; the nested locks in cancelTask and onPreExecute are
            // reentrant.
            synchronized (runner.runningTasks) {
                AsyncTaskRunner.BackgroundTask target = null;
                if (cancelPrevious) {
                    runner.cancelTask(taskId);
                }
                try {
                    target = runner.new BackgroundTask();
                    target.taskId = taskId;
                    target.executeOnExecutor(runner.executor, new Object[]{work, callback});
                } catch (Exception e2) {
                    // target is non-null only if construction succeeded, so this removes a task
                    // that onPreExecute may already have added.
                    if (target != null) {
                        try {
                            synchronized (runner.runningTasks) {
                                runner.runningTasks.remove(target);
                            }
                        } catch (Exception e3) {
                        }
                    }
                }
            }
        } catch (java.lang.Throwable e1) {
        }
    }
}

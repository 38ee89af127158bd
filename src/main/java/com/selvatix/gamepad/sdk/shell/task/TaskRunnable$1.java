/*
 * Work that takes the next Task from the TaskRunnable's queue and executes it. When poll yields
 * null, it reports onFinished(null) to the listener if one is set. It always returns null.
 */
package com.selvatix.gamepad.sdk.shell.task;

import com.selvatix.gamepad.sdk.shell.task.AsyncTaskRunner.Work;
import com.selvatix.gamepad.sdk.shell.task.queue.Task;

class TaskRunnable$1 implements Work {
    final TaskRunnable taskRunnable;

    TaskRunnable$1(TaskRunnable taskRunnable) {
        this.taskRunnable = taskRunnable;
    }

    @Override
    public Object call() {
        Task task = (Task) TaskRunnable.getTaskQueue(taskRunnable).poll();
        if (task != null) {
            task.execute();
        } else if (TaskRunnable.getListener(taskRunnable) != null) {
            TaskRunnable.getListener(taskRunnable).onFinished(null);
        }
        return null;
    }
}

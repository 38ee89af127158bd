package com.norvero.Resource;

import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.async.AsyncExecutor;

import java.util.Stack;

/**
 * 进度调度中心，用于管理所有异步任务，更新任务进度。
 */
public class CHAsyncManager implements Disposable {
	
    private final Stack<CHAsyncTask> tasks = new Stack<CHAsyncTask>();	  // 任务列表
    private int loaded = 0;			// 已经加载了多少个任务
    private int toLoad = 0;			// 总共有多少个任务要加载
    private AsyncExecutor executor;

    /**
     * Creates a manager with a single-threaded executor.
     */
    public CHAsyncManager() {
    	this.executor = new AsyncExecutor(1);
        this.loaded = 0;
        this.toLoad = 0;
    }

    /**
     * Updates the current AsyncTask (if any).
     *
     * @return Whether all tasks have finished.
     */
    public boolean update() {
        if (tasks.size() == 0) {
            // 任务全部加载完成
            return true;
        }

        // At most one task is advanced per call; true only once the last task has been popped.
        return updateTask() && tasks.size() == 0;
    }

    /**
     * Updates the task on top of the stack.
     *
     * @return true when current task is completely executed, false otherwise.
     */
    private boolean updateTask() {

        final CHAsyncTask task = tasks.peek();

        // The task stays on the stack until update reports completion, so it is polled again on
        // the next call.
        final boolean completed = task.update();

        if (completed) {
            loaded++;
            tasks.pop();
        }

        return completed;
    }

    /**
     * Adds a task to load. If the task has no {@link CHAsyncManager} yet, this one is set.
     * Tasks are run in reverse order of adding.
     *
     * @param task add a CHAsyncTask.
     */
    public void loadTask(CHAsyncTask task) {

        if (task.getAsyncManager() == null) {
            task.setAsyncManager(this);
        }
        // toLoad is never decreased, so getProgress counts every task added since construction.
        toLoad++;
        tasks.push(task);
    }

    /**
     * @return The fraction of finished tasks, between 0 and 1.
     */
    public synchronized float getProgress() {
        // With no tasks added, progress is reported as 1 (complete); 3 of 4 done gives 0.75.
        return (toLoad != 0) ? Math.min(1f, ((float) loaded) / ((float) toLoad)) : 1f;
    }

    @Override
    public void dispose() {
        executor.dispose();
    }

	public AsyncExecutor getExecutor() {
		return executor;
	}


}

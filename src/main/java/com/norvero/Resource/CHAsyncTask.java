package com.norvero.Resource;

import com.badlogic.gdx.utils.async.AsyncResult;
import com.badlogic.gdx.utils.async.AsyncTask;

/**
 * A task polled by CHAsyncManager.update(): the first update runs onPreExecute() and hands
 * doInBackground() to the manager's AsyncExecutor; update answers false until that work is done,
 * then runs onPostExecute(result) and answers true.
 */
public abstract class CHAsyncTask {

	private CHAsyncManager asyncManager;
	private AsyncResult<String> result;

	public CHAsyncManager getAsyncManager() {
		return asyncManager;
	}

	/**
	 * Must be set before the first update, which uses its executor.
	 */
	public void setAsyncManager(CHAsyncManager asyncManager) {
		this.asyncManager = asyncManager;
	}

	public boolean update() {
		// Submitted once; later calls only poll. Calling update after it answered true runs
		// onPostExecute again.
		if (result == null) {
			onPreExecute();
			result = asyncManager.getExecutor().submit(new AsyncTask<String>() {
				@Override
				public String call() throws Exception {
					return doInBackground();
				}
			});
		}
		if (!result.isDone()) {
			return false;
		}
		// get rethrows, wrapped, any exception from doInBackground, here on the polling thread.
		onPostExecute(result.get());
		return true;
	}

	public abstract void onPreExecute();

	public abstract void onPostExecute(String result);

	public abstract String doInBackground();

}

/*
 * Background task that calls Fanimation2.getFanimation with path and the two floats x and y, which
 * default to 1 and 1, and discards the result; the pre and post hooks do nothing.
 */
package com.norvero.Resource;

import com.fd.kingsky.frame.flash.Fanimation2;

public class MyAsyncTask extends CHAsyncTask {

	private String path;
	private float x, y;

	public MyAsyncTask(String path) {
		this(path, 1, 1);
	}

	public MyAsyncTask(String path, float x, float y) {
		this.path = path;
		this.x = x;
		this.y = y;
	}

	@Override
	public void onPreExecute() {

	}

	@Override
	public void onPostExecute(String result) {

	}

	@Override
	public String doInBackground() {

		 Fanimation2.getFanimation(path, x,y);
		 return null;
	}

}

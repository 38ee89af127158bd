// Stands in for the device's loader thread behind libGDX's AsyncExecutor (AssetManager, the game's
// CHAsyncManager): a submitted task runs at once, so the next frame finds it done, whatever the
// load of the machine running the tests; frames, not the machine's speed, decide when loading ends.
package com.norvero.host;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncResult;
import com.badlogic.gdx.utils.async.AsyncTask;

@Implements(AsyncExecutor.class)
public class ShadowAsyncExecutor {
	@Implementation
	protected <T> AsyncResult<T> submit(final AsyncTask<T> task) {
		FutureTask<T> future = new FutureTask<T>(new Callable<T>() {
			@Override
			public T call() throws Exception {
				return task.call();
			}
		});
		// Running the task here, on the caller's thread, finishes it before submit returns. An
		// exception thrown by the task is kept in the future and comes out when the result is
		// read.
		future.run();
		// Reflection is used because AsyncResult's constructor taking a Future is not public.
		return ReflectionHelpers.callConstructor(AsyncResult.class, ClassParameter.from(Future.class, future));
	}
}

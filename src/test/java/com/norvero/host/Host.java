// Stands in for the device around the game: builds MyActivity with Robolectric, gives libGDX its
// GL surface (GLStandIn, 480x800) and plays the GL thread's part (onSurfaceChanged, then one
// onDrawFrame per frame with 16 ms of device time), and sends touches, tilt, the back key and the
// player leaving and coming back. Music plays through Robolectric's MediaPlayer.
package com.norvero.host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.norvero.DieWays2.Main.MyActivity;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.util.Settings;

public class Host {
	public static final int WIDTH = 480;
	public static final int HEIGHT = 800;

	public final ActivityController<MyActivity> controller;
	public final MyActivity activity;
	public final AndroidGraphics graphics;
	public final GL20 gl = GLStandIn.create();
	/** The screens the game showed, in order, each change once. */
	public final List<String> screens = new ArrayList<String>();
	/** Frames run so far. */
	public int frameCount;
	/**
	 * A TreeMap lists pointers in id order, so an event's pointer index follows the ids.
	 */
	private final Map<Integer, float[]> pointers = new TreeMap<Integer, float[]>();
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private long downTime;

	/** Launches MyActivity (create, start, resume, focus) and makes the surface: MyGame.create runs. */
	public static Host start() {
		return new Host();
	}

	/** Launches as start() does and runs frames until the main menu shows; fails otherwise. */
	public static Host startAtMainMenu() {
		final Host host = start();
		assertTrue("main menu shows", host.framesUntil(() -> host.screen() instanceof MainMenuScreen, 3000));
		return host;
	}

	private Host() {
		// On a device the natives come from the APK; here the shadows answer for them.
		GdxNativesLoader.disableNativesLoading = true;
		// Each test is a fresh install (Robolectric clears the app's preferences), so the game
		// reads its settings anew, as a new process would.
		Settings.data = null;
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(org.robolectric.shadows.util.DataSource source) {
				// Every track reports 60 s long and ready with no preparation delay.
				return new ShadowMediaPlayer.MediaInfo(60000, 0);
			}
		});
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Added before the activity is built, so the game finds an accelerometer when it resumes.
		shadowOf(sm).addSensor(accelerometer);
		controller = Robolectric.buildActivity(MyActivity.class).setup().windowFocusChanged(true);
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		ReflectionHelpers.setField(graphics, "gl20", gl);
		ReflectionHelpers.setField(graphics, "gl", gl);
		Gdx.gl = gl;
		Gdx.gl20 = gl;
		// Must come after the GL swap, since MyGame.create runs here.
		graphics.onSurfaceChanged((javax.microedition.khronos.opengles.GL10) gl, WIDTH, HEIGHT);
		noteScreen();
	}

	public MyGame game() {
		return (MyGame) activity.getApplicationListener();
	}

	public Screen screen() {
		return game().getScreen();
	}

	/** One frame: the main thread's pending work, 16 ms of device time, then onDrawFrame. */
	public void frame() {
		// idleFor runs the main looper's work due within 16 ms and moves the clock on by 16 ms; 60
		// frames are 0.96 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		graphics.onDrawFrame((javax.microedition.khronos.opengles.GL10) gl);
		frameCount++;
		// Screens are noted only between frames, so one shown and replaced within a single frame
		// is missed.
		noteScreen();
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			frame();
		}
	}

	/** Runs frames until the condition holds, at most max; answers whether it came to hold. */
	public boolean framesUntil(BooleanSupplier condition, int max) {
		for (int i = 0; i < max; i++) {
			if (condition.getAsBoolean()) {
				return true;
			}
			frame();
		}
		// The condition is tested once more after the last frame, so at most max frames run.
		return condition.getAsBoolean();
	}

	/** Presses and releases at (x, y) in stage coordinates (480x800, y up), a frame after each. */
	public void tap(float x, float y) {
		down(0, x, y);
		frame();
		up(0);
		frame();
	}

	/** Presses at (x1, y1), moves to (x2, y2) in the given steps, a frame after each, and lets go. */
	public void drag(float x1, float y1, float x2, float y2, int steps) {
		down(0, x1, y1);
		frame();
		for (int i = 1; i <= steps; i++) {
			// Steps land evenly: (0, 0) to (100, 0) in 4 steps moves to 25, 50, 75 and 100.
			move(0, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
			frame();
		}
		up(0);
		frame();
	}

	/** Finger (pointer id) touches the screen at (x, y) in stage coordinates; seen at the next frame. */
	public void down(int pointer, float x, float y) {
		pointers.put(pointer, new float[] { x, y });
		if (pointers.size() == 1) {
			// The first finger sets the gesture's down time; every later event of the gesture
			// carries it.
			downTime = SystemClock.uptimeMillis();
			send(MotionEvent.ACTION_DOWN, pointer);
		} else {
			send(MotionEvent.ACTION_POINTER_DOWN, pointer);
		}
	}

	public void move(int pointer, float x, float y) {
		pointers.put(pointer, new float[] { x, y });
		send(MotionEvent.ACTION_MOVE, pointer);
	}

	public void up(int pointer) {
		// The lifting pointer must still be in the event, so it is removed only after sending.
		send(pointers.size() == 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_POINTER_UP, pointer);
		pointers.remove(pointer);
	}

	private void send(int action, int pointer) {
		int n = pointers.size();
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		int i = 0;
		int index = 0;
		for (Map.Entry<Integer, float[]> p : pointers.entrySet()) {
			if (p.getKey() == pointer) {
				index = i;
			}
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = p.getKey();
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = p.getValue()[0];
			// Stage y is up and Android's is down: stage y 700 becomes 100 on the 800-high view.
			coords[i].y = HEIGHT - p.getValue()[1];
			coords[i].pressure = 1;
			coords[i].size = 1;
			i++;
		}
		if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
			// Pointer actions carry the pointer's index: ACTION_POINTER_DOWN (5) for index 1
			// becomes 5 | 1 << 8 = 261.
			action |= index << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		}
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1,
				0, 0, 0, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
	}

	/** The device's accelerometer reads (x, y, z) in m/s^2; the game's listeners get it now. */
	public void tilt(float x, float y, float z) {
		SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { x, y, z })
						.setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), accelerometer);
	}

	/** The back key, pressed and released on the GL view, then a frame. */
	public void back() {
		graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}

	/** The player leaves the app (focus lost, pause, stop); the GL thread pauses the game. */
	public void leave() {
		withGlThread(new Runnable() {
			@Override
			public void run() {
				controller.windowFocusChanged(false).pause().stop();
			}
		});
	}

	/** The player comes back (restart, start, resume, focus); the game resumes at the next frame. */
	public void comeBack() {
		controller.restart().resume().topActivityResumed(true).windowFocusChanged(true);
	}

	/** Finishes and destroys the activity; the GL thread disposes of the game. */
	public void close() {
		// Finished first, so the pause is taken as a destroy and the game is disposed.
		activity.finish();
		withGlThread(new Runnable() {
			@Override
			public void run() {
				controller.pause().stop().destroy();
			}
		});
	}

	/**
	 * AndroidApplication.onPause waits for the GL thread to take the pause (and, when finishing, the
	 * destroy): while the lifecycle runs here, a second thread plays the GL thread for those frames.
	 */
	private void withGlThread(Runnable lifecycle) {
		final boolean[] done = new boolean[1];
		Thread glThread = new Thread() {
			@Override
			public void run() {
				// Draws only while a pause or destroy is pending, the work the lifecycle waits on;
				// otherwise it yields.
				while (!isDone(done)) {
					if (ReflectionHelpers.<Boolean> getField(graphics, "pause")
							|| ReflectionHelpers.<Boolean> getField(graphics, "destroy")) {
						graphics.onDrawFrame((javax.microedition.khronos.opengles.GL10) gl);
					} else {
						Thread.yield();
					}
				}
			}
		};
		glThread.start();
		try {
			lifecycle.run();
		} finally {
			// done is read and written under its lock, so the second thread sees the change.
			synchronized (done) {
				done[0] = true;
			}
			try {
				glThread.join();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static boolean isDone(boolean[] done) {
		synchronized (done) {
			return done[0];
		}
	}

	private void noteScreen() {
		Screen s = screen();
		String name = s == null ? "none" : s.getClass().getSimpleName();
		// Only a change from the last entry is added: A, B, A records three entries.
		if (screens.isEmpty() || !screens.get(screens.size() - 1).equals(name)) {
			screens.add(name);
		}
	}
}

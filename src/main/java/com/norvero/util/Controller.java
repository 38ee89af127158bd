/*
 * Turns accelerometer readings into Box2D world gravity. The constructor looks up the
 * accelerometer and fills a two-slot coefficient vector through setGRAVITY, and onResume/onPause
 * register and unregister the listener. Each sensor event rotates and scales (x, y) by that vector
 * and may subtract 10 from y. Once finished is set, gravity is forced to (0,-30). The result is
 * pushed to the world when one is set.
 */
package com.norvero.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class Controller implements SensorEventListener {
	private static final String TAG = "Controller";
	private final float[] mGravityVec = new float[2];
	private Vector2 gravity;
	private Sensor mAccelerometer;
	private boolean isGravityEffect;

	private boolean isFinished = false;
	private World world;
	private static float GRAVITY = 2;
	private SensorManager mManager;

	@SuppressLint("NewApi")
	public Controller(Activity activity, float GRAVITY) {
		setGRAVITY(activity, GRAVITY);
		mManager = (SensorManager) activity
				.getSystemService(Context.SENSOR_SERVICE);
		mAccelerometer = mManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		setGravityEffect(false);
		setIsFinished(false);
	}

	/**
	 * GRAVITY is static, so the last call sets it for every instance. Only one slot is written and
	 * the other keeps its earlier value, zero at first. Example with GRAVITY 2: a phone gets
	 * (-2,0), giving gravity (-2x,-2y). A pad gets (0,2), giving (-2y,2x), which is a 90 degree
	 * rotation.
	 */
	public void setGRAVITY(Activity activity, float GRAVITY) {
		Controller.GRAVITY = GRAVITY;
		if (!Settings.isPad) {
			mGravityVec[0] = -GRAVITY;
		} else {
			mGravityVec[1] = (GRAVITY);

		}
	}

	public void onResume() {
		mManager.registerListener(this, mAccelerometer,
				SensorManager.SENSOR_DELAY_GAME);
	}

	public void onPause() {
		mManager.unregisterListener(this);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void setWorld(World world) {
		this.world = world;
	}

	public void setGravityEffect(boolean b) {
		isGravityEffect = b;
	}

	public void setIsFinished(boolean b) {
		isFinished = b;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		float x = 0;
		float y = 0;

		float g = GRAVITY;
		f: {
			// Other sensor types feed x=0, y=-g through the same transform below.
			if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
				y = -g;
				break f;
			}

			x = event.values[0];
			y = event.values[1];
		}

		if (!isFinished) {
			if (!isGravityEffect)
				gravity = new Vector2(mGravityVec[0] * x - mGravityVec[1] * y,
						mGravityVec[1] * x + mGravityVec[0] * y);
			else
				gravity = new Vector2(mGravityVec[0] * x - mGravityVec[1] * y,
						mGravityVec[1] * x + mGravityVec[0] * y - 10);

		} else
			gravity = new Vector2(0, -30);

		try {
			if (world != null) {
				world.setGravity(gravity);
			}
		} finally {

		}
	}

	/**
	 * Null until the first sensor event arrives.
	 */
	public Vector2 getGravity() {
		return gravity;
	}

}

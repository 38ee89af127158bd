package com.norvero.DieWays2.Main;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.norvero.Billing.BillingGoods;
import com.norvero.Commen.ActivityHandler;
import com.norvero.Commen.CActivity;
import com.norvero.util.Settings;
import com.unity3d.ads.android.UnityAds;

/**
 * The launcher activity: runs MyGame and serves what the game asks of the device (purchases, the
 * store page, reminders, the rewarded video). Work for the game is posted to its GL thread.
 */
public class MyActivity extends CActivity implements UnityAds.IUnityAdsListener {
	private MyGame game;
	public ActivityHandler activityHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No time server here: the device clock gives the login time the daily gift reads.
		Settings.online = true;
		Settings.lastLoginTime = System.currentTimeMillis();
		game = new MyGame();
		// GL 2.0: the shaders in com.norvero.Shader need it.
		initialize(game, true);
		initSizeParameter(game);
		game.revieveContext(this);
		// MyGame.create reads the settings on the GL thread: clear the reminders again once it has.
		postRunnable(new Runnable() {
			@Override
			public void run() {
				game.setNotificationGameIn();
			}
		});
		activityHandler = new ActivityHandler(this);
		// Registered last, once game is set, because the callback posts work to it.
		UnityAds.setListener(this);
	}

	@Override
	protected void onResume() {
		// Taken before super.onResume so it sees the state from before this resume; the first
		// resume skips the game's onResume.
		boolean isBack = !firstResume;
		super.onResume();
		if (isBack) {
			// Runs on the UI thread, unlike game.onResume, which is posted to the GL thread.
			game.setNotificationGameIn();
			postRunnable(new Runnable() {
				@Override
				public void run() {
					game.onResume();
				}
			});
		}
	}

	@Override
	protected void onStop() {
		// Before super.onStop, while the activity is still running.
		game.setNotificationGameOff();
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Told of both gain and loss; only regaining focus resumes the sound.
		game.setGetFocus(hasFocus);
		if (hasFocus) {
			postRunnable(new Runnable() {
				@Override
				public void run() {
					game.voiceResume();
				}
			});
		}
	}

	public void purchase(int index) {
		// index must be a valid pack number, since it picks both the SKU and its coin count.
		new BillingGoods(SKU[index], SKU_NUM[index], this).purchase();
	}

	public boolean onRate() {
		try {
			// Opens the store page of this app's own package; false when no app handles market
			// links.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	public void internalSetNotification(int id, long delayMs, String title, String text) {
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP fires at wall-clock time and wakes the device; delayMs counts from now.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMs, getReminder(id, title, text));
	}

	public void internalCancelNotification(int id) {
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The id names both the alarm's PendingIntent and the posted notification, so this clears
		// a pending reminder and one already showing.
		am.cancel(getReminder(id, null, null));
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}

	/**
	 * One PendingIntent per reminder id, so setting an id again replaces it and cancelling finds it.
	 */
	private PendingIntent getReminder(int id, String title, String text) {
		Intent intent = new Intent(this, ReminderReceiver.class);
		intent.putExtra(ReminderReceiver.ID, id);
		intent.putExtra(ReminderReceiver.TITLE, title);
		intent.putExtra(ReminderReceiver.TEXT, text);
		// The request code id keeps reminders apart, and FLAG_UPDATE_CURRENT writes new title and
		// text into an existing one. Extras do not count in the match, so cancelling with null
		// texts still finds it.
		return PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	@Override
	public void onVideoCompleted(String rewardItemKey, boolean skipped) {
		// A skipped video earns nothing.
		if (skipped) {
			return;
		}
		postRunnable(new Runnable() {
			@Override
			public void run() {
				// Read when the runnable runs on the GL thread, not when the video ended.
				if (MyGame.isUnityAdAddMoney) {
					game.ShowVedioADRewardGroup();
				} else {
					game.addOneLifeAction();
				}
			}
		});
	}
}

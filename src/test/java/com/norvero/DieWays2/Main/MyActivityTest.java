/*
 * Tests the activity's reminders, purchases, video rewards and store link on a game started at the
 * main menu. Reminders are alarms told apart by their PendingIntent request codes 0, 1 and 2.
 * Leaving schedules them, firing alarm 1 posts a notification, and coming back or a new launch
 * cancels both the alarms and the notifications. Robolectric shadows of AlarmManager,
 * NotificationManager and the main Looper let the tests read scheduled alarms, fire them and run
 * queued work. close resets the static Goods.paid flag set by the purchase test before closing the
 * host.
 */
package com.norvero.DieWays2.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Set;
import java.util.TreeSet;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import com.doodlemobile.gamecenter.billing.Goods;
import com.norvero.Commen.ZStage;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.host.Host;
import com.norvero.util.Settings;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {
	private Host host;

	@Before
	public void start() {
		host = Host.startAtMainMenu();
	}

	@After
	public void close() {
		Goods.paid = false;
		host.close();
	}

	/**
	 * Shadow of the activity's AlarmManager, which lists scheduled alarms and can fire them.
	 */
	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) host.activity.getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Request codes of every scheduled alarm, kept in a sorted TreeSet so they compare directly
	 * with the expected sets.
	 */
	private Set<Integer> reminders() {
		Set<Integer> ids = new TreeSet<Integer>();
		for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
			ids.add(shadowOf(a.operation).getRequestCode());
		}
		return ids;
	}

	/**
	 * Returns the first scheduled alarm with request code id, or null when none is scheduled.
	 */
	private ShadowAlarmManager.ScheduledAlarm reminder(int id) {
		for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
			if (shadowOf(a.operation).getRequestCode() == id) {
				return a;
			}
		}
		return null;
	}

	@Test
	public void leavingSchedulesRemindersAndComingBackCancelsThem() {
		Settings.data.egCur = 2;
		Settings.data.egCurTakeTime = 100;
		long now = System.currentTimeMillis();
		host.leave();
		assertEquals(new TreeSet<Integer>(java.util.Arrays.asList(0, 1, 2)), reminders());
		// Reminder 2 is due three days after leaving: 3*24*60*60*1000 = 259200000 ms, checked to
		// within 5 s.
		long threeDays = 3 * 24 * 60 * 60 * 1000L;
		assertEquals(now + threeDays, reminder(2).triggerAtTime, 5000);
		// Reminder 0 is due when energy is full. With egCur at 2, maxEnergy - 2 units are missing:
		// the one in progress, which has resumeOnceTime - 100 s left, plus maxEnergy - 3 full
		// units, multiplied by 1000 to give ms.
		long full = 1000L * (Settings.resumeOnceTime - 100 + (Settings.data.maxEnergy - 3) * Settings.resumeOnceTime);
		assertEquals(now + full, reminder(0).triggerAtTime, 5000);

		// The bonus reminder is due at once: its receiver posts it.
		alarms().fireAlarm(reminder(1));
		// Idling the main looper delivers the fired broadcast, so its notification exists before
		// it is read.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) host.activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification posted = shadowOf(nm).getNotification(1);
		assertEquals("Come\u00a0back\u00a0to\u00a0claim\u00a0new\u00a0bonus!", posted.extras.getString(Notification.EXTRA_TEXT));

		host.comeBack();
		assertTrue(reminders().isEmpty());
		assertEquals(0, shadowOf(nm).size());
		// The game comes back through the loading screen to the screen it left.
		int seen = host.screens.size();
		assertTrue(host.framesUntil(() -> host.screens.size() > seen + 1, 3000));
		assertEquals(java.util.Arrays.asList("LoadingScreen", "MainMenuScreen"), host.screens.subList(seen, seen + 2));

		// Left again and the process ends: a new launch reads the settings on the GL thread and
		// then cancels what the earlier run left, the posted bonus reminder too.
		host.leave();
		// Alarm 1 is fired again after the second leave, so when the process ends one bonus
		// notification is showing and alarms 0 and 2 are still scheduled.
		alarms().fireAlarm(reminder(1));
		shadowOf(Looper.getMainLooper()).idle();
		host.close();
		assertEquals(new TreeSet<Integer>(java.util.Arrays.asList(0, 2)), reminders());
		assertEquals(1, shadowOf(nm).size());
		// The new launch clears both the leftover alarms and the leftover notification.
		host = Host.startAtMainMenu();
		assertTrue(reminders().isEmpty());
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void leavingWithRemindersOffSchedulesOnlyTheLongAbsence() {
		// With reminders off, leaving schedules only the long-absence reminder 2.
		Settings.data.isNotiOn = false;
		Settings.data.egCur = 2;
		host.leave();
		assertEquals(new TreeSet<Integer>(java.util.Arrays.asList(2)), reminders());
	}

	@Test
	public void turningRemindersOffCancelsTheLivesAndBonusReminders() {
		host.activity.internalSetNotification(0, 60000L, "t", "lives");
		host.activity.internalSetNotification(1, 0L, "t", "bonus");
		host.activity.internalSetNotification(2, 60000L, "t", "away");
		// closeNoti cancels reminders 0 and 1 and leaves reminder 2 in place.
		host.game().closeNoti();
		assertEquals(new TreeSet<Integer>(java.util.Arrays.asList(2)), reminders());
	}

	@Test
	public void purchaseAddsCoinsOnlyWhenPaid() {
		// Until Goods.paid is set, a purchase changes neither coins nor ads. Once it is set, item
		// 0 adds SKU_NUM[0] coins, and item 1 adds SKU_NUM[1] coins and sets isAdFree.
		int coins = Settings.data.coinCount;
		host.activity.purchase(1);
		assertEquals(coins, Settings.data.coinCount);
		assertFalse(Settings.data.isAdFree);

		Goods.paid = true;
		host.activity.purchase(0);
		assertEquals(coins + DoodleActivity.SKU_NUM[0], Settings.data.coinCount);
		assertFalse(Settings.data.isAdFree);
		host.activity.purchase(1);
		assertEquals(coins + DoodleActivity.SKU_NUM[0] + DoodleActivity.SKU_NUM[1], Settings.data.coinCount);
		assertTrue(Settings.data.isAdFree);
	}

	@Test
	public void finishedVideoShowsTheCoinReward() {
		// The level select is shown and given one frame first, so its stage exists to show the
		// reward page.
		host.game().gotoLevelSelectScreen(false);
		host.frame();
		MyGame.isUnityAdAddMoney = true;
		// With isUnityAdAddMoney set, a call with true leaves no page shown, while a call with
		// false shows the video reward page.
		host.activity.onVideoCompleted("coins", true);
		host.frame();
		assertEquals(ZStage.KindOfScreen.NONE, host.game().getLevelSelectScreen().getStage().PageSee());
		host.activity.onVideoCompleted("coins", false);
		host.frame();
		assertEquals(ZStage.KindOfScreen.VEDIOADREWARD, host.game().getLevelSelectScreen().getStage().PageSee());
	}

	@Test
	public void rateOpensTheStorePage() {
		// onRate returns true and starts an ACTION_VIEW intent for the game's own package page.
		assertTrue(host.activity.onRate());
		Intent store = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.norvero.DieWays2", store.getDataString());
	}
}

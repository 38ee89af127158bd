/*
 * Turns the alarm broadcast that MyActivity schedules into a notification built from its id, title
 * and text extras. Tapping the notification opens MyActivity and clears it.
 */
package com.norvero.DieWays2.Main;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts the reminder the activity scheduled with the AlarmManager; tapping it opens the game.
 */
public class ReminderReceiver extends BroadcastReceiver {
	public static final String ID = "id";
	public static final String TITLE = "title";
	public static final String TEXT = "text";
	private static final String CHANNEL = "reminders";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Android 8.0 (API 26) and later need a channel, and creating one that already exists
		// leaves it in place, so this can run on every broadcast.
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		Intent open = new Intent(context, MyActivity.class);
		builder.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(intent.getStringExtra(TITLE))
				.setContentText(intent.getStringExtra(TEXT))
				.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE))
				.setAutoCancel(true);
		// The reminder id doubles as the notification id, so a later reminder with the same id
		// replaces the one shown and internalCancelNotification(id) can remove it; a missing id
		// gives 0.
		nm.notify(intent.getIntExtra(ID, 0), builder.getNotification());
	}
}

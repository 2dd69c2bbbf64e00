/*
 * Handles two broadcasts: boot completed, and the alarm action set by LocalNotificationsManager.
 * On boot, every stored notification is either fired now or re-armed. On an alarm, the stored
 * record for the id is passed to onAlarm. onAlarm posts the notification unless it is skipped, and
 * moves a repeating one to its next time and re-arms it. It returns true when the record should be
 * removed; callers do the removal and then commit.
 */
package com.torlerio.engine.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.util.SparseArray;

import com.torlerio.engine.AWMainActivity;
import com.torlerio.engine.settings.AWSettings;

import java.util.ArrayList;

public class NotificationAlarmReceiver extends BroadcastReceiver {

	private static final String TAG = "NotifAlarmReceiver";
	public static final String INTENT_ACTION = "com.torlerio.ce.LocalNotification";
	public static final int NOTIFICATION_ID = 1;

	@Override
	public void onReceive(Context context, Intent intent) {

		context = context.getApplicationContext();
		// AlarmManager alarms are cleared on reboot, so they are rebuilt from storage.
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			restoreAlarms(context);
		} else if (LocalNotificationsManager.ACTION_NOTIFICATION.equals(intent.getAction())) {
			// -1 marks a missing id extra.
			int id = intent.getIntExtra(LocalNotificationsManager.EXTRA_ID, -1);
			if (id == -1) {
				Log.e(TAG, "No notification id in intent");
				return;
			}
			Notification notification = NotificationStorage.getNotification(context, id);
			if (notification == null) {
				return; // not found
			}
			// The record is removed only when onAlarm reports no further events. For a repeating
			// notification, onAlarm has already updated the record, and the commit writes either
			// change.
			if (onAlarm(context, notification)) {
				NotificationStorage.removeNotification(context, id);
			}
			NotificationStorage.commit(context);
		}

	}

	/**
	 * Due times less than 10 s ahead, or already past, are fired now instead of scheduled. For
	 * example, 5 s ahead fires at once, while 60 s ahead is scheduled.
	 */
	private static boolean restoreAlarm(Context context, Notification info) {
		boolean result = false;

		long now = System.currentTimeMillis();
		Log.d(TAG, "Restoring alarm " + info.mId + ", " + (info.mTime - now));
		if (info.mTime - now < 10 * 1000) {
			Log.d(TAG, "Firing due alarm " + info.mId);
			result = onAlarm(context, info);
		} else {
			LocalNotificationsManager.scheduleNotification(context, info);
		}

		return result;
	}

	private static void restoreAlarms(Context context) {

		SparseArray<Notification> notifications = NotificationStorage.getNotifications(context);

		Log.d(TAG, "Restoring Alarms");

		// Ids are collected and removed after the loop, because removing during indexed iteration
		// would shift SparseArray indices and skip entries.
		ArrayList<Integer> firedAlarms = new ArrayList<Integer>();

		// Restore all alarms
		for (int i = 0; i < notifications.size(); i++) {
			if (restoreAlarm(context, notifications.valueAt(i))) {
				firedAlarms.add(notifications.keyAt(i));
			}
		}

		// Remove fired alarms from storage
		for (int i = 0; i < firedAlarms.size(); i++) {
			NotificationStorage.removeNotification(context, firedAlarms.get(i));
		}

		NotificationStorage.commit(context);

	}

	private static boolean onAlarm(Context context, Notification info) {
		boolean hasMoreEvents = false;

		// The skip flag uses up one occurrence and is cleared, so the next repeat is shown. For a
		// repeating notification, the cleared flag is saved by updateNotification below.
		if (info.mSkip) {
			Log.d(TAG, "onAlarm skipped: " + info.mId + ", " +
					info.mTitle + ", " +
					info.mText);
			info.mSkip = false;
		} else {
			NotificationManager notificationManager =
					(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
			.setContentTitle(info.mTitle)
			.setContentText(info.mText)
			.setAutoCancel(true);

			// A small icon is set only when a value is stored under KEY_NOTIFICATION_ICON.
			if (AWSettings.hasInt(LocalNotificationsManager.KEY_NOTIFICATION_ICON)) {
				mBuilder.setSmallIcon(AWSettings.getInt(LocalNotificationsManager.KEY_NOTIFICATION_ICON));
			}

			Intent launchIntent = new Intent(context, AWMainActivity.class);
			launchIntent.setAction(INTENT_ACTION);

			// Request code 0 and a fixed action give every notification the same content intent.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(contentIntent);

			// The fixed id means each new notification replaces the one currently shown.
			notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
		}

		if (info.mRepeatInterval > 0) { // repeat period
			double intervals = 1;
			// dt is how late this firing is. The number of intervals is ceil(dt / interval), at
			// least 1, so the next time is after now. For example, with mTime 1000, interval 60000
			// and now 130000, dt is 129000, ceil(2.15) is 3, and the next time is 181000.
			float dt = System.currentTimeMillis() - info.mTime;
			if (dt > 0) {
				intervals = Math.max(Math.ceil(dt / info.mRepeatInterval), 1);
			}
			info.mTime = (long)(info.mTime + info.mRepeatInterval * intervals);
			LocalNotificationsManager.scheduleNotification(context, info);
			NotificationStorage.updateNotification(context, info);
			hasMoreEvents = true;
		}

		// True means the notification has finished and its record can be removed.
		return !hasMoreEvents;
	}
}

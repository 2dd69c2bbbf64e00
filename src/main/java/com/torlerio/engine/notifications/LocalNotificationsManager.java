/*
 * Schedules, skips and cancels local notifications by pairing one AlarmManager alarm per
 * notification with a record in NotificationStorage. Scheduling builds a Notification, sets a
 * one-shot RTC_WAKEUP alarm whose PendingIntent carries the id to NotificationAlarmReceiver, then
 * stores and commits the record. When the alarm fires, the receiver looks the record up by that
 * id. The id is also the PendingIntent request code, so scheduling the same id again replaces the
 * earlier alarm rather than adding a second one.
 */
package com.torlerio.engine.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class LocalNotificationsManager {

	public static final String KEY_NOTIFICATION_ICON = "LOCAL_NOTIFICATIONS_MANAGER_KEY_NOTIFICATION_ICON";
	private static final String TAG = "LocalNotifsManager";
	public static final String EXTRA_ID = "id";
	public static final String ACTION_NOTIFICATION = "com.torlerio.ce.Notification";


	/**
	 * Application context, so the manager never keeps an activity reachable.
	 */
	private Context mContext;

	public LocalNotificationsManager(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * Builds the same intent for scheduling and cancelling. Matching action, component and request
	 * code (the id) make a later call find the intent already given to AlarmManager.
	 * FLAG_UPDATE_CURRENT replaces the extras of an existing one.
	 */
	private static PendingIntent createAlarmIntent(Context context, Notification notification) {

		Intent intent = new Intent(context, NotificationAlarmReceiver.class);
		intent.setAction(ACTION_NOTIFICATION);
		intent.putExtra(EXTRA_ID, notification.mId);
		return PendingIntent.getBroadcast(context, notification.mId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Formats only the time of day, for log lines.
	 */
	private static String getDate(long ms) {

		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(ms);
		return format.format(cal.getTime());

	}

	/**
	 * Also called by NotificationAlarmReceiver to re-arm repeating alarms and alarms restored
	 * after boot. The alarm fires once; repeats come from the receiver setting the next alarm.
	 */
	public static void scheduleNotification(Context context, Notification notification) {
		Log.d(TAG, "Scheduling notification " + notification.mId + " at " + getDate(notification.mTime));

		PendingIntent pending = createAlarmIntent(context, notification);

		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, notification.mTime, pending);
	}

	/**
	 * Converts seconds to milliseconds. For example, delaySec 60 at now = 1,000,000 ms gives a
	 * time of 1,060,000. A repeatSec of 0 means no repeat, because the receiver repeats only when
	 * the interval is above zero.
	 */
	public void scheduleNotificationIn(int notificationId, long delaySec, long repeatSec, String title, String text, String iconName) {
		long time = System.currentTimeMillis() + delaySec * 1000;
		Notification notification = new Notification(notificationId, time, repeatSec * 1000,
				false, title, text, iconName, "sound", null);
		scheduleNotification(mContext, notification);
		// The commit writes the record to the file, so the receiver can find it after the process
		// dies or the device reboots.
		NotificationStorage.addNotification(mContext, notification);
		NotificationStorage.commit(mContext);

	}

	/**
	 * timeSec is an absolute epoch time in seconds and is turned into milliseconds here.
	 */
	public void scheduleNotificationAt(int notificationId, long timeSec, long repeatSec, String title, String text, String iconName) {
		Notification notification = new Notification(notificationId, timeSec * 1000, repeatSec * 1000,
				false, title, text, iconName, "sound", null);
		scheduleNotification(mContext, notification);
		NotificationStorage.addNotification(mContext, notification);
		NotificationStorage.commit(mContext);
	}

	/**
	 * Rebuilds the matching PendingIntent and cancels both the intent and the alarm that holds it.
	 */
	private void cancelNotification(Notification notification) {
		PendingIntent pending = createAlarmIntent(mContext, notification);

		pending.cancel();
		AlarmManager am = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pending);
	}

	public synchronized void cancelNotification(int notificationId) {
		Log.d(TAG, "cancelNotificaiton " + notificationId);
		Notification notification = NotificationStorage.getNotification(mContext, notificationId);
		// An unknown id only logs; no alarm or record is touched.
		if (notification == null) {
			Log.e(TAG, "Error canceling notification: not found (id = " + notificationId + ")");
			return;
		}

		cancelNotification(notification);
		NotificationStorage.removeNotification(mContext, notificationId);
		NotificationStorage.commit(mContext);
	}

	public synchronized void skipNotification(int notificationId) {
		Notification notification = NotificationStorage.getNotification(mContext, notificationId);
		if (notification == null) {
			Log.e(TAG, "Error skipping notification: not found (id = " + notificationId + ")");
			return;
		}

		Log.d(TAG, "skipNotificaiton " + notificationId  + ", " + notification.mRepeatInterval);
		// A non-repeating notification has nothing left after the skipped one, so skipping it is
		// the same as cancelling it. A repeating one keeps its alarm: onAlarm sees mSkip, posts
		// nothing once, clears the flag and schedules the next time.
		if (notification.mRepeatInterval <= 0) {
			cancelNotification(notificationId);
		} else {
			notification.mSkip = true;
			NotificationStorage.updateNotification(mContext, notification);
			NotificationStorage.commit(mContext);
		}
	}

	/**
	 * Empties the store and writes it. Alarms already given to AlarmManager stay set; when one
	 * fires, the receiver finds no record and returns.
	 */
	public synchronized void cancelAllNotification() {

		NotificationStorage.removeAllNotifications(mContext);
		NotificationStorage.commit(mContext);
	}

}

/*
 * Keeps stored notifications in a process-wide SparseArray keyed by id, loaded lazily from a
 * private app file. The first access reads the file. Changes touch only memory and set mModified,
 * and commit rewrites the whole file when something changed. Callers must call commit after
 * changing anything. Every public method synchronizes on the class.
 */
package com.torlerio.engine.notifications;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class NotificationStorage {

	/**
	 * Null until the first getNotifications call loads it.
	 */
	private static SparseArray<Notification> mNotifications;
	private static boolean mModified = false;

	private static final String FILE_NAME = "notifications_data";
	private static final String TAG = "NotificationStorage";

	private static void closeStream(Closeable stream) {
		try {
		    if (stream != null) {
		    	stream.close();
	        }
		} catch (IOException ignore) {}
	}

	/**
	 * Reads records until no bytes remain. A missing file gives an empty map. On an IOException,
	 * the records read so far are kept and the rest are lost.
	 */
	private static SparseArray<Notification> readNotificationsMap(Context context) {

		SparseArray<Notification> notifications = new SparseArray<Notification>();
		DataInputStream stream = null;

		try {
			try {
				stream = new DataInputStream(context.openFileInput(FILE_NAME));
				while (stream.available() > 0) {
					Notification info = new Notification(stream);
					notifications.put(info.mId, info);
				}
			} catch (FileNotFoundException e) {
				// ignore
			} catch (IOException e) {
				Log.e(TAG, "Notification file corrupted. Some notifications were lost.");
			}
		} finally {
			closeStream(stream);
		}

		return notifications;

	}

	public static synchronized void addNotification(Context context, Notification notification) {
		getNotifications(context).put(notification.mId, notification);
		mModified = true;
	}

	public static synchronized void updateNotification(Context context, Notification notification) {
		getNotifications(context).put(notification.mId, notification);
		mModified = true;
	}

	/**
	 * Returns the shared array itself. Changes made through it are seen by all callers but do not
	 * set mModified.
	 */
	public static synchronized SparseArray<Notification> getNotifications(Context context) {
		if (mNotifications == null) {
			mNotifications = readNotificationsMap(context);
			mModified = false;
		}
		return mNotifications;
	}

	public static synchronized Notification getNotification(Context context, int id) {
		return getNotifications(context).get(id);
	}

	public static synchronized void removeNotification(Context context, int id) {
		getNotifications(context).remove(id);
		mModified = true;
	}

	public static synchronized void removeAllNotifications(Context context) {
		getNotifications(context).clear();
		mModified = true;
	}

	/**
	 * MODE_PRIVATE overwrites the file with every record. mModified is cleared only after all
	 * records are written, so a failed write leaves it set and the next commit tries again.
	 * mNotifications is loaded whenever mModified is true, because every mutator first calls
	 * getNotifications.
	 */
	public static synchronized void commit(Context context) {

		if (mModified) {
			DataOutputStream stream = null;

			try {
				stream = new DataOutputStream(context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE));
				for (int i = 0; i < mNotifications.size(); ++i) {
					mNotifications.valueAt(i).write(stream);
				}
				mModified = false;
			} catch (FileNotFoundException e) {
				Log.e(TAG, "Error opening notification store");
				e.printStackTrace();
			} catch (IOException e) {
				Log.e(TAG, "Error writing to notification store");
				e.printStackTrace();
			} finally {
				closeStream(stream);
			}
		}
	}

}

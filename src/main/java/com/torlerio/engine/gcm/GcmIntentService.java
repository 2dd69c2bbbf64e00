/*
 * Processes each GCM intent on the IntentService worker thread: unless notifications are turned
 * off in the shared preferences flag, the message extras are flattened to a JSON string and
 * dispatched by GCM message type. Only data messages are delivered; when AWMainActivity is active
 * the JSON goes straight to native code, otherwise a system notification is posted whose tap opens
 * AWMainActivity with the JSON as an extra for it to forward.
 */
package com.torlerio.engine.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.torlerio.engine.AWMainActivity;
import com.torlerio.engine.settings.AWSettings;
import com.torlerio.engine.utils.helpers.PlatformFunctions;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles incoming GCM messages and releases the wake lock via
 * {@code completeWakefulIntent()} when done.
 */
public class GcmIntentService extends IntentService {
    public static final int NOTIFICATION_ID = 1;
    /**
     * Action marking intents from the posted notification, which AWMainActivity recognises in
     * onCreate and onNewIntent.
     */
    public static final String INTENT_ACTION = "com.torlerio.ce.RemoteNotification";
    public static final String EXTRA_NOTIFICATION = "notification";

    private static final String TAG = "GcmIntentService";

    public GcmIntentService() {
        super(TAG);
    }

    /**
     * Each extra whose string form parses as a JSON object is nested as an object, otherwise its
     * value is stored as is; the wake lock ID and do_not_collapse keys are dropped.
     */
    private static String bundleToJson(Bundle bundle) {
        Set<String> keys = bundle.keySet();
        JSONObject json = new JSONObject();
        for (String key : keys) {
            Object value = bundle.get(key);
            if ("android.support.content.wakelockid".equals(key) || "do_not_collapse".equals(key)) {
                continue;
            }
            try {
                JSONObject subValue = new JSONObject(value.toString());
                json.put(key, subValue);
            } catch (JSONException e) {
                try {
                    json.put(key, bundle.get(key));
                } catch (JSONException ex) {
                    Log.d(TAG, "[GCM] ignoring bundle item: " + key + " = " + value.toString());
                }
            }
        }

        try {
            // A title extra is copied to aps.alert, replacing any aps entry, because
            // getNotificationText reads the text from there; e.g. extras {title: "Hi", data:
            // "{\"a\":1}"} give, in some key order,
            // {"title":"Hi","data":{"a":1},"aps":{"alert":"Hi"}}.
            if (bundle.containsKey("title")) {
                JSONObject aps = new JSONObject();
                aps.put("alert", String.valueOf(bundle.get("title")));
                json.put("aps", aps);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    private boolean areNotificationsEnabled() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(AWMainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        // Defaults to true when the flag was never written; reads the same preferences file Gcm
        // uses for the registration ID.
        return prefs.getBoolean(PlatformFunctions.PROPERTY_NOTIFICATIONS_ENABLED, true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "onHandleIntent");
    	GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        Log.d(TAG, "notifications enabled: " + (areNotificationsEnabled() ? "true" : "false"));
        if (areNotificationsEnabled()) {
            String messageType = gcm.getMessageType(intent);
            handleMessage(messageType, intent.getExtras());
        }
        // Reached on both branches, including when notifications are disabled.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void handleMessage(String messageType, Bundle extras) {
        // Converted before the type check so the error and deleted logs include the payload.
        String jsonString = bundleToJson(extras);
        Log.e(TAG, "handleMessage");
        if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
            Log.e(TAG, "Message send error: " + jsonString);
            return;
        } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
            Log.d(TAG, "[GCM] Messages deleted on server: " + jsonString);
            return;
        } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
        } else {
            Log.d(TAG, "[GCM] Unhandled message type: " + messageType);
            return;
        }

        // Only regular data messages get here; isActive is true between the activity's onResume
        // and onPause.
        if (!AWMainActivity.isActive()) {
        	sendNotification(jsonString);
        } else {
            AWMainActivity.onNotification(jsonString, AWMainActivity.PUSH_TYPE_NORMAL);
        	Log.e(TAG, "MainActivity is not Active");
		}
    }

    /**
     * Returns an empty string when aps or its alert is absent, for example when the message had no
     * title extra.
     */
    private static String getNotificationText(String jsonString) {
        String result = "";

        try {
            JSONObject rootObject = new JSONObject(jsonString);
            JSONObject apsObject = rootObject.getJSONObject("aps");
            result = apsObject.getString("alert");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    private void sendNotification(String msg) {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent contentIntent;

        Log.e(TAG, "sendNotification: " + msg);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                                                      .setContentText(getNotificationText(msg))
                                                      .setAutoCancel(true);
        if (AWSettings.hasString(Gcm.KEY_NOTIFICATION_TITLE)) {
            mBuilder.setContentTitle(AWSettings.getString(Gcm.KEY_NOTIFICATION_TITLE));
        }
        if (AWSettings.hasInt(Gcm.KEY_NOTIFICATION_ICON)) {
            mBuilder.setSmallIcon(AWSettings.getInt(Gcm.KEY_NOTIFICATION_ICON));
        }

    	Intent intent = new Intent(this, AWMainActivity.class);
        intent.setAction(INTENT_ACTION);
        intent.putExtra(EXTRA_NOTIFICATION, msg);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extra
        // with the newest payload, so a tap opens the latest message.
        contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(contentIntent);

        // The fixed ID 1 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}

/*
 * Holds a process-wide singleton that obtains a GCM registration ID for the sender set in init and
 * hands it to native code through passRegistrationId. Start reuses an ID cached in the shared
 * preferences file named after AWMainActivity only when it was stored under the current app
 * versionCode; otherwise it registers on an AsyncTask, caches the result and then passes it on.
 * init must run before Start or checkPlayServices, since both use the stored activity.
 */
package com.torlerio.engine.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.torlerio.engine.AWMainActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class Gcm {
    private static Gcm instance = null;

    public static final String KEY_NOTIFICATION_TITLE	= "GCM_KEY_NOTIFICATION_TITLE";	
	public static final String KEY_NOTIFICATION_ICON	= "GCM_KEY_NOTIFICATION_ICON";

    private static final String TAG = "GCM";
    private static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "app_version";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private AWMainActivity activity;
    private String senderId;

    public static Gcm getInstance() {
        if (instance == null) {
            instance = new Gcm();
        }
        return instance;
    }

    /**
     * After release, the next getInstance returns a fresh object whose activity and sender ID are
     * unset until init is called again.
     */
    public static void release() {
        instance = null;
    }

    private Gcm() {
    }

    public void init(AWMainActivity activity, String senderId) {
        this.activity = activity;
        this.senderId = senderId;
        Start();
    }

    /**
     * Both branches end in passRegistrationId: directly on the calling thread for a cached ID, or
     * from the background thread once registration succeeds; the result is true in every case.
     */
    public boolean Start() {
        final String regid = getRegistrationId(activity);
        if (regid.isEmpty()) {
            registerInBackground();
        } else {
            Log.d(TAG, "[GCM] reg_id: " + regid);
            passRegistrationId(regid);
        }

        return true;
    }

    /**
     * Returns true only for SUCCESS; a user-recoverable error also shows the Play services dialog
     * with request code 9000, and any other error is just logged.
     */
    public boolean checkPlayServices() {
        boolean result = true;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "[GCM] This device is not supported (Google Play required).");
            }
            result = false;
        }
        return result;
    }

    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(activity);
                    // Blocking network call, hence the background thread; on IOException nothing
                    // is stored or passed on, so the next Start tries again.
                    String regid = gcm.register(senderId);
                    msg = "[GCM] Device registered, registration ID=" + regid;
                    storeRegistrationId(activity, regid);
                } catch (IOException ex) {
                    msg = "[GCM] Error: " + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                Log.d(TAG, msg);
            }

        }.execute(null, null, null);
    }

    /**
     * Returns 0 when the package info cannot be read.
     */
    private int getAppVersion() {
        int version = 0;
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            version = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    private SharedPreferences getGCMPreferences() {
        return activity.getSharedPreferences(AWMainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    private String getRegistrationId(Context context) {
        SharedPreferences prefs = getGCMPreferences();
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "[GCM] Registration id not found.");
            return "";
        }

        // A missing version defaults to Integer.MIN_VALUE, which never equals a real versionCode
        // or the 0 fallback, so such an ID is discarded. For example an ID stored at version 12 is
        // dropped once the app reports 13, forcing re-registration.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion();
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "[GCM] App version changed.");
            return "";
        }

        return registrationId;
    }

    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences();
        int appVersion = getAppVersion();
        Log.i(TAG, "[GCM] Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // commit writes synchronously, but this runs on the AsyncTask thread, so the UI is not
        // blocked.
        editor.commit();

        passRegistrationId(regId);
    }

    private static native void passRegistrationId(String regId);
}

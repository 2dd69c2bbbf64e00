/*
 * Runs the native engine as a fullscreen NativeActivity: a static initializer loads the library,
 * and onCreate sets a RelativeLayout as content and registers the activity with PlatformFunctions.
 * System bars are hidden by a method chosen by API level, and hidden again after resume or any
 * visibility change. Push payloads and deep links in the launch intent or a later intent are
 * forwarded to native methods. A static flag, true between onResume and onPause, lets
 * GcmIntentService choose between posting a system notification and calling onNotification.
 */
package com.torlerio.engine;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NativeActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.torlerio.engine.gcm.Gcm;
import com.torlerio.engine.gcm.GcmIntentService;
import com.torlerio.engine.notifications.LocalNotificationsManager;
import com.torlerio.engine.notifications.NotificationAlarmReceiver;
import com.torlerio.engine.notifications.NotificationStorage;
import com.torlerio.engine.utils.helpers.PlatformFunctions;

import java.util.Timer;
import java.util.TimerTask;

public class AWMainActivity extends NativeActivity {

    /**
     * Types passed with a push to native code: normal from GcmIntentService while the activity is
     * active, background from onNewIntent, and start from the intent that created the activity.
     */
    public static final int PUSH_TYPE_NORMAL = 0;
    public static final int PUSH_TYPE_BACKGROUND = 1;
    public static final int PUSH_TYPE_START = 2;

    private static final String TAG = "AWMainActivity";

    private LocalNotificationsManager mNotificationManager;

    private RelativeLayout mainLayout;

    public RelativeLayout getMainLayout() {
        return mainLayout;
    }

    static {
        // Runs on first class initialization, so the library is loaded before any native method
        // here can be called.
        System.loadLibrary("AWEngine");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainLayout = new RelativeLayout(this);
        mainLayout.setPadding(0, 0, 0, 0);
        mainLayout.setGravity(Gravity.CENTER);
        this.setContentView(mainLayout);
        Log.d(TAG, "onCreate");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setImmersiveSticky();
            View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Any system UI visibility change, such as the user revealing the bars,
                    // re-applies immersive mode after 1000 ms.
                    setImmersiveSticky(1000);
                }
            });
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

       PlatformFunctions.getInstance().setActivity(this);

        Intent  intent = this.getIntent();

        if(intent != null) {

            if(NotificationAlarmReceiver.INTENT_ACTION.equals(intent.getAction())) {
                Log.d(TAG, "passNotification: " + mWasRunning);

            } else if(GcmIntentService.INTENT_ACTION.equals(intent.getAction())) {
                String notificationString = intent.getStringExtra(GcmIntentService.EXTRA_NOTIFICATION);
                if(notificationString != null) {
                    Log.d(TAG, "Notification: " + notificationString);
                    nativePassNotification(notificationString, AWMainActivity.PUSH_TYPE_START);
                }
            }

            // Deep links are read whatever the intent action, so a notification intent can carry
            // one too.
            Bundle extras = intent.getExtras();
            if(extras != null) {
                String deepLink = extras.getString("AMPWF_DEEP_LINK");
                if(deepLink != null) {
                    Log.d(TAG, "onResume from deep link: " + deepLink);
                    nativeOnApplicationOpenURL(deepLink);
                }
            }
        }

        // Static, so it stays true for the rest of the process, including when the activity is
        // recreated.
        mWasRunning = true;

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    static private boolean mWasRunning = false;
	static private boolean mIsActive = false;

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
      	mIsActive = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Re-hide 500 ms after resume; API 16 to 18 use low-profile fullscreen flags directly
            // instead.
            setImmersiveSticky(500);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        // Runs on every resume and relies on Gcm.init having supplied the activity; a recoverable
        // failure shows a dialog over it.
        Gcm.getInstance().checkPlayServices();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        NotificationStorage.commit(this);
      	// While false, GcmIntentService posts system notifications instead of delivering pushes to
      	// native code.
      	mIsActive = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
        // Same dispatch as onCreate, except remote pushes are tagged background since the activity
        // already existed.
        if(NotificationAlarmReceiver.INTENT_ACTION.equals(intent.getAction())) {
            
            Log.d(TAG, "passNotification: " + mWasRunning);

        } else if(GcmIntentService.INTENT_ACTION.equals(intent.getAction())) {
            String notificationString = intent.getStringExtra(GcmIntentService.EXTRA_NOTIFICATION);
            if(notificationString != null) {
                Log.d(TAG, "Notification: " + notificationString);
                nativePassNotification(notificationString, AWMainActivity.PUSH_TYPE_BACKGROUND);
            }
        }

        Bundle extras = intent.getExtras();
        if(extras != null) {
            String deepLink = extras.getString("AMPWF_DEEP_LINK");
            if(deepLink != null) {
                Log.d(TAG, "onResume from deep link: " + deepLink);
                nativeOnApplicationOpenURL(deepLink);
            }
        }

        // Store this intent so later getIntent calls return it rather than the launch intent.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    public static boolean isActive() {
    	return mIsActive;
    }

    public static native void nativeOnActivityResult(Activity activity,
            int requestCode, int resultCode, Intent data);
    public static native void nativePassNotification(String notificationText, int type);
    public static native void nativeOnApplicationOpenURL(String deepLink);

    public static void onNotification(String notificationString, int type) {
        AWMainActivity.nativePassNotification(notificationString, type);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    void setImmersiveSticky() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Runs setImmersiveSticky after delay milliseconds; the task cancels its one-shot Timer so the
     * timer thread ends, and posts to the UI thread because views must be changed there.
     */
    void setImmersiveSticky(long delay) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setImmersiveSticky();
                    }
                });
            }
        }, delay);
    }

    /**
     * Created on first call; synchronized so concurrent callers share one instance per activity.
     */
    public synchronized LocalNotificationsManager getLocalNotificationsManager() {
        if(mNotificationManager == null) {
            mNotificationManager = new LocalNotificationsManager(this);
        }
        return mNotificationManager;
    } 

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
    }
}

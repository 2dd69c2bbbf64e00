/*
 * Main activity of a game whose native library "game" is loaded when the class is initialized. The
 * constructor registers the instance with PlatformFunctions before onCreate runs, and onCreate
 * sets up a partial wake lock, keeps the screen on and initializes analytics, billing, push
 * messaging, Supersonic and Facebook. onResume and onPause acquire and release the wake lock as a
 * pair and forward the lifecycle to Facebook event logging and Supersonic, while onDestroy
 * releases the singletons. Activity results go to Facebook first, then billing, and only unhandled
 * ones reach the superclass and native code. Ad wrappers are created lazily under synchronization.
 */
package in.mellalio.tcreskin.newclassicbingo;

import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.WindowManager;

import com.torlerio.ads.AppLovin;
import com.torlerio.ads.Chartboost;
import com.torlerio.ads.FacebookANWrapper;
import com.torlerio.ads.supersonic.SupersonicWrapper;
import com.torlerio.engine.AWMainActivity;
import com.torlerio.engine.gcm.Gcm;
import com.torlerio.engine.plugins.facebook.Facebook4;
import com.torlerio.engine.plugins.flurry.Flurry;
import com.torlerio.engine.plugins.iab.IabHelper;
import com.torlerio.engine.utils.helpers.PlatformFunctions;
import com.facebook.appevents.AppEventsLogger;

public class MainActivity extends AWMainActivity {
	
	private static final String TAG = "MainActivity";
	static {
		// Runs once at class load, before any instance exists; a missing library fails here with
		// UnsatisfiedLinkError.
		System.loadLibrary("game");
	}
		
	private static final String IAB_KEY = "YOUR_IAB_PUBLIC_KEY";
	private static final String SENDER_ID = "0";
	private Chartboost mChartboostWrapper;
	private AppLovin mAppLovinWrapper;
	private FacebookANWrapper mFacebookANWrapper;
	private PowerManager.WakeLock mWakeLock;
	public MainActivity() {
		PlatformFunctions.getInstance().setActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// A partial wake lock keeps the CPU running even if the screen turns off; the app name
		// serves as its tag.
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getResources().getString(R.string.app_name));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Flurry.getInstance().init(this, "YOUR_FLURRY_API_KEY");
        IabHelper.getInstance().init(this, IAB_KEY);
		Gcm.getInstance().init(this, SENDER_ID);
		SupersonicWrapper.getInstance().init(this);
		Facebook4.getInstance().init(this);
		Facebook4.getInstance().onCreate();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Acquired here and released in onPause, so each resume is matched by one release of this
		// reference-counted lock.
		mWakeLock.acquire();
		Gcm.getInstance().checkPlayServices();
		// Stores the context that FacebookEvents needs before any of its log methods will send
		// events.
		FacebookEvents.onResume(this);
		SupersonicWrapper.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		FacebookEvents.onPause(this);
		AppEventsLogger.deactivateApp(this);
		SupersonicWrapper.getInstance().onPause(this);
		mWakeLock.release();
	}
	
	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		Facebook4.getInstance().onDestroy();
		Flurry.release();
		IabHelper.release();
		Gcm.release();
		
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult");
		Facebook4.getInstance().onActivityResult(requestCode, resultCode, data);
		// When billing consumes the result, the superclass and the native handler are both
		// skipped.
		if (!IabHelper.getInstance().handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
			nativeOnActivityResult(this, requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
        // The Chartboost wrapper, created on demand, gets first chance at the back key; normal
        // back handling runs only if it declines.
        if (!getChartboost().onBackPressed())
            super.onBackPressed();
    }

	/**
	 * Synchronized so concurrent first callers still share one wrapper instance.
	 */
	public synchronized Chartboost getChartboost() {
        if (mChartboostWrapper == null)
            mChartboostWrapper = new Chartboost(this);
        
        return mChartboostWrapper;
    }
	
	public synchronized AppLovin getAppLovin() {
        if (mAppLovinWrapper == null)
            mAppLovinWrapper = new AppLovin(this);
        
        return mAppLovinWrapper;
    }
	
	public synchronized FacebookANWrapper getFacebookANWrapper() {
        if (mFacebookANWrapper == null)
            mFacebookANWrapper = new FacebookANWrapper(this);
        
        return mFacebookANWrapper;
    }
}

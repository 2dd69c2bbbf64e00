/*
 * Tracks how many activities are started and calls a native hook when the count rises from zero to
 * one, so native code learns the app is coming back to the foreground. The other lifecycle
 * callbacks only log. The counter is an instance field, so one registered instance must see every
 * start and stop.
 */
package com.torlerio.engine.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {

	private static final String TAG = "LifecycleHandler";
	/**
	 * Number of activities between onActivityStarted and onActivityStopped; zero means none is
	 * visible.
	 */
	private int activitiesCount;

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		Log.d(TAG, "[LIFECYCLE] onActivityCreated");
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		Log.d(TAG, "[LIFECYCLE] onActivityDestroyed");
	}

	@Override
	public void onActivityResumed(Activity activity) {
		Log.d(TAG, "[LIFECYCLE] onActivityResumed");
	}

	@Override
	public void onActivityPaused(Activity activity) {
		Log.d(TAG, "[LIFECYCLE] onActivityPaused");
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		Log.d(TAG, "[LIFECYCLE] onActivitySaveInstanceState");
	}

	@Override
	public void onActivityStarted(Activity activity) {
		activitiesCount++;
		Log.d(TAG, "[LIFECYCLE] onActivityStarted activitiesCount = " + activitiesCount);
		// True only on the 0 to 1 step, such as first launch or return from background. When one
		// activity opens another, Android starts the new one before stopping the old one, so the
		// count goes 1, 2, 1 and the hook is not called.
		if (activitiesCount == 1) {

			onApplicationWillEnterForeground();
		}
	}
	@Override
	public void onActivityStopped(Activity activity) {
		activitiesCount--;
		Log.d(TAG, "[LIFECYCLE] onActivityStopped activitiesCount = " + activitiesCount);
	}

	/**
	 * Implemented in native code through JNI; calling it before its library is loaded throws
	 * UnsatisfiedLinkError.
	 */
	private native void onApplicationWillEnterForeground();


}

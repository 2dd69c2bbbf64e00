/*
 * Registers a LifecycleHandler for activity lifecycle callbacks when the application process is
 * created.
 */
package com.torlerio.engine;

import android.app.Application;

import com.torlerio.engine.lifecycle.LifecycleHandler;

public class AWApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		registerActivityLifecycleCallbacks(new LifecycleHandler());		
	}
}

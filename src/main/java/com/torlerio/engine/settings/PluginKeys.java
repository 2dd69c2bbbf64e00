/*
 * Exposes two static native getters returning ID strings; the class cannot be instantiated.
 */
package com.torlerio.engine.settings;

public class PluginKeys {

	public static final String TAG = PluginKeys.class.getSimpleName();

	private PluginKeys () {

	}

	public static native String getHeyzapId ();

	public static native String getFlurryId ();

}

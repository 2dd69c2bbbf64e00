/*
 * Keeps settings in memory as static maps, one for strings and one for integers, so the same key
 * can hold a value in each independently. The class cannot be instantiated, and nothing here
 * writes the values to storage.
 */
package com.torlerio.engine.settings;

import java.util.HashMap;
import java.util.Map;

public class AWSettings {

	public static final String KEY_IAB_ID = "AWSETTINGS_KEY_IAB_ID";

	public static final String TAG = AWSettings.class.getSimpleName();
	private static final Map<String, String> strings = new HashMap<>();
	private static final Map<String, Integer> integers = new HashMap<>();

	private AWSettings () {
	}

	public static void putString (String key, String value) {
		strings.put(key, value);
	}

	public static String getString (String key) {
		return strings.get(key);
	}

	public static boolean hasString (String key) {
		return strings.containsKey(key);
	}

	public static void putInt (String key, Integer value) {
		integers.put(key, value);
	}

	/**
	 * Returns null for an absent key, so unboxing straight into an int throws; hasInt tells an
	 * absent key apart from a stored null.
	 */
	public static Integer getInt (String key) {
		return integers.get(key);
	}

	public static boolean hasInt (String key) {
		return integers.containsKey(key);
	}
}

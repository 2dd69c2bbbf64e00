// Stand-in for the Audience Network SDK (not served by the registry, see README): keeps the test
// devices added.
package com.facebook.ads;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class AdSettings {
    private static final String TAG = "AdSettings";
    private static final List<String> testDevices = new ArrayList<>();

    public static void addTestDevice(String deviceId) {
        Log.d(TAG, "addTestDevice " + deviceId);
        testDevices.add(deviceId);
    }
}

// Stand-in for the AppLovin SDK (not served by the registry, see README): the one SDK of the
// process.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public final class AppLovinSdk {
    private static final String TAG = "AppLovinSdk";
    private static AppLovinSdk instance;

    private AppLovinSdk() { }

    public static void initializeSdk(Context context) {
        Log.d(TAG, "initializeSdk");
        getInstance(context);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }
}

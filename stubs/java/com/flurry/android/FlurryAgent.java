// Stand-in for the Flurry SDK (not served by the registry, see README): stands for the analytics
// server and logs what it is given.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    public static void init(Context context, String apiKey) {
        Log.d(TAG, "init " + apiKey);
    }

    public static void logEvent(String event) {
        Log.d(TAG, "logEvent " + event);
    }

    public static void logEvent(String event, Map<String, String> params) {
        Log.d(TAG, "logEvent " + event + " " + params);
    }

    public static void logEvent(String event, boolean timed) {
        Log.d(TAG, (timed ? "start timed event " : "logEvent ") + event);
    }

    public static void endTimedEvent(String event) {
        Log.d(TAG, "end timed event " + event);
    }
}

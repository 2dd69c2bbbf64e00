// Stand-in for the Supersonic SDK (not served by the registry, see README): stands for the
// integration check and logs.
package com.supersonic.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public final class IntegrationHelper {
    private static final String TAG = "IntegrationHelper";

    public static void validateIntegration(Activity activity) {
        Log.d(TAG, "validateIntegration " + activity.getClass().getName());
    }
}

// Stand-in for the Supersonic SDK (not served by the registry, see README): its configuration; logs
// the settings.
package com.supersonic.adapters.supersonicads;

import android.util.Log;

public final class SupersonicConfig {
    private static final String TAG = "SupersonicConfig";
    private static final SupersonicConfig config = new SupersonicConfig();

    private SupersonicConfig() { }

    public static SupersonicConfig getConfigObj() {
        return config;
    }

    public void setClientSideCallbacks(boolean enabled) {
        Log.d(TAG, "setClientSideCallbacks " + enabled);
    }
}

// Stand-in for the Supersonic SDK (not served by the registry, see README): gives the one
// Supersonic.
package com.supersonic.mediationsdk.sdk;

public final class SupersonicFactory {
    private static Supersonic instance;

    public static synchronized Supersonic getInstance() {
        if (instance == null) {
            instance = new Supersonic();
        }
        return instance;
    }
}

/*
 * Stand-in for Google Play services' AdvertisingIdClient (not served): one advertising id per
 * device, made from the device's build fingerprint, so it stays the same.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Build;

import java.util.UUID;

public class AdvertisingIdClient {

    public static AdInfo getAdvertisingIdInfo(Context context) {
        return new AdInfo(UUID.nameUUIDFromBytes(Build.FINGERPRINT.getBytes()).toString());
    }

    public static class AdInfo {
        private final String mId;

        AdInfo(String id) {
            mId = id;
        }

        public String getId() {
            return mId;
        }
    }
}

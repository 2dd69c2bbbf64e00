/*
 * Bridges Facebook Audience Network banner events to native code. Each callback logs to the
 * Android log and then calls one of three native methods for the loaded, error and clicked cases.
 * Those methods need their native library loaded before the first callback fires, or the call
 * throws UnsatisfiedLinkError.
 */
package com.torlerio.ads.facebook;

import android.util.Log;

import com.torlerio.ads.FacebookANWrapper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public class FacebookANBannerListener implements AdListener {

    /**
     * The wrapper is only null-checked; none of its methods are called here.
     */
    private final FacebookANWrapper mFacebookAN;
    private static String TAG = "FacebookANBannerListener";
    public FacebookANBannerListener(FacebookANWrapper facebookAN) {
        mFacebookAN = facebookAN;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        Log.d(TAG, "onError: " + error.getErrorMessage() + " (" + error.getErrorCode() + ")");
        onError();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(TAG, "onAdLoaded");
        // A listener built with a null wrapper reports even a successful load as an error to
        // native code.
        if (mFacebookAN != null) {
            onLoaded();
        } else {
            onError();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(TAG, "onAdClicked");
        onClicked();
    }

    private native void onLoaded();
    private native void onError();
    private native void onClicked();
}

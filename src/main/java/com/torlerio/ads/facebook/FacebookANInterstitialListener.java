/*
 * Bridges Facebook Audience Network interstitial events to native code. Errors, clicks and
 * dismissals are logged and forwarded through native methods. Load and display events are only
 * logged.
 */
package com.torlerio.ads.facebook;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class FacebookANInterstitialListener implements InterstitialAdListener {

    private static String TAG = "FacebookANInterstitialListener";
	public FacebookANInterstitialListener() {

	}

	@Override
	public void onError(Ad ad, AdError error) {
		Log.d(TAG, "onError: " + error.getErrorMessage() + " (" + error.getErrorCode() + ")");
		onError();
	}
	
	/**
	 * Loading is not forwarded, so native code learns nothing of a ready interstitial from this
	 * listener.
	 */
	@Override
	public void onAdLoaded(Ad ad) {
        Log.d(TAG, "onAdLoaded");
	}

    @Override
	public void onAdClicked(Ad ad) {
		Log.d(TAG, "onAdClicked");
		onClicked();
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
		Log.d(TAG, "onInterstitialDisplayed");
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
        Log.d(TAG, "onInterstitialDismissed");
		// Starts loading the next interstitial as soon as one is closed, so a fresh ad can be
		// prepared for the next show. Native code is told about the dismissal after the reload
		// begins.
		ad.loadAd();
		onDismissed();
	}
		
	private native void onDismissed();
	private native void onClicked();
	private native void onError();
}

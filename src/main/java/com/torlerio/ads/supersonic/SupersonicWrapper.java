/*
 * Keeps a single wrapper around the Supersonic SDK for rewarded video and offerwall. Callers must
 * first call init with the activity, then setup with the app key, and only then show or query ads.
 * init attaches the two listeners that forward rewards and failures to native code. setup reads
 * the device advertising ID and starts both ad types with it. The lifecycle methods pass activity
 * resume and pause on to the SDK.
 */
package com.torlerio.ads.supersonic;

import android.app.Activity;

import com.torlerio.engine.AWMainActivity;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.mediationsdk.integration.IntegrationHelper;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

public class SupersonicWrapper {

	private AWMainActivity mActivity;
	public static final String  TAG = "SupersonicWrapper";

	private Supersonic mSupersonic;

	/**
	 * Created lazily by getInstance and cleared by release.
	 */
	private static SupersonicWrapper instance = null;

	private SupersonicWrapper() {
	}

	public static SupersonicWrapper getInstance() {
		if (instance == null) {
			instance = new SupersonicWrapper();
		}
		return instance;
	}

	/**
	 * After release, the next getInstance builds a fresh wrapper, which needs init again before it
	 * can be used.
	 */
	public static void release() {
		instance = null;
	}

	public void init(AWMainActivity activity) {
		// This check only runs when Java assertions are enabled. Otherwise a null activity is
		// stored without complaint.
		assert(activity != null);
		this.mActivity = activity;

		// Shared SDK instance; the listeners must be attached before setup starts initialization.
		mSupersonic = SupersonicFactory.getInstance();

		// Set the RewardedVideo and Offerwall listeners
		mSupersonic.setRewardedVideoListener(new SupersonicRewardedVideoListener());
		mSupersonic.setOfferwallListener(new SupersonicOfferwallListener());

		// Validate Integration
		IntegrationHelper.validateIntegration(mActivity);
	}

  /**
   * Does nothing before init, so it is harmless to call early in the activity lifecycle.
   */
  public void onResume(Activity activity) {
    if(mSupersonic != null) {
      mSupersonic.onResume(activity);
    }
  }

  public void onPause(Activity activity) {
    if(mSupersonic != null) {
      mSupersonic.onPause(activity);
    }
  }
	
	public void setup(String app_key) {
		assert(mActivity != null);

		// Get Advertising ID that uniquely identify the device
		String sUserId = "";
		try
		{
			// A blocking Play services call. If it throws for any reason, setup logs the stack
			// trace and continues with the user ID it started with.
			AdvertisingIdClient.AdInfo adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mActivity);
			sUserId = adInfo.getId();
		}
		catch ( Exception e)
		{
			e.printStackTrace();
		}

		// Set before both init calls so the client-side callback setting applies to rewarded video
		// and offerwall alike.
		SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
		// init the Rewarded Video
		mSupersonic.initRewardedVideo(mActivity, app_key, sUserId);
		// init the Offerwall
		mSupersonic.initOfferwall(mActivity, app_key, sUserId);
	}

	public void showVideo(final String placement) {
		assert(mActivity != null);
		// A null or empty placement shows the SDK default placement instead of a named one.
		if(placement != null && placement.length() > 0) {
			mSupersonic.showRewardedVideo(placement);
		}
		else {
			mSupersonic.showRewardedVideo();
		}
	}

	public void showOfferwall() {
		assert(mActivity != null);
		mSupersonic.showOfferwall();
	}

	public boolean hasVideo() {
		assert(mActivity != null);
		return mSupersonic.isRewardedVideoAvailable();
	}

	public boolean hasOfferwall() {
		assert(mActivity != null);
		return mSupersonic.isOfferwallAvailable();
	}
}

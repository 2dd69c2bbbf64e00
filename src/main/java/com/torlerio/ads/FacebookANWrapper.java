/*
 * Manages Facebook Audience Network interstitials, one per placement id kept in a map, and a
 * single bottom banner held in a popup window. Interstitial loading and showing and all banner
 * view work are posted to the activity's UI thread, while the readiness checks read state
 * directly. showInterstitialAd shows only an already loaded ad and otherwise starts a load and
 * returns FAILED. showBanner builds a fresh popup and ad view, replacing any earlier ones;
 * showBannerView places an existing popup at the bottom of the screen, and hideBanner tears both
 * down.
 */
package com.torlerio.ads;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;

import com.torlerio.ads.facebook.FacebookANBannerListener;
import com.torlerio.ads.facebook.FacebookANInterstitialListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import java.util.HashMap;

public class FacebookANWrapper {

	private Activity mActivity;
	
	private final static String TAG = "FacebookANWrapper";
	
    /**
     * One interstitial per placement id, created on the first cache request and reused afterwards;
     * entries are added on the UI thread.
     */
    private HashMap<String, InterstitialAd> mInterstitials = new HashMap<String, InterstitialAd>();
	
	/**
	 * Size used for the next banner view; setup picks the 50 height for type 0 and the 90 height
	 * for any other value.
	 */
	private AdSize mBannerHeight = AdSize.BANNER_HEIGHT_50;
	
	public FacebookANWrapper(Activity activity) {
		if (activity == null)
			throw new IllegalArgumentException("Activity can't be null");
		mActivity = activity;
	}

	public void setup(int type)
	{
		Log.d(TAG, "setup");
		if (type == 0) 
			mBannerHeight = AdSize.BANNER_HEIGHT_50;
		else
			mBannerHeight = AdSize.BANNER_HEIGHT_90;
	}

	public void addTestDevice( String deviceID )
	{
		Log.d(TAG, "addTestDevice: " + deviceID);
		AdSettings.addTestDevice( deviceID );
	}
	
	public boolean hasInterstitialAd(String placementId) {
		InterstitialAd ad = mInterstitials.get(placementId);
        // False both when the placement was never cached and when its ad has not finished loading.
        return ad != null && ad.isAdLoaded();
    }
	
	public void cacheInterstitialAd(final String placementId) {
		mActivity.runOnUiThread(new Runnable() {
            public void run() {
		    	InterstitialAd interstitial = mInterstitials.get(placementId);
		        if (interstitial == null) {
		            interstitial = new InterstitialAd(mActivity.getApplicationContext(), placementId);
		            interstitial.setAdListener(new FacebookANInterstitialListener());
		            mInterstitials.put(placementId, interstitial);
		        }
		        // A stored ad that is already loaded is not requested again; load exceptions are
		        // logged and swallowed, leaving the entry in the map for a later retry.
		        if(!interstitial.isAdLoaded()) {
					try
					{
						interstitial.loadAd();
					}
					catch ( Exception exc )
					{
						Log.e(TAG, "Facebook interstitial load ad error");
						exc.printStackTrace();
					}
				}
            }
        });
		
	}	

	public int showInterstitialAd(String placementId) {
		final InterstitialAd interstitial = mInterstitials.get(placementId);
        // Example: the first call for a new placement finds no entry, queues cacheInterstitialAd
        // and returns FAILED (-1); after the load completes, a call shows it and returns LOADING
        // (1).
        if (interstitial != null && interstitial.isAdLoaded()) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    interstitial.show();
                }
            });
			return AdShowCode.LOADING.value;
        }
		else {
            cacheInterstitialAd(placementId);
            return AdShowCode.FAILED.value;
		}
	}
	
	// Banner part
	private PopupWindow mAdPopup;
	private AdView mAdView;
	
	public void showBannerView() {
		mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing until showBanner has created a popup, or while that popup is
                // already showing.
                if (mAdPopup != null && !mAdPopup.isShowing()) {
                    LinearLayout layout = new LinearLayout(mActivity);
                    // The activity's content is replaced by an empty layout, which then serves as
                    // the parent view the popup is placed against.
                    mActivity.setContentView(layout);

                    mAdPopup.showAtLocation(layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    mAdPopup.update();
                }
            }
        });
	}
	
	public int showBanner( final String placementId )
	{
		Log.d(TAG, "showBanner");
		
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
                // The previous view and popup are torn down first, so only one banner exists at a
                // time.
                if (mAdView != null) {
                    mAdView.setAdListener(null);
                    mAdView.destroy();
                    mAdView = null;
                }

				if (mAdPopup != null)
					mAdPopup.dismiss();
				mAdPopup = new PopupWindow( mActivity );
	            mAdPopup.setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	            mAdPopup.setClippingEnabled(false);
	            mAdPopup.setBackgroundDrawable(null);

	            LinearLayout adContainer = new LinearLayout( mActivity );
	            adContainer.setPadding(0, 0, 0, 0);
	            adContainer.setGravity(Gravity.CENTER);
	            
	            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	            layoutParams.setMargins(0, 0, 0, 0);
				mAdPopup.setContentView( adContainer );
				
				// mBannerHeight is read here, so setup has to run before showBanner for the 90
				// height to take effect; otherwise the 50 height is used.
				mAdView = new AdView( mActivity, placementId, mBannerHeight );
				mAdView.setAdListener(new FacebookANBannerListener( FacebookANWrapper.this ));
				mAdView.setGravity(Gravity.CENTER);
				mAdView.loadAd();
				
				adContainer.addView( mAdView, layoutParams );
			}
		});
		
        // Returns as soon as the work is queued; the banner has neither loaded nor appeared yet.
        return AdShowCode.LOADING.value;
	}
	
	public void hideBanner() {
		mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mAdView != null) {
                    mAdView.setAdListener(null);
                    mAdView.destroy();
                    mAdView = null;
                }
                if (mAdPopup != null) {
                    mAdPopup.dismiss();
                    mAdPopup = null;
                }
            }
        });
	}
	
	public boolean isBannerVisible() {
		// True only while a popup exists and is showing; a banner that showBanner created but that
		// has not been placed yet counts as not visible.
		return mAdPopup != null && mAdPopup.isShowing();
	}
}

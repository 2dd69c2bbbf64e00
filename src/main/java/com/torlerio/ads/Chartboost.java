/*
 * Forwards game calls to the static Chartboost SDK for interstitials, more-apps pages and rewarded
 * videos, each addressed by a location name. setup starts the SDK and runs the create and start
 * lifecycle steps on the UI thread, and the other lifecycle methods except onBackPressed likewise
 * post their SDK call there. Every location-taking method maps a null location to "Default" before
 * calling the SDK. Show methods return AdShowCode values; the cached variants show only what the
 * SDK already holds and otherwise start caching and return FAILED, leaving the caller to try again
 * later.
 */
package com.torlerio.ads;

import android.app.NativeActivity;
import android.util.Log;

import com.torlerio.ads.chartboost.ChartboostListener;

public class Chartboost {

    private NativeActivity mActivity;
    private static final String TAG = "Chartboost";

    public Chartboost(NativeActivity activity) {
        mActivity = activity;
    }


    public void onCreate(final String appId, final String signature) {
        Log.d(TAG, "onCreate");
        // The SDK calls run later on the UI thread; this method returns before they have happened.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                com.chartboost.sdk.Chartboost.startWithAppId(mActivity, appId, signature);
                com.chartboost.sdk.Chartboost.setImpressionsUseActivities(true);
                // Each call installs a new listener instance as the SDK delegate, replacing any
                // earlier one.
                com.chartboost.sdk.Chartboost.setDelegate(new ChartboostListener());
                com.chartboost.sdk.Chartboost.onCreate(mActivity);
            }
        });
    }

    public void onStart() {
        Log.d(TAG, "onStart");
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                com.chartboost.sdk.Chartboost.onStart(mActivity);
            }
        });
    }

    public void onPause() {
        Log.d(TAG, "onPause");
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                com.chartboost.sdk.Chartboost.onPause(mActivity);
            }
        });
    }

    public void onResume() {
        Log.d(TAG, "onResume");
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                com.chartboost.sdk.Chartboost.onResume(mActivity);
            }
        });
    }

    public void onStop() {
        Log.d(TAG, "onStop");
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                com.chartboost.sdk.Chartboost.onStop(mActivity);
            }
        });
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                com.chartboost.sdk.Chartboost.onDestroy(mActivity);
            }
        });
    }

    public boolean onBackPressed() {
        Log.d(TAG, "onBackPressed");
        // Called directly rather than posted to the UI thread, since the SDK's boolean result has
        // to be handed back to the caller.
        return com.chartboost.sdk.Chartboost.onBackPressed();
    }

    // Simple interface - start session and turn onCreate/onStart
    public void setup(final String appId, final String signature) {
        // This runnable already runs on the UI thread, so the runOnUiThread calls inside onCreate
        // and onStart execute immediately, keeping the SDK start ahead of onStart.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Chartboost.this.onCreate( appId, signature );
                Chartboost.this.onStart();
            }
        });
    }

    // Show interstitial ad immediately without the need to cache first
    public int showAd( String location )
    {
        // A null location falls back to "Default"; every location-taking method below repeats this
        // rule.
        if ( null == location ) {
            location = "Default";
        }
        Log.d(TAG, "showAd: " + location );
        // Requests the ad even when nothing is cached; LOADING only means the request was made.
        com.chartboost.sdk.Chartboost.showInterstitial( location );
        return AdShowCode.LOADING.value;
    }

    // Cache-aware ad show
    public int showCachedAd( String location )
    {
        if ( null == location ) {
            location = "Default";
        }
        Log.d(TAG, "showCachedAd: " + location );
        int showResult;
        // Example: a first call with nothing cached starts caching and returns FAILED (-1); once
        // the SDK holds the ad, a later call shows it and returns LOADING (1).
        if ( !hasCachedAd(location) )
        {
            // Cache newly
            cacheAd( location );
            showResult = AdShowCode.FAILED.value;
        }
        else
        {
            showResult = showAd( location );
        }

        return showResult;
    }

    public void cacheAd( String location )
    {
        if ( null == location ) {
            location = "Default";
        }
        Log.d(TAG, "cacheAd: " + location );
        com.chartboost.sdk.Chartboost.cacheInterstitial( location );
    }

    public boolean hasCachedAd( String location )
    {
        if ( null == location ) {
            location = "Default";
        }
        // Only checks the SDK's cache; no caching is started here.
        return com.chartboost.sdk.Chartboost.hasInterstitial( location );
    }

    public int showMoreApps( String location )
    {
        if ( null == location ) {
            location = "Default";
        }
        Log.d(TAG, "showMoreApps: " + location );
        com.chartboost.sdk.Chartboost.showMoreApps( location );
        return AdShowCode.LOADING.value;
    }

    public int showCachedMoreApps( String location )
    {
        if ( null == location ) {
            location = "Default";
        }
        Log.d(TAG, "showCachedMoreApps: " + location );
        int showResult;
        // Same cache-or-show rule as showCachedAd, applied to the more-apps page.
        if ( !hasCachedMoreApps(location) )
        {
            // Cache newly
            cacheMoreApps( location );
            showResult = AdShowCode.FAILED.value;
        }
        else
        {
            showResult = showMoreApps( location );
        }

        return showResult;
    }

    public void cacheMoreApps( String location )
    {
        if ( null == location ) {
            location = "Default";
        }
        Log.d(TAG, "cacheMoreApps: " + location );
        com.chartboost.sdk.Chartboost.cacheMoreApps( location );
    }

    public boolean hasCachedMoreApps( String location )
    {
        if ( null == location ) {
            location = "Default";
        }
        return com.chartboost.sdk.Chartboost.hasMoreApps( location );
    }

    public int showRewardedVideo( String location )
    {
        if ( null == location ) {
            location = "Default";
        }
        Log.d(TAG, "showRewardedVideo: " + location );
        com.chartboost.sdk.Chartboost.showRewardedVideo( location );
        return AdShowCode.LOADING.value;
    }

    public int showCachedRewardedVideo( String location )
    {
        if ( null == location ) {
            location = "Default";
        }
        Log.d(TAG, "showCachedRewardedVideo: " + location );
        int showResult;
        // Same cache-or-show rule as showCachedAd, applied to rewarded videos.
        if ( !hasCachedRewardedVideo(location) )
        {
            // Cache newly
            cacheRewardedVideo( location );
            showResult = AdShowCode.FAILED.value;
        }
        else
        {
            showResult = showRewardedVideo( location );
        }

        return showResult;
    }

    public void cacheRewardedVideo( String location )
    {
        if ( null == location ) {
            location = "Default";
        }
        Log.d(TAG, "cacheRewardedVideo: " + location );
        com.chartboost.sdk.Chartboost.cacheRewardedVideo( location );
    }

    public boolean hasCachedRewardedVideo( String location )
    {
        if ( null == location ) {
            location = "Default";
        }
        return com.chartboost.sdk.Chartboost.hasRewardedVideo( location );
    }
}

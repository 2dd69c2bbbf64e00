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
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                com.chartboost.sdk.Chartboost.startWithAppId(mActivity, appId, signature);
                com.chartboost.sdk.Chartboost.setImpressionsUseActivities(true);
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
        return com.chartboost.sdk.Chartboost.onBackPressed();
    }

    // Simple interface - start session and turn onCreate/onStart
    public void setup(final String appId, final String signature) {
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
        if ( null == location ) {
            location = "Default";
        }
        Log.d(TAG, "showAd: " + location );
        String finalLocation = location;
        com.chartboost.sdk.Chartboost.showInterstitial( finalLocation );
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
        final String finalLocation = location;
        if ( !hasCachedAd(finalLocation) )
        {
            // Cache newly
            cacheAd( finalLocation );
            showResult = AdShowCode.FAILED.value;
        }
        else
        {
            showResult = showAd( finalLocation );
        }

        return showResult;
    }

    public void cacheAd( String location )
    {
        if ( null == location ) {
            location = "Default";
        }
        Log.d(TAG, "cacheAd: " + location );
        String finalLocation = location;
        com.chartboost.sdk.Chartboost.cacheInterstitial( finalLocation );
    }

    public boolean hasCachedAd( String location )
    {
        if ( null == location ) {
            location = "Default";
        }
        String finalLocation = location;
        return com.chartboost.sdk.Chartboost.hasInterstitial( finalLocation );
    }

    public int showMoreApps( String location )
    {
        if ( null == location ) {
            location = "Default";
        }
        Log.d(TAG, "showMoreApps: " + location );
        String finalLocation = location;
        com.chartboost.sdk.Chartboost.showMoreApps( finalLocation );
        return AdShowCode.LOADING.value;
    }

    public int showCachedMoreApps( String location )
    {
        if ( null == location ) {
            location = "Default";
        }
        Log.d(TAG, "showCachedMoreApps: " + location );
        int showResult;
        final String finalLocation = location;
        if ( !hasCachedMoreApps(finalLocation) )
        {
            // Cache newly
            cacheMoreApps( finalLocation );
            showResult = AdShowCode.FAILED.value;
        }
        else
        {
            showResult = showMoreApps( finalLocation );
        }

        return showResult;
    }

    public void cacheMoreApps( String location )
    {
        if ( null == location ) {
            location = "Default";
        }
        Log.d(TAG, "cacheMoreApps: " + location );
        String finalLocation = location;
        com.chartboost.sdk.Chartboost.cacheMoreApps( finalLocation );
    }

    public boolean hasCachedMoreApps( String location )
    {
        if ( null == location ) {
            location = "Default";
        }
        String finalLocation = location;
        return com.chartboost.sdk.Chartboost.hasMoreApps( finalLocation );
    }

    public int showRewardedVideo( String location )
    {
        if ( null == location ) {
            location = "Default";
        }
        Log.d(TAG, "showRewardedVideo: " + location );
        String finalLocation = location;
        com.chartboost.sdk.Chartboost.showRewardedVideo( finalLocation );
        return AdShowCode.LOADING.value;
    }

    public int showCachedRewardedVideo( String location )
    {
        if ( null == location ) {
            location = "Default";
        }
        Log.d(TAG, "showCachedRewardedVideo: " + location );
        int showResult;
        final String finalLocation = location;
        if ( !hasCachedRewardedVideo(finalLocation) )
        {
            // Cache newly
            cacheRewardedVideo( finalLocation );
            showResult = AdShowCode.FAILED.value;
        }
        else
        {
            showResult = showRewardedVideo( finalLocation );
        }

        return showResult;
    }

    public void cacheRewardedVideo( String location )
    {
        if ( null == location ) {
            location = "Default";
        }
        Log.d(TAG, "cacheRewardedVideo: " + location );
        String finalLocation = location;
        com.chartboost.sdk.Chartboost.cacheRewardedVideo( finalLocation );
    }

    public boolean hasCachedRewardedVideo( String location )
    {
        if ( null == location ) {
            location = "Default";
        }
        String finalLocation = location;
        return com.chartboost.sdk.Chartboost.hasRewardedVideo( finalLocation );
    }
}

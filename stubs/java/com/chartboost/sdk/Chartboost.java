// Stand-in for the Chartboost SDK (not served by the registry, see README): caching fills at once;
// a shown ad stays up until onBackPressed.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Model.CBError.CBImpressionError;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
    private static final String TAG = "Chartboost";
    private static final Set<String> cached = new HashSet<>();
    private static ChartboostDelegate delegate = new ChartboostDelegate() { };
    private static Runnable close;

    public static void startWithAppId(Activity activity, String appId, String signature) {
        // Only logs: unlike the SDK, no session starts and nothing goes over the network, so
        // caching works with any app id.
        Log.d(TAG, "startWithAppId " + appId);
    }

    public static void setImpressionsUseActivities(boolean useActivities) {
        Log.d(TAG, "setImpressionsUseActivities " + useActivities);
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    public static void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public static boolean onBackPressed() {
        Runnable closing = close;
        close = null;
        if (closing != null) {
            closing.run();
        }
        return closing != null;
    }

    public static void cacheInterstitial(String location) {
        cached.add("interstitial/" + location);
        // The delegate hears didCacheInterstitial before this returns, unlike the SDK, which
        // fetches the ad over the network and reports later.
        delegate.didCacheInterstitial(location);
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains("interstitial/" + location);
    }

    public static void showInterstitial(String location) {
        if (!cached.remove("interstitial/" + location)) {
            delegate.didFailToLoadInterstitial(location, CBImpressionError.NO_AD_FOUND);
            return;
        }
        close = () -> {
            delegate.didDismissInterstitial(location);
            delegate.didCloseInterstitial(location);
        };
        // Nothing is drawn; the impression stays open until onBackPressed runs close, whereas the
        // SDK shows a view that the user closes.
        delegate.didDisplayInterstitial(location);
    }

    public static void cacheMoreApps(String location) {
        cached.add("moreApps/" + location);
        delegate.didCacheMoreApps(location);
    }

    public static boolean hasMoreApps(String location) {
        return cached.contains("moreApps/" + location);
    }

    public static void showMoreApps(String location) {
        if (!cached.remove("moreApps/" + location)) {
            delegate.didFailToLoadMoreApps(location, CBImpressionError.NO_AD_FOUND);
            return;
        }
        close = () -> {
            delegate.didDismissMoreApps(location);
            delegate.didCloseMoreApps(location);
        };
        delegate.didDisplayMoreApps(location);
    }

    public static void cacheRewardedVideo(String location) {
        cached.add("video/" + location);
        delegate.didCacheRewardedVideo(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return cached.contains("video/" + location);
    }

    public static void showRewardedVideo(String location) {
        if (!cached.remove("video/" + location)) {
            delegate.didFailToLoadRewardedVideo(location, CBImpressionError.NO_AD_FOUND);
            return;
        }
        close = () -> {
            delegate.didDismissRewardedVideo(location);
            delegate.didCloseRewardedVideo(location);
        };
        delegate.didDisplayRewardedVideo(location);
    }
}

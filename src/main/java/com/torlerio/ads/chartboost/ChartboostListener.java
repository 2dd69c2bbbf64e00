/*
 * Receives Chartboost SDK ad callbacks and logs each one to the Android log under a fixed tag.
 * Every "should" hook returns true, so the SDK may request and display every interstitial, More
 * Apps and rewarded video placement. No event is forwarded anywhere else, and the class holds no
 * state beyond its log tag.
 */
package com.torlerio.ads.chartboost;

import android.util.Log;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public class ChartboostListener extends ChartboostDelegate {

    /**
     * Shared tag that puts every Chartboost callback line together in logcat.
     */
    private static final String TAG = "ChartboostListener";

    @Override
    public void didCacheInPlay(String location) {
        Log.d(TAG, "didCacheInPlay");
    }

    @Override
    public void didCacheInterstitial(String location) {
        Log.d(TAG, "didCacheInterstitial");
    }

    @Override
    public void didCacheMoreApps(String location) {
        Log.d(TAG, "didCacheMoreApps");
    }

    @Override
    public void didCacheRewardedVideo(String location) {
        Log.d(TAG, "didCacheRewardedVideo");
    }

    @Override
    public void didClickInterstitial(String location) {
        Log.d(TAG, "didClickInterstitial");
    }

    @Override
    public void didClickMoreApps(String location) {
        Log.d(TAG, "didClickMoreApps");
    }

    @Override
    public void didClickRewardedVideo(String location) {
        Log.d(TAG, "didClickRewardedVideo");
    }

    @Override
    public void didCloseInterstitial(String location) {
        Log.d(TAG, "didCloseInterstitial");
    }

    @Override
    public void didCloseMoreApps(String location) {
        Log.d(TAG, "didCloseMoreApps");
    }

    @Override
    public void didCloseRewardedVideo(String location) {
        Log.d(TAG, "didCloseRewardedVideo");
    }

    /**
     * Only the event name is logged; the location and reward amount are ignored, so nothing here
     * grants the reward.
     */
    @Override
    public void didCompleteRewardedVideo(String location, int reward) {
        Log.d(TAG, "didCompleteRewardedVideo");
    }

    @Override
    public void didDismissInterstitial(String location) {
        Log.d(TAG, "didDismissInterstitial");
    }

    @Override
    public void didDismissMoreApps(String location) {
        Log.d(TAG, "didDismissMoreApps");
    }

    @Override
    public void didDismissRewardedVideo(String location) {
        Log.d(TAG, "didDismissRewardedVideo");
    }

    @Override
    public void didDisplayInterstitial(String location) {
        Log.d(TAG, "didDisplayInterstitial");
    }

    @Override
    public void didDisplayMoreApps(String location) {
        Log.d(TAG, "didDisplayMoreApps");
    }

    @Override
    public void didDisplayRewardedVideo(String location) {
        Log.d(TAG, "didDisplayRewardedVideo");
    }

    /**
     * The error is turned into a string without a null check, so each failure callback expects the
     * SDK to supply a non-null error.
     */
    @Override
    public void didFailToLoadInPlay(String location, CBError.CBImpressionError error) {
        Log.d(TAG, "didFailToLoadInPlay Error: " + error.toString());
    }

    @Override
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        Log.d(TAG, "didFailToLoadInterstitial Error: " + error.toString());
    }

    /**
     * Unlike the other load failures, this one adds the location to the log line when one is
     * given. A null location falls back to the shorter message.
     */
    @Override
    public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
        if (location != null) {
            Log.d(TAG, "didFailToLoadMoreApps Location: " + location + " Error:\n" + error.toString());
        }
        else {
            Log.d(TAG, "didFailToLoadMoreApps Error: " + error.toString());
        }
    }

    @Override
    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
        Log.d(TAG, "didFailToLoadRewardedVideo Error: " + error.toString());
    }

    /**
     * Neither the click URI nor the error is logged, only the event name.
     */
    @Override
    public void didFailToRecordClick(String uri, CBError.CBClickError error) {
        Log.d(TAG, "didFailToRecordClick");
    }

    @Override
    public void didPauseClickForConfirmation() {
        Log.d(TAG, "didPauseClickForConfirmation");
    }

    /**
     * Returning true lets the SDK go ahead and show the ad at any location. Returning false here
     * would block the display.
     */
    @Override
    public boolean shouldDisplayInterstitial(String location) {
        return true;
    }

    @Override
    public boolean shouldDisplayMoreApps(String location) {
        return true;
    }

    @Override
    public boolean shouldDisplayRewardedVideo(String location) {
        return true;
    }

    /**
     * Returning true lets the SDK fetch interstitials for any location without restriction.
     */
    @Override
    public boolean shouldRequestInterstitial(String location) {
        return true;
    }

    @Override
    public boolean shouldRequestMoreApps(String location) {
        return true;
    }

    @Override
    public void willDisplayVideo(String location) {
        Log.d(TAG, "willDisplayVideo");
    }
}

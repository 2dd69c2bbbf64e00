// Stand-in for the Supersonic SDK (not served by the registry, see README): init fills at once (a
// video again after each show); shows report each step.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.util.Log;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;

public class Supersonic {
    private static final String TAG = "Supersonic";
    private static final String DEFAULT_PLACEMENT = "DefaultRewardedVideo";
    private RewardedVideoListener videoListener;
    private OfferwallListener offerwallListener;
    private boolean videoAvailable;
    private boolean offerwallAvailable;

    Supersonic() { }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        videoListener = listener;
    }

    public void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void initRewardedVideo(Activity activity, String appKey, String userId) {
        Log.d(TAG, "initRewardedVideo " + appKey);
        videoAvailable = true;
        // Init succeeds and a video is reported available before this returns, unlike the SDK,
        // which reports availability later.
        videoListener.onRewardedVideoInitSuccess();
        videoListener.onVideoAvailabilityChanged(true);
    }

    public boolean isRewardedVideoAvailable() {
        return videoAvailable;
    }

    public void showRewardedVideo() {
        showRewardedVideo(DEFAULT_PLACEMENT);
    }

    public void showRewardedVideo(String placementName) {
        Log.d(TAG, "showRewardedVideo " + placementName);
        if (!videoAvailable) {
            videoListener.onRewardedVideoShowFail(new SupersonicError("not initialized"));
            return;
        }
        // The whole playback and a reward of 1 run before this returns, with nothing shown,
        // whereas the SDK plays the video and calls back as it goes.
        videoListener.onRewardedVideoAdOpened();
        videoListener.onVideoStart();
        videoListener.onVideoEnd();
        videoListener.onRewardedVideoAdRewarded(new Placement(1));
        videoListener.onRewardedVideoAdClosed();
    }

    public void initOfferwall(Activity activity, String appKey, String userId) {
        Log.d(TAG, "initOfferwall " + appKey);
        offerwallAvailable = true;
        offerwallListener.onOfferwallInitSuccess();
    }

    public boolean isOfferwallAvailable() {
        return offerwallAvailable;
    }

    public void showOfferwall() {
        if (!offerwallAvailable) {
            offerwallListener.onOfferwallShowFail(new SupersonicError("not initialized"));
            return;
        }
        offerwallListener.onOfferwallOpened();
        offerwallListener.onOfferwallClosed();
    }
}

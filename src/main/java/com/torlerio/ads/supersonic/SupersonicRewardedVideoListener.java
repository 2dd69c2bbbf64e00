package com.torlerio.ads.supersonic;

import android.util.Log;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;

/**
 * Only reward and show-failure events are forwarded to native code; every other callback is just
 * logged.
 */
public class SupersonicRewardedVideoListener implements RewardedVideoListener {

  private static final String TAG = "SSRewardedVideoListener";

  @Override
  public void onRewardedVideoInitSuccess() {
    /**
     * this Callback will be triggered when the Rewarded
     * Video initialization succeeded.
     */
    Log.d(TAG, "onRewardedVideoInitSuccess");
  }

  @Override
  public void onRewardedVideoInitFail(SupersonicError supersonicError) {
    /**
     * this Callback will be triggered when the Rewarded
     * Video initialization failed.
     */
    Log.d(TAG, "onRewardedVideoInitFail");
  }

  @Override
  public void onRewardedVideoAdOpened() {
    /** The event is triggered when a RV is opened*/
    Log.d(TAG, "onRewardedVideoAdOpened");
  }

  @Override
  public void onRewardedVideoAdClosed() {
    /** The event is triggered when a RV is closed*/
    Log.d(TAG, "onRewardedVideoAdClosed");
  }

  @Override
  public void onVideoAvailabilityChanged(boolean available) {
    /* Invoked when there is a change in the ad availability status.
     *
     * @param - available - value will change to true when Rewarded Videos are available.
     * 			You can then show the video by calling showRewardedVideo().
     * 			Value will change to false when no Rewarded Videos are available.
     */
    Log.d(TAG, "onVideoAvailabilityChanged: "+available);
  }

  @Override
  public void onVideoStart() {
    Log.d(TAG, "onVideoStart");
  }

  @Override
  public void onVideoEnd() {
    Log.d(TAG, "onVideoEnd");
  }

  @Override
  public void onRewardedVideoAdRewarded(Placement placement) {
    /** The event is triggered when the user completes a RV and should get rewarded*/
    Log.d(TAG, "onRewardedVideoAdRewarded");
    // Only the amount is forwarded, so native code cannot tell which placement paid out. Assumes
    // placement is non-null.
    onRewardedVideoAdRewarded(placement.getRewardAmount());
  }

  @Override
  public void onRewardedVideoShowFail(SupersonicError supersonicError) {
    /* Invoked when the video ad failed to show.
     * @param supersonicError - SupersonicError object which represents the reason of showVideo failure.
     */
    Log.d(TAG, "onRewardedVideoShowFail: "+supersonicError.getErrorMessage());
    // Native code gets no error details; the reason appears only in the log.
    onRewardedVideoShowFail();
  }


  private native void onRewardedVideoAdRewarded(int rewardAmount);
  private native void onRewardedVideoShowFail();
}

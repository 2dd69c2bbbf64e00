/*
 * Wraps the AppLovin SDK for a native activity, offering interstitial and rewarded-video calls and
 * reporting SDK events back to native code through static native methods. setup must run first: it
 * initializes the SDK, builds the interstitial dialog wired to adDelegate and creates the rewarded
 * ad, and the show, check and preload methods all dereference those fields. Show methods return
 * AdShowCode values without waiting for the ad, so the real outcome arrives later through the
 * delegate callbacks. The video delegate preloads the next rewarded ad whenever one is hidden.
 */
package com.torlerio.ads;

import android.app.NativeActivity;
import android.util.Log;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;

public class AppLovin {

    private NativeActivity mActivity;
    private static final String TAG = "AppLovin";
    AppLovinInterstitialAdDialog adDialog;
    AppLovinIncentivizedInterstitial rewardedVideoAd;
    /**
     * Implemented on the native side; the delegates below call these to report load failures,
     * closed ads, rewards, clicks and sound changes.
     */
    public static native void pluginManagerOnSuccessAd();
    public static native void pluginManagerOnFailAd();
    public static native void pluginManagerOnSuccessVideo();
    public static native void pluginManagerOnFailVideo();
    public static native void pluginManagerOnVideoReward();
    public static native void pluginManagerSetWillLeaveApplication();
    public static native void pluginManagerDelegateUnmuteSound();
    public static native void pluginManagerDelegateMuteSound();

    public AppLovin(NativeActivity activity) {
        mActivity = activity;
    }

    /**
     * Listener for the interstitial dialog: a failed load reports failure, while success is
     * reported only from adHidden, after the user has closed the ad.
     */
    AppLovinAdDelegate adDelegate = new AppLovinAdDelegate() {  //AppLovin SDK Protocol
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            Log.d(TAG, "adReceived: " + appLovinAd.toString());
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            Log.d(TAG, "failedToReceiveAd: " + Integer.toString(errorCode));
            pluginManagerOnFailAd();
        }

        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            Log.d(TAG, "adDisplayed: " + appLovinAd.toString());
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            Log.d(TAG, "adHidden: " + appLovinAd.toString());
            pluginManagerOnSuccessAd();
        }

        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            Log.d(TAG, "adClicked: " + appLovinAd.toString());
            // A click is reported to native code as the user leaving the application.
            pluginManagerSetWillLeaveApplication();
        }
    };

    /**
     * Handles load, playback, reward, display and click events for the rewarded ad; sound is muted
     * when playback begins and unmuted when it ends.
     */
    AppLovinVideoDelegate videoDelegate = new AppLovinVideoDelegate() {       //AppLovin rewarded video delegate
        @Override
        public void videoPlaybackBegan(AppLovinAd appLovinAd) {
            Log.d(TAG, "videoPlaybackBegan: " + appLovinAd.toString());
            pluginManagerDelegateMuteSound();
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
            Log.d(TAG, "videoPlaybackEnded: " + appLovinAd.toString() + " at percent: "
                    + Double.toString(percentViewed)
                    + " fullyWatched: " + Boolean.toString(fullyWatched));
            pluginManagerDelegateUnmuteSound();
        }

        @Override
        public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
            Log.d(TAG, "userDeclinedToViewVideo: " + appLovinAd.toString());
        }

        @Override
        public void userOverQuota(AppLovinAd appLovinAd, Map map) {
            Log.d(TAG, "userOverQuota: " + appLovinAd.toString());
        }

        @Override
        public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
            Log.d(TAG, "userRewardRejected: " + appLovinAd.toString());
        }

        @Override
        public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
            Log.d(TAG, "userRewardVerified: " + appLovinAd.toString());
            // Only a verified reward reaches native code; rejected rewards, over-quota users and
            // failed validation are only logged.
            pluginManagerOnVideoReward();
        }

        @Override
        public void validationRequestFailed(AppLovinAd appLovinAd, int errorCode) {
            Log.d(TAG, "userRewardRejected: " + appLovinAd.toString()
                    + " errorCode: " + Integer.toString(errorCode));
        }

        @Override
        public void adReceived(AppLovinAd appLovinAd) {                 //AppLovin SDK Protocol
            Log.d(TAG, "videoReceived: " + appLovinAd.toString());
        }

        @Override
        public void failedToReceiveAd(int errorCode) {          //AppLovin SDK Protocol
            Log.d(TAG, "failedToReceiveVideo: " + Integer.toString(errorCode));
            pluginManagerOnFailVideo();
        }

        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {                //AppLovin SDK Protocol
            Log.d(TAG, "videoDisplayed: " + appLovinAd.toString());
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {                   //AppLovin SDK Protocol
            Log.d(TAG, "videoHidden: " + appLovinAd.toString());
            // The next rewarded ad starts loading before success is reported, so a later
            // showCachedRewardedVideo can find one ready.
            rewardedVideoAd.preload(this);
            pluginManagerOnSuccessVideo();
        }

        @Override
        public void adClicked(AppLovinAd appLovinAd) {              //AppLovin SDK Protocol
            Log.d(TAG, "videoClicked: " + appLovinAd.toString());
            pluginManagerSetWillLeaveApplication();
        }

    };

    public void setup() {
        Log.d(TAG, "setup");

        //Initialize AppLovin SDK
        AppLovinSdk.initializeSdk(mActivity);

        // Create an interstitial ad
        adDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(mActivity), mActivity);
        // The same delegate is registered as click, display and load listener, so one object sees
        // the whole interstitial lifecycle.
        adDialog.setAdClickListener(adDelegate);
        adDialog.setAdDisplayListener(adDelegate);
        adDialog.setAdLoadListener(adDelegate);

        // Create our rewarded ad
        rewardedVideoAd = AppLovinIncentivizedInterstitial.create( mActivity );
    }

    /**
     * Shows without checking readiness and returns LOADING (1) at once; the outcome comes through
     * adDelegate.
     */
    int showInterstitial() {
        Log.d(TAG, "showInterstitial");
        adDialog.show();
        return AdShowCode.LOADING.value;
    }

    int showCachedInterstitial() {
        Log.d(TAG, "showCachedInterstitial");
        // Returns FAILED (-1) when no ad is ready, otherwise the LOADING (1) from
        // showInterstitial.
        return (interstitialAdIsReadyForDisplay()) ? showInterstitial() : AdShowCode.FAILED.value;
    }

    boolean interstitialAdIsReadyForDisplay() {
        Log.d(TAG, "interstitialAdIsReadyForDisplay");
        return adDialog.isAdReadyToDisplay();
    }

    int showRewardedVideo() {
        Log.d(TAG, "showRewardedVideo");
        // videoDelegate is passed for every listener argument, so it receives reward, playback,
        // display and click events for this show.
        rewardedVideoAd.show(mActivity, videoDelegate, videoDelegate, videoDelegate, videoDelegate);
        return AdShowCode.LOADING.value;
    }

    int showCachedRewardedVideo() {
        Log.d(TAG, "showCachedRewardedVideo");
        // Returns FAILED (-1) when no rewarded ad is ready, otherwise LOADING (1) from
        // showRewardedVideo.
        return (hasRewardedVideo()) ? showRewardedVideo() : AdShowCode.FAILED.value;
    }

    boolean hasRewardedVideo() {
        return rewardedVideoAd.isAdReadyToDisplay();
    }

    void preloadRewardedVideo() {
        Log.d(TAG, "preloadRewardedVideo");
        // setup does not preload, so this loads the first rewarded ad; later ones are reloaded
        // from the video delegate's adHidden.
        rewardedVideoAd.preload(videoDelegate);
    }
}

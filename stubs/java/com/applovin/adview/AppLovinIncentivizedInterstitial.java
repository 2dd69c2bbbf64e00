// Stand-in for the AppLovin SDK (not served by the registry, see README): preload fills at once;
// show plays the video through.
package com.applovin.adview;

import android.app.Activity;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.Collections;

public class AppLovinIncentivizedInterstitial {
    private static final int NO_FILL = 204;
    private AppLovinAd ad;
    private AppLovinAdLoadListener loadListener;

    private AppLovinIncentivizedInterstitial() { }

    public static AppLovinIncentivizedInterstitial create(Activity activity) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(AppLovinAdLoadListener listener) {
        loadListener = listener;
        ad = new AppLovinAd("incentivized");
        // The listener hears adReceived before preload returns, unlike the SDK, which loads the ad
        // over the network and calls back later.
        listener.adReceived(ad);
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    public void show(Activity activity, AppLovinAdRewardListener rewardListener,
            AppLovinAdVideoPlaybackListener playbackListener,
            AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        AppLovinAd shown = ad;
        if (shown == null) {
            if (loadListener != null) {
                loadListener.failedToReceiveAd(NO_FILL);
            }
            return;
        }
        ad = null;
        displayListener.adDisplayed(shown);
        playbackListener.videoPlaybackBegan(shown);
        playbackListener.videoPlaybackEnded(shown, 100, true);
        // The reward is always amount 1, whereas the SDK reports what its server grants.
        rewardListener.userRewardVerified(shown, Collections.singletonMap("amount", "1"));
        displayListener.adHidden(shown);
    }
}

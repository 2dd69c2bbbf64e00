// Stand-in for the AppLovin SDK (not served by the registry, see README): loads in the background;
// show() shows, closes, loads the next.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

public class AppLovinInterstitialAdDialog {
    private static final int NO_FILL = 204;
    private AppLovinAd ad;
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdDisplayListener displayListener;

    AppLovinInterstitialAdDialog() {
        loadNext();
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        // clicks are the user's: the project's delegate hears them directly
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    public void show() {
        AppLovinAd shown = ad;
        if (shown == null) {
            if (loadListener != null) {
                loadListener.failedToReceiveAd(NO_FILL);
            }
            return;
        }
        ad = null;
        if (displayListener != null) {
            displayListener.adDisplayed(shown);
            // Hidden straight after it is displayed, with nothing on screen, whereas the SDK
            // reports adHidden only when the user closes the ad.
            displayListener.adHidden(shown);
        }
        loadNext();
    }

    private void loadNext() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ad = new AppLovinAd("interstitial");
            if (loadListener != null) {
                loadListener.adReceived(ad);
            }
        });
    }
}

// Stand-in for the Audience Network SDK (not served by the registry, see README): also told when an
// interstitial shows and closes.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}

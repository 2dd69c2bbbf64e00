// Stand-in for the AppLovin SDK (not served by the registry, see README): told when an ad shows and
// hides.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}

// Stand-in for the AppLovin SDK (not served by the registry, see README): told when an ad loads or
// fails to.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}

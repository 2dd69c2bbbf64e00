// Stand-in for the AppLovin SDK (not served by the registry, see README): told of clicks.
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}

// Stand-in for the AppLovin SDK (not served by the registry, see README): a loaded ad.
package com.applovin.sdk;

public class AppLovinAd {
    private static int count;
    private final String text;

    /** kind: the zone or kind of ad, e.g. "interstitial". */
    public AppLovinAd(String kind) {
        text = "AppLovinAd#" + (++count) + " " + kind;
    }

    @Override
    public String toString() {
        return text;
    }
}

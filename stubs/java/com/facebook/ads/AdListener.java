// Stand-in for the Audience Network SDK (not served by the registry, see README): told when an ad
// loads, fails or is clicked.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}

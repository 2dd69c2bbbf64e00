// Stand-in for the Audience Network SDK (not served by the registry, see README): an ad.
package com.facebook.ads;

public interface Ad {
    void loadAd();
}

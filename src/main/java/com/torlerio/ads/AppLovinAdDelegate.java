/*
 * Joins AppLovin's click, display and load listeners into one type for interstitials.
 */
package com.torlerio.ads;

import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

interface AppLovinAdDelegate extends AppLovinAdClickListener, AppLovinAdDisplayListener, AppLovinAdLoadListener {
}

// Stand-in for the Audience Network SDK (not served by the registry, see README): banner heights.
package com.facebook.ads;

public enum AdSize { BANNER_HEIGHT_50, BANNER_HEIGHT_90 }

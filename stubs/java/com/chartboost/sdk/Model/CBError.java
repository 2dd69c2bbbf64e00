// Stand-in for the Chartboost SDK (not served by the registry, see README): the errors it reports.
package com.chartboost.sdk.Model;

public final class CBError {
    public enum CBImpressionError { INTERNAL, NO_AD_FOUND, SESSION_NOT_STARTED }

    public enum CBClickError { INTERNAL, URI_INVALID }
}

// Stand-in for the Chartboost ad service (com.chartboost.sdk): the errors it reports.
package com.chartboost.sdk.Model;

public final class CBError {
    /**
     * This stub has only NO_AD_FOUND of the real SDK's many impression errors.
     */
    public enum CBImpressionError {
        NO_AD_FOUND
    }

    public enum CBClickError {
        URI_INVALID
    }
}

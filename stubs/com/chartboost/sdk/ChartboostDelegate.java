// Stand-in for the Chartboost ad service (com.chartboost.sdk): the callbacks it makes.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/**
 * Has fewer callbacks than the SDK's delegate, which also reports caching, clicks and dismissals.
 */
public abstract class ChartboostDelegate {
    public boolean shouldDisplayInterstitial(String location) {
        return true;
    }

    public void didDisplayInterstitial(String location) {
    }

    public void didCloseInterstitial(String location) {
    }

    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
    }

    public boolean shouldDisplayRewardedVideo(String location) {
        return true;
    }

    public void didDisplayRewardedVideo(String location) {
    }

    public void didCompleteRewardedVideo(String location, int reward) {
    }

    public void didCloseRewardedVideo(String location) {
    }
}

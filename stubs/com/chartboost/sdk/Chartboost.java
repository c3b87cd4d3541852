// Stand-in for the Chartboost ad service (com.chartboost.sdk). Nothing is fetched: one ad is always
// ready. Showing it asks the delegate whether to display it, then reports it displayed and closed;
// a rewarded video also reports that it was watched to the end, with its reward.
package com.chartboost.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class Chartboost {
    /** Coins a watched video is worth on the ad service's side. */
    public static final int REWARD = 10;
    /** The locations of the ads shown, in order. */
    public static final List<String> shown = new ArrayList<String>();

    private static ChartboostDelegate delegate = new ChartboostDelegate() {
    };

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static ChartboostDelegate getDelegate() {
        return delegate;
    }

    public static void cacheRewardedVideo(String location) {
    }

    public static void setAutoCacheAds(boolean autoCache) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    /**
     * Every callback runs at once inside this call in this stub, while the real SDK calls back
     * later as the user sees and closes the ad.
     */
    public static void showInterstitial(String location) {
        if (delegate.shouldDisplayInterstitial(location)) {
            shown.add(location);
            delegate.didDisplayInterstitial(location);
            delegate.didCloseInterstitial(location);
        }
    }

    public static void showRewardedVideo(String location) {
        if (delegate.shouldDisplayRewardedVideo(location)) {
            shown.add(location);
            delegate.didDisplayRewardedVideo(location);
            delegate.didCompleteRewardedVideo(location, REWARD);
            delegate.didCloseRewardedVideo(location);
        }
    }
}

// Stand-in for the AppLovin ad service (com.applovin.adview): nothing is fetched or drawn; it counts
// the interstitials it was asked to show.
package com.applovin.adview;

import android.app.Activity;

public final class AppLovinInterstitialAd {
    public static int shown;

    public static void show(Activity activity) {
        shown++;
    }
}

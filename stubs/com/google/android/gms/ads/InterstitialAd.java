/*
 * Stand-in for the AdMob SDK's InterstitialAd (an ad service, not rebuilt here). No ad is ever
 * served: isLoaded() stays false, so a screen that shows an interstitial on leaving leaves at once.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}

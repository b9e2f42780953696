// Stand-in for Google Mobile Ads' InterstitialAd: an ad service with no ad to give.
package com.google.android.gms.ads;

public class InterstitialAd {

    /** Never loaded. */
    public boolean isLoaded() {
        return false;
    }

    /** There is nothing to show. */
    public void show() {
    }
}

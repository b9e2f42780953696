// Stand-in for Facebook Audience Network's InterstitialAdListener: the callbacks of an interstitial ad.
package com.facebook.ads;

public interface InterstitialAdListener {
    /** The ad has loaded. */
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    /** The ad has been dismissed. */
    void onInterstitialDismissed(Ad ad);
}

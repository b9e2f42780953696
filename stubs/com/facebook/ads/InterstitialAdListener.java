// Stand-in for Facebook Audience Network's InterstitialAdListener: the callbacks of an interstitial ad.
package com.facebook.ads;

public interface InterstitialAdListener {
    /** The ad has loaded. */
    void a(Ad ad);

    void onError(Ad ad, AdError adError);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    /** The ad has been dismissed. */
    void e(Ad ad);
}

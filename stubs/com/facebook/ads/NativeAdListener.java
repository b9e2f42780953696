// Stand-in for Facebook Audience Network's NativeAdListener: the callbacks of a native ad.
package com.facebook.ads;

public interface NativeAdListener {
    /** The ad has loaded. */
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onMediaDownloaded(Ad ad);
}

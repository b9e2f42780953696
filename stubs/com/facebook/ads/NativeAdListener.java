// Stand-in for Facebook Audience Network's NativeAdListener: the callbacks of a native ad.
package com.facebook.ads;

public interface NativeAdListener {
    /** The ad has loaded. */
    void a(Ad ad);

    void onError(Ad ad, AdError adError);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);
}

// Stand-in for Facebook Audience Network's InterstitialAd: an ad service with no ad to give. Loading calls nothing back.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    /** The listener is never called: no ad ever loads. */
    public void setAdListener(InterstitialAdListener listener) {
    }

    /** Load: does nothing. */
    public void loadAd() {
    }

    /** Is loaded: never. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Show: there is nothing to show. */
    public boolean show() {
        return false;
    }
}

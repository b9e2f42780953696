// Stand-in for Facebook Audience Network's NativeAdBase: an ad service with no ad to give. Loading calls nothing back.
package com.facebook.ads;

import android.content.Context;

public abstract class NativeAdBase implements Ad {

    public NativeAdBase(Context context, String placementId) {
    }

    /** The listener is never called: no ad ever loads. */
    public void setAdListener(NativeAdListener listener) {
    }

    /** Load: does nothing. */
    public void loadAd() {
    }

    /** Unregister views: none were registered. */
    public void unregisterView() {
    }

    /** Title: none. */
    public String getAdvertiserName() {
        return null;
    }

    /** Body: none. */
    public String getAdBodyText() {
        return null;
    }

    /** Call to action: none. */
    public String getAdCallToAction() {
        return null;
    }

    /** Social context: none. */
    public String getAdSocialContext() {
        return null;
    }

    /** Sponsored label: none. */
    public String getSponsoredTranslation() {
        return null;
    }

    /** Has a call to action: no. */
    public boolean hasCallToAction() {
        return false;
    }
}

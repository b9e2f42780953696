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
    public void i() {
    }

    /** Unregister views: none were registered. */
    public void v() {
    }

    /** Title: none. */
    public String m() {
        return null;
    }

    /** Body: none. */
    public String n() {
        return null;
    }

    /** Call to action: none. */
    public String o() {
        return null;
    }

    /** Social context: none. */
    public String p() {
        return null;
    }

    /** Sponsored label: none. */
    public String q() {
        return null;
    }

    /** Has a call to action: no. */
    public boolean k() {
        return false;
    }
}

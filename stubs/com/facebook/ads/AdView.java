// Stand-in for Facebook Audience Network's AdView: a banner view with no ad to give; it stays empty and takes no room.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** Load: does nothing. */
    public void loadAd() {
    }
}

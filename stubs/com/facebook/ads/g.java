// Stand-in for Facebook Audience Network's AdView (obfuscated name g): a banner view with no ad to give; it stays empty and takes no room.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class g extends RelativeLayout {

    public g(Context context, String placementId, f adSize) {
        super(context);
    }

    /** Load: does nothing. */
    public void a() {
    }
}

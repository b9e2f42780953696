// Stand-in for Facebook Audience Network's AdView (obfuscated name g): a banner view with no ad to give; it stays empty.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class g extends View {

    public g(Context context, String placementId, f adSize) {
        super(context);
    }

    /** Load: does nothing. */
    public void a() {
    }
}

// Stand-in for Facebook Audience Network's AdSize: a banner size.
package com.facebook.ads;

public class AdSize {
    /** The standard banner size. */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}

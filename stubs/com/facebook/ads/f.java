// Stand-in for Facebook Audience Network's AdSize (obfuscated name f): a banner size.
package com.facebook.ads;

public class f {
    /** The standard banner size. */
    public static final f a = new f();
}

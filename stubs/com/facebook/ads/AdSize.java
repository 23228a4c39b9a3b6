// Stand-in for Facebook's ad network banner sizes (an ad service, not rebuilt).
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}

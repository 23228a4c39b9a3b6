// Stand-in for Facebook's ad network full-screen ad (an ad service, not rebuilt): only the type
// that the screens declare.
package com.facebook.ads;

public class InterstitialAd {
}

// Stand-in for Google's ad service full-screen ad (not rebuilt): only the type that Main declares.
package com.google.android.gms.ads;

public class InterstitialAd {
}

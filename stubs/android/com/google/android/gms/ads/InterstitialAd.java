// Stand-in for the ad service's interstitial ad: the app only declares a field of this type, and
// no ads are shown.
package com.google.android.gms.ads;

public class InterstitialAd {
}

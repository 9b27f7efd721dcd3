// Stand-in for the Google Mobile Ads SDK: only the members the app calls, no network.
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdLoaded() {}

    open fun onAdOpened() {}

    open fun onAdClosed() {}
}

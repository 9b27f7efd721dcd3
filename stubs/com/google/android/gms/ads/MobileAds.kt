// Stand-in for the Google Mobile Ads SDK: only the members the app calls, no network.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    /**
     * Empty, whereas Google Mobile Ads initializes here.
     */
    @JvmStatic
    fun initialize(context: Context) {}
}

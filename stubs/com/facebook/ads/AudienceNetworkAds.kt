// Stand-in for the Facebook Audience Network ad SDK: only the members the app calls, no network.
package com.facebook.ads

import android.content.Context

object AudienceNetworkAds {
    /**
     * Empty, whereas Audience Network initializes here.
     */
    @JvmStatic
    fun initialize(context: Context) {}
}

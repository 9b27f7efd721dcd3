/*
 * Checks that the main activity, started against the stub server, puts an AdView from the ad
 * library into its ads container and loads its interstitial.
 */
package com.alvabex

import android.widget.LinearLayout
import com.alvabex.mainapp.activity.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class AdsTest : AppTest() {
    @Test
    fun mainActivityPlacesBannerAndLoadsInterstitialFromFanData() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val mainAds = activity.findViewById<LinearLayout>(R.id.ll_main_ads)
        // The labels serve only as the awaited item's name in the timeout message.
        waitFor("FAN01 banner") { mainAds.childCount > 0 }
        assertTrue(mainAds.getChildAt(0) is com.facebook.ads.AdView)
        waitFor("FAN08 interstitial") { activity.fanMovieAd?.isAdLoaded() == true }
    }
}

package unnamed

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.alvabex.mainapp.fragments.detail.DetailFragment

/** Loads the next interstitial once the shown one is closed. */
class InterstitialAdListener(private val detailFragment: DetailFragment) : AdListener() {
    override fun onAdClosed() {
        // The same InterstitialAd object is loaded again with a new request after each close.
        detailFragment.interstitialAd.loadAd(AdRequest.Builder().build())
    }
}

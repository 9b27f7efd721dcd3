/*
 * Reacts only to an interstitial being dismissed: it hands its single FanData entry back to the
 * observer as a one-item list. The observer then handles that entry just as it handled it from the
 * server's full list. Every other callback, errors included, does nothing.
 */
package unnamed

import androidx.lifecycle.Observer
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.alvabex.base.api.models.responses.FanData

/** A player interstitial's listener: once dismissed, the observer loads the entry's ad again. */
class FanAdListener07(
    private val data: FanData,
    private val observer: Observer<List<FanData>>
) : InterstitialAdListener {
    override fun onInterstitialDismissed(ad: Ad?) {
        observer.onChanged(listOf(data))
    }

    override fun onInterstitialDisplayed(ad: Ad?) {}
    override fun onError(ad: Ad?, adError: AdError?) {}
    override fun onAdLoaded(ad: Ad?) {}
    override fun onAdClicked(ad: Ad?) {}
    override fun onLoggingImpression(ad: Ad?) {}
}

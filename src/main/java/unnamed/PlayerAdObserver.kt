/*
 * Turns the player's fan data into preloaded interstitial ads on the activity. Each delivery walks
 * the list and skips entries that have no placement or are not marked visible. For a matching code
 * it creates an interstitial and starts loading it. The activity only receives the ad object, and
 * showing it is left to other code, such as the timer.
 */
package unnamed

import androidx.lifecycle.Observer
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.alvabex.base.api.models.responses.FanData
import com.alvabex.mainapp.activity.player.PlayerActivity

/** FanAdObserver for PlayerActivity: FAN07 fills interstitialAd, FAN10 secondInterstitialAd. */
class PlayerAdObserver(private val activity: PlayerActivity) : Observer<List<FanData>> {
    /**
     * A null list does nothing; a later entry with the same code replaces the ad set by an earlier
     * one.
     */
    override fun onChanged(t: List<FanData>?) {
        t?.forEach { data ->
            val placement = data.placementId ?: return@forEach
            if (data.visible != true) return@forEach
            when (data.code) {
                "FAN07" -> activity.interstitialAd = load(placement, FanAdListener07(data, this))
                "FAN10" -> activity.secondInterstitialAd = load(placement, FanAdListener10(data, this))
            }
        }
    }

    private fun load(placement: String, listener: InterstitialAdListener) =
        InterstitialAd(activity, placement).apply {
            setAdListener(listener)
            loadAd()
        }
}

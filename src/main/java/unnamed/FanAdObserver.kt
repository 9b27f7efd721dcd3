/*
 * Creates Facebook Audience Network interstitial ads from a server list of ad configs. FAN10
 * entries fill the activity's second interstitial slot and FAN07 entries fill the first, each only
 * with a placement ID and visible set to true.
 */
package unnamed

import androidx.lifecycle.Observer
import com.facebook.ads.InterstitialAd
import com.alvabex.base.api.models.responses.FanData
import com.alvabex.mainapp.activity.ifameplayer.IfamePlayerActivity

class FanAdObserver(private val activity: IfamePlayerActivity) : Observer<List<FanData>> {
    override fun onChanged(t: List<FanData>?) {
        // A null or empty list changes nothing.
        if (t.isNullOrEmpty()) return
        t.forEach { data ->
            val code = data.code ?: return@forEach
            if (code == "FAN10") {
                val placement = data.placementId ?: return@forEach
                if (data.visible != true) return@forEach
                // A later entry with the same code replaces the earlier ad in that slot. Its
                // listener receives the config and this observer.
                activity.secondInterstitialAd = InterstitialAd(activity, placement)
                activity.secondInterstitialAd?.setAdListener(
                    FanAdListener10(
                        data,
                        this
                    )
                )
                activity.secondInterstitialAd?.loadAd()
            } else if (code == "FAN07") {
                val placement = data.placementId ?: return@forEach
                if (data.visible != true) return@forEach
                activity.interstitialAd = InterstitialAd(activity, placement)
                activity.interstitialAd?.setAdListener(
                    FanAdListener07(
                        data,
                        this
                    )
                )
                activity.interstitialAd?.loadAd()
            }

        }
    }
}

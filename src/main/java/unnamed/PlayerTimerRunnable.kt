package unnamed

import com.alvabex.mainapp.activity.player.PlayerActivity

/** The one-shot 20-minute timer: shows the FAN10 interstitial if it has loaded. */
class PlayerTimerRunnable(private val activity: PlayerActivity) : Runnable {
    override fun run() {
        // Does nothing when the ad is null or not yet loaded.
        if (activity.secondInterstitialAd?.isAdLoaded() == true) activity.secondInterstitialAd!!.show()
    }
}

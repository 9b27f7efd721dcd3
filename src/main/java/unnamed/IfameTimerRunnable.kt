package unnamed

import com.alvabex.mainapp.activity.ifameplayer.IfamePlayerActivity

/** The one-shot 20-minute timer: shows the FAN10 interstitial if it has loaded. */
class IfameTimerRunnable(private val activity: IfamePlayerActivity) : Runnable {
    override fun run() {
        // Does nothing when the ad is missing or still loading, and is not retried.
        if (activity.secondInterstitialAd?.isAdLoaded() == true) activity.secondInterstitialAd!!.show()
    }
}

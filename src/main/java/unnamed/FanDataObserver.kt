package unnamed

import androidx.lifecycle.Observer
import com.alvabex.base.api.models.responses.FanData
import com.alvabex.mainapp.activity.MainActivity
import com.alvabex.mainapp.fragments.detail.DetailFragment
import com.alvabex.mainapp.fragments.home.HomeFragment

/** Hands the fan data to the ad loader of the target: MainActivity, HomeFragment or DetailFragment. */
class FanDataObserver(private val target: Any) : Observer<List<FanData>> {
    override fun onChanged(t: List<FanData>) {
        // Targets of any other type are ignored: the when has no else branch and nothing is
        // thrown.
        when (target) {
            is MainActivity -> target.loadFanAds(t)
            is HomeFragment -> target.addFanAds(t)
            is DetailFragment -> target.loadFanAds(t)
        }
    }
}

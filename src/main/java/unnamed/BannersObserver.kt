/*
 * Passes each banner list, unchanged, to HomeFragment.showBanners on every LiveData change.
 */
package unnamed

import androidx.lifecycle.Observer
import com.alvabex.base.api.models.responses.BannerResponse
import com.alvabex.mainapp.fragments.home.HomeFragment

class BannersObserver(private val homeFragment: HomeFragment) : Observer<List<BannerResponse>> {
    override fun onChanged(t: List<BannerResponse>) {
        homeFragment.showBanners(t)
    }
}

/*
 * Runs whenever the observed Unit signal fires. The fragment does the reload, and the spinner is
 * turned off as soon as reloadAll returns, not when new data arrives.
 */
package unnamed

import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alvabex.R
import com.alvabex.mainapp.fragments.home.HomeFragment

/** Reloads every home row and stops the pull-to-refresh spinner. */
class ReloadObserver(private val homeFragment: HomeFragment) : Observer<Unit> {
    override fun onChanged(t: Unit?) {
        homeFragment.reloadAll()
        homeFragment.requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_data).isRefreshing = false
    }
}

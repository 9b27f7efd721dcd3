/*
 * Pull-to-refresh on the home screen only asks the home view model to reload.
 */
package unnamed

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alvabex.mainapp.fragments.home.HomeFragment

class RefreshListener(private val homeFragment: HomeFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        homeFragment.homeViewModel.reload()
    }
}

/*
 * On a series load error, stops the pull-to-refresh spinner and hides the fragment's loading
 * state. If there is a host activity, it is asked to show a notice dialog. requireView throws when
 * the fragment has no view.
 */
package unnamed

import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alvabex.R
import com.alvabex.base.datahandling.Errors
import com.alvabex.mainapp.fragments.series.SeriesFragment

class SeriesErrorObserver(private val seriesFragment: SeriesFragment) : Observer<Errors> {
    override fun onChanged(t: Errors) {
        val swipeLayout =
            seriesFragment.requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_data)
        swipeLayout.isRefreshing = false
        seriesFragment.setLoading(show = false)
        seriesFragment.mainActivity?.showNoticeDialog()
    }
}

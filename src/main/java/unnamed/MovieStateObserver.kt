package unnamed

import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alvabex.R
import com.alvabex.base.datahandling.Errors
import com.alvabex.mainapp.fragments.movie.MovieFragment

/** A failed load stops the refresh spinner, clears the loading-more state and shows the notice dialog. */
class MovieStateObserver(private val movieFragment: MovieFragment) : Observer<Errors> {
    override fun onChanged(t: Errors) {
        // Every step undoes a loading state, so after the dialog the user can pull or scroll again
        // to retry.
        movieFragment.requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_data).isRefreshing = false
        movieFragment.run { setLoadingMore(false) }
        movieFragment.mainActivity?.showNoticeDialog()
    }
}

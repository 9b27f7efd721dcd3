package unnamed

import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alvabex.R
import com.alvabex.base.api.models.responses.MoviesResponse
import com.alvabex.mainapp.fragments.home.HomeFragment
import com.alvabex.mainapp.fragments.movie.MovieFragment
import com.alvabex.mainapp.fragments.series.SeriesFragment

/**
 * Appends a loaded page to the target's list and keeps its paging: Home's latest series row, or the
 * Movies or Series grid, where it also stops the refresh spinner and the loading-more state.
 */
class MovieListObserver(private val target: Any) : Observer<MoviesResponse> {
    override fun onChanged(t: MoviesResponse) {
        // A null items list adds nothing, yet the paging fields below are still updated.
        val items = t.items.orEmpty()
        when (target) {
            is HomeFragment -> {
                target.latestSeriesAdapter?.addMovies(items)
                target.latestSeriesPage = t.page ?: 0
                target.latestSeriesLastPage = t.lastPage ?: 0
            }
            is MovieFragment -> {
                target.adapter?.addMovies(items)
                // MovieFragment keeps its paging in companion fields, shared by all its instances
                // and kept after its view is gone.
                MovieFragment.currentPage = t.page ?: 0
                MovieFragment.totalPages = t.lastPage ?: 0
                // requireView throws when a page arrives after the fragment's view is gone.
                target.requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_data).isRefreshing = false
                target.run { setLoadingMore(false) }
            }
            is SeriesFragment -> {
                target.adapter?.addMovies(items)
                target.currentPage = t.page ?: 0
                target.totalPages = t.lastPage ?: 0
                target.requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_data).isRefreshing = false
                target.setLoading(false)
            }
        }
    }
}

package unnamed

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alvabex.mainapp.fragments.movie.MovieFragment
import com.alvabex.mainapp.fragments.series.SeriesFragment

/** Pull-to-refresh on the Movies or Series grid starts the list again from page 1. */
class MovieRefreshListener(private val target: Any) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        // Targets of other types do nothing, so the spinner started by the gesture keeps running.
        when (target) {
            is MovieFragment -> target.run { reloadMovies() }
            is SeriesFragment -> target.reloadMovies()
        }
    }
}

package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.alvabex.mainapp.fragments.movie.MovieFragment
import com.alvabex.mainapp.fragments.series.SeriesFragment

/** At the end of the Movies or Series grid, asks for the next page unless one is already loading. */
class MovieScrollListener(private val target: Any) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Fires only at the bottom; the loading flag keeps repeated scroll events from requesting
        // the same page twice.
        if (recyclerView.canScrollVertically(1)) return
        when (target) {
            is MovieFragment -> if (!target.isLoadingMore) target.loadNextPage()
            is SeriesFragment -> if (!target.isLoading) target.loadNextPage()
        }
    }
}

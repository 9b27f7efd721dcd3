package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.alvabex.mainapp.fragments.home.HomeFragment

/** Loads the next page once the row is scrolled to its end; the page counter moves on at once. */
class LatestMoviesScrollListener(private val homeFragment: HomeFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (!recyclerView.canScrollHorizontally(1) && homeFragment.latestMoviesPage < homeFragment.latestMoviesLastPage) {
            // The pre-increment marks the page as requested, so repeated scroll events at the end
            // do not ask for it twice.
            homeFragment.homeViewModel.loadLatestMovies(++homeFragment.latestMoviesPage, 20)
        }
    }
}

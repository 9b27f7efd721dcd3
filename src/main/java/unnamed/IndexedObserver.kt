/*
 * Any index other than 0 goes to the latest movies row, so index 2 would also update that row. A
 * missing page or lastPage is stored as 0, and missing items hand addMovies an empty list. Page
 * numbers are overwritten with each answer.
 */
package unnamed

import androidx.lifecycle.Observer
import com.alvabex.base.api.models.responses.MoviesResponse
import com.alvabex.mainapp.fragments.home.HomeFragment

/** Appends a page to the top movies row (index 0) or the latest movies row (index 1). */
class IndexedObserver(private val index: Int, private val homeFragment: HomeFragment) : Observer<MoviesResponse> {
    override fun onChanged(t: MoviesResponse) {
        if (index == 0) {
            homeFragment.topMoviesPage = t.page ?: 0
            homeFragment.topMoviesLastPage = t.lastPage ?: 0
            homeFragment.topMoviesAdapter?.addMovies(t.items ?: emptyList())
        } else {
            homeFragment.latestMoviesPage = t.page ?: 0
            homeFragment.latestMoviesLastPage = t.lastPage ?: 0
            homeFragment.latestMoviesAdapter?.addMovies(t.items ?: emptyList())
        }
    }
}

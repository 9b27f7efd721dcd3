/*
 * Pages are only ever appended, never replaced. The not-found text is judged on the adapter's
 * total count after appending, so an empty later page keeps earlier results visible and hides the
 * text.
 */
package unnamed

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alvabex.R
import com.alvabex.base.api.models.responses.MoviesResponse
import com.alvabex.mainapp.fragments.search.SearchFragment

/** Ends the search spinner, appends the results (or shows the not-found text) and keeps the paging. */
class SearchListObserver(private val fragment: SearchFragment) : Observer<MoviesResponse> {
    override fun onChanged(t: MoviesResponse) {
        val view = fragment.requireView()
        view.findViewById<ProgressBar>(R.id.searching).visibility = View.GONE
        fragment.adapter?.addMovies(t.items.orEmpty())
        view.findViewById<TextView>(R.id.not_found_movie).visibility =
            if (fragment.adapter?.itemCount == 0) View.VISIBLE else View.GONE
        // Null page numbers from the response become 0.
        fragment.currentPage = t.page ?: 0
        fragment.totalPages = t.lastPage ?: 0
        with(SearchFragment) { fragment.setLoadingMore(false) }
    }
}

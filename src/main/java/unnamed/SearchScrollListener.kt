package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.alvabex.mainapp.fragments.search.SearchFragment

/** At the end of the results grid, calls the search screen's loadNextPage. */
class SearchScrollListener(private val fragment: SearchFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // This runs on every scroll callback while the list is at the bottom, so loadNextPage gets
        // repeated calls.
        if (!recyclerView.canScrollVertically(1)) with(SearchFragment) { fragment.loadNextPage() }
    }
}

/*
 * Puts each loaded suggestions page into the detail fragment's adapter, with a null item list
 * becoming empty, and redraws the row; before the adapter exists, nothing happens.
 */
package unnamed

import androidx.lifecycle.Observer
import com.alvabex.base.api.models.responses.MoviesSuggestResponse
import com.alvabex.mainapp.fragments.detail.DetailFragment

/** Fills the suggestions row with the loaded page. */
class SuggestionsObserver(private val detailFragment: DetailFragment) : Observer<MoviesSuggestResponse> {
    override fun onChanged(t: MoviesSuggestResponse) {
        detailFragment.suggestAdapter?.let {
            it.movies = t.items ?: listOf()
            it.notifyDataSetChanged()
        }
    }
}

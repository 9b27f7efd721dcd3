/*
 * Runs on each season delivery. If the adapter does not exist yet the season is dropped, and a
 * null episode list empties the shown list.
 */
package unnamed

import androidx.lifecycle.Observer
import com.alvabex.base.api.models.responses.SeasonResponse
import com.alvabex.mainapp.fragments.detail.DetailFragment

/** Lists the loaded season's episodes. */
class SeasonObserver(private val detailFragment: DetailFragment) : Observer<SeasonResponse> {
    override fun onChanged(t: SeasonResponse) {
        detailFragment.seasonListAdapter?.let {
            it.episodes = t.episodes ?: listOf()
            it.notifyDataSetChanged()
        }
    }
}

package unnamed

import androidx.lifecycle.Observer
import com.alvabex.base.api.models.responses.FanData
import com.alvabex.mainapp.fragments.search.SearchFragment

/** Applies the search view model's fan data to the search screen's ads. */
class SearchFanDataObserver(private val fragment: SearchFragment) : Observer<List<FanData>> {
    override fun onChanged(t: List<FanData>) {
        // Passes a new mutable copy, so the fragment can change it without touching the observed
        // list.
        with(SearchFragment) { fragment.applyFanData(t.toMutableList()) }
    }
}

package unnamed

import androidx.lifecycle.Observer
import com.alvabex.base.api.models.responses.FanData
import com.alvabex.mainapp.fragments.search.SearchFragment

/** Hands the main view model's fan data to the search view model's fan-data state. */
class SearchStateObserver(private val fragment: SearchFragment) : Observer<List<FanData>> {
    override fun onChanged(t: List<FanData>) {
        // Uses setValue, so this must run on the main thread; observers of fanDataState see the
        // list at once.
        fragment.searchViewModel.fanDataState.value = t
    }
}

/*
 * Connects the season spinner on the detail screen to its view model, so each selection starts a
 * load of that season.
 */
package unnamed

import android.view.View
import android.widget.AdapterView
import com.alvabex.mainapp.fragments.detail.DetailFragment

/** Loads the episodes of the season chosen in the spinner. */
class SpinnerSelectionListener(private val detailFragment: DetailFragment) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A missing adapter or a season without an id loads nothing.
        detailFragment.seasonSpinnerAdapter?.getItem(position)?.id?.let {
            detailFragment.movieViewModel.loadSeason(it)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}

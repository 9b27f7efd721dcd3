/*
 * Only the search action is consumed. Other actions return false, so the default keyboard handling
 * still runs, while a search returns true after performSearch.
 */
package unnamed

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.alvabex.mainapp.fragments.search.SearchFragment

/** The keyboard's search action runs the search. */
class SearchEditorActionListener(private val fragment: SearchFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
        with(SearchFragment) { fragment.performSearch() }
        return true
    }
}

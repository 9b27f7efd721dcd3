/*
 * Routes taps for the Home and Search screens by a type code fixed at construction. The secondary
 * constructor passes -1, which falls to the else branch, so it and any other unknown type open the
 * Search screen through MainActivity.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.alvabex.R
import com.alvabex.mainapp.activity.MainActivity
import com.alvabex.mainapp.fragments.home.HomeFragment
import com.alvabex.mainapp.fragments.search.SearchFragment

/**
 * From Home it opens the Search screen. On the Search screen, type 0 goes back, 1 focuses the
 * search field and shows the keyboard, 2 runs the search.
 */
class SearchClickListener(private val type: Int, private val target: Fragment) : View.OnClickListener {
    constructor(homeFragment: HomeFragment) : this(-1, homeFragment)

    override fun onClick(v: View) {
        when (type) {
            0 -> target.requireActivity().onBackPressed()
            1 -> {
                // Focus is requested first so the soft keyboard has a field to attach to.
                val searchField = target.requireView().findViewById<EditText>(R.id.search_movies)
                searchField.requestFocus()
                (target.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT)
            }
            // Type 2 assumes the target is a SearchFragment, and the cast throws otherwise; the
            // with block brings SearchFragment's companion into scope for the call.
            2 -> with(SearchFragment) { (target as SearchFragment).performSearch() }
            else -> (target.requireActivity() as MainActivity).switchFragment(SearchFragment.TAG)
        }
    }
}

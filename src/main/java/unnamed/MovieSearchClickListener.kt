package unnamed

import android.view.View
import androidx.fragment.app.Fragment
import com.alvabex.mainapp.activity.MainActivity
import com.alvabex.mainapp.fragments.search.SearchFragment

/** The search button of the Movies or Series tab opens the Search screen. */
class MovieSearchClickListener(private val fragment: Fragment) : View.OnClickListener {
    /**
     * Casts the host to MainActivity; any other host, or none, throws.
     */
    override fun onClick(v: View) {
        (fragment.activity as MainActivity).switchFragment(SearchFragment.TAG)
    }
}

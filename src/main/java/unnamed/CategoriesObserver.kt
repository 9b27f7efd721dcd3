/*
 * Filters each categories list through HomeFragment before storing it in the category adapter,
 * then redraws every row. Both steps are skipped while categoryAdapter is null.
 */
package unnamed

import androidx.lifecycle.Observer
import com.alvabex.base.api.models.responses.Categories
import com.alvabex.mainapp.fragments.home.HomeFragment

/** Shows the categories that hold movies. */
class CategoriesObserver(private val homeFragment: HomeFragment) : Observer<List<Categories>> {
    override fun onChanged(t: List<Categories>) {
        homeFragment.categoryAdapter?.categories = homeFragment.filterCategoriesWithMovies(t)
        homeFragment.categoryAdapter?.notifyDataSetChanged()
    }
}

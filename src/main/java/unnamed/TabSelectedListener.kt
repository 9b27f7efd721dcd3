/*
 * Turns a bottom-navigation tab into the tag of the screen it stands for and asks the main
 * activity to switch to that fragment.
 */
package unnamed

import com.alvabex.base.ui.BottomNavigation
import com.alvabex.mainapp.activity.MainActivity
import com.alvabex.mainapp.fragments.home.HomeFragment
import com.alvabex.mainapp.fragments.movie.MovieFragment
import com.alvabex.mainapp.fragments.series.SeriesFragment

/** Shows the screen of the tapped tab. */
class TabSelectedListener(private val mainActivity: MainActivity) : BottomNavigation.OnTabSelectedListener {
    override fun onTabSelected(tab: BottomNavigation.Tab) {
        mainActivity.switchFragment(
            when (tab) {
                BottomNavigation.Tab.HOME_TAB -> HomeFragment.TAG
                BottomNavigation.Tab.MOVIES_TAB -> MovieFragment.TAG
                BottomNavigation.Tab.SERIES_TAB -> SeriesFragment.TAG
            }
        )
    }
}

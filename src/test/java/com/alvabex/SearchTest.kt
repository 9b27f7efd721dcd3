/*
 * Robolectric tests of the search screen, driven entirely through views. openSearch starts
 * MainActivity, opens the second bottom-navigation tab, taps the Movies screen's search button and
 * stores the visible SearchFragment's root view in search. send then fills the keyword field and
 * submits it, and the assertions read the progress, results and banner views inside that root.
 * Each test must call openSearch first, because search is lateinit and the progress and results
 * getters read from it.
 */
package com.alvabex

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvabex.base.ui.BottomNavigation
import com.alvabex.mainapp.activity.MainActivity
import com.alvabex.mainapp.fragments.detail.DetailFragment
import com.alvabex.mainapp.fragments.movie.MovieFragment
import com.alvabex.mainapp.fragments.search.SearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class SearchTest : AppTest() {
    private lateinit var activity: MainActivity
    private lateinit var search: View

    /** Opens Search from the Movies tab's search button. */
    private fun openSearch() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigation>(R.id.bottom_navigation).getChildAt(1).performClick()
        // The fragment's view may not exist yet right after the tab click, and requireView on the
        // next line would throw until it does.
        waitFor("movies") { activity.supportFragmentManager.findFragmentByTag(MovieFragment.TAG)?.view != null }
        activity.supportFragmentManager.findFragmentByTag(MovieFragment.TAG)!!.requireView().findViewById<View>(R.id.btn_search).performClick()
        waitFor("search") { activity.supportFragmentManager.fragments.any { it is SearchFragment && it.isVisible } }
        // single() throws if there is no SearchFragment or more than one, so a duplicated search
        // screen fails here.
        search = activity.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().single().requireView()
    }

    /**
     * These are getters, so each access looks the view up again in the current search root.
     */
    private val progress get() = search.findViewById<View>(R.id.searching)
    private val results get() = search.findViewById<RecyclerView>(R.id.rcv_search_movie)

    /** Types the keyword and sends it with the search button, or else with the keyboard's search action. */
    private fun send(keyword: String, button: Boolean) {
        search.findViewById<EditText>(R.id.search_movies).setText(keyword)
        if (button) search.findViewById<View>(R.id.btn_search).performClick()
        else search.findViewById<EditText>(R.id.search_movies).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The progress view must be visible as soon as the search is submitted, before any answer
        // arrives; the wait then needs it to return to GONE.
        assertEquals(View.VISIBLE, progress.visibility)
        waitFor("answer to '$keyword'") { progress.visibility == View.GONE }
    }

    @Test
    fun keywordShowsMatchesAndOpensDetail() {
        openSearch()
        send("dragon", true)
        val bottomAds = search.findViewById<LinearLayout>(R.id.ll_search_bottom_ads)
        // The wait needs both the results and the bottom banner, and the next line then requires
        // exactly one banner child.
        waitFor("results and FAN01 banner") { results.childCount > 0 && bottomAds.childCount > 0 }
        assertEquals(1, bottomAds.childCount)
        val adapter = results.adapter!!
        // Only positions with view type 0 are read. Each is scrolled to and waited on, because
        // RecyclerView binds only nearby rows and findViewHolderForAdapterPosition gives null for
        // unbound ones.
        val titles = (0 until adapter.itemCount).filter { adapter.getItemViewType(it) == 0 }.map {
            results.scrollToPosition(it)
            waitFor("cell $it") { results.findViewHolderForAdapterPosition(it) != null }
            results.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_movie_title).text.toString()
        }
        assertEquals(listOf("Dragon Blade", "Night of the Dragon", "Dragon Road", "Dragon Egg", "Dragon Kingdom"), titles)

        // 5 is an adapter position that counts rows of every view type, so it is not an index into
        // titles.
        results.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        assertOpenedDetail(activity, 101)

        // Back from that detail, then a second result: Search stays hidden under the new detail.
        activity.supportFragmentManager.fragments.filterIsInstance<DetailFragment>().single().requireView().findViewById<View>(R.id.btn_back).performClick()
        waitFor("back to search") { activity.supportFragmentManager.fragments.none { it is DetailFragment } }
        results.scrollToPosition(0)
        waitFor("first cell") { results.findViewHolderForAdapterPosition(0) != null }
        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertOpenedDetail(activity, 1)
        assertTrue(activity.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().single().isHidden)
    }

    @Test
    fun noMatchShowsNotFound() {
        openSearch()
        val notFound = search.findViewById<View>(R.id.not_found_movie)
        // false submits through the keyboard's search action instead of the button.
        send("zzz", false)
        assertEquals(View.VISIBLE, notFound.visibility)
        assertEquals(0, results.adapter!!.itemCount)
    }
}

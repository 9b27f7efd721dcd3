/*
 * Tests the movies and series tabs: the movies list with its ad cell, paging and pull-to-refresh,
 * the series list opening a detail, and the notice dialog when the server dies after start-up.
 */
package com.alvabex

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alvabex.base.api.ApiConfig
import com.alvabex.base.ui.BottomNavigation
import com.alvabex.mainapp.activity.MainActivity
import com.alvabex.mainapp.fragments.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import stubserver.StubServer

class MoviesTabTest : AppTest() {
    private lateinit var activity: MainActivity

    /** Starts the app, waits for its fan data and opens the given bottom tab; returns its list. */
    private fun openTab(tab: Int): RecyclerView {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("fan data") { activity.viewModel.fanData.value != null }
        activity.findViewById<BottomNavigation>(R.id.bottom_navigation).getChildAt(tab).performClick()
        // rcv_movies exists only after the tab's fragment has inflated, so the wait is on the view
        // itself.
        waitFor("tab") { activity.findViewById<RecyclerView>(R.id.rcv_movies) != null }
        return activity.findViewById(R.id.rcv_movies)
    }

    private fun RecyclerView.title(position: Int) =
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.tv_movie_title).text.toString()

    @Test
    fun moviesPageRefreshAndAdCell() {
        val list = openTab(1)
        // Twenty movies plus one ad cell make 21 items, with the ad at position 3.
        waitFor("page 1 with the ad cell") { list.adapter!!.itemCount == 21 && list.childCount > 3 }
        assertEquals("Dragon Blade", list.title(0))
        assertTrue((list.findViewHolderForAdapterPosition(3)!!.itemView as ViewGroup).getChildAt(0) is com.facebook.ads.AdView)
        list.scrollToPosition(4)
        waitFor("cell after the ad") { list.findViewHolderForAdapterPosition(4) != null }
        // Position 4 holds the movie that follows the ad, so the ad shifts later movies by one.
        assertEquals("Paper Moon Café", list.title(4))

        list.scrollToPosition(20)
        // Reaching the end loads page 2, which adds six items and brings the count to 27.
        waitFor("page 2") { list.adapter!!.itemCount == 27 }

        list.scrollToPosition(0)
        waitFor("top") { !list.canScrollVertically(-1) }
        val refresh = list.parent as SwipeRefreshLayout
        // SwipeRefreshLayout has no getter for its refresh listener, so the private field is read
        // by reflection and invoked as a swipe would invoke it.
        val onRefresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        refresh.isRefreshing = true
        (onRefresh.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Refresh reloads page 1 only, dropping page 2, and turns the spinner off.
        waitFor("page 1 again") { list.adapter!!.itemCount == 21 && !refresh.isRefreshing }
    }

    @Test
    fun seriesListsOnlySeriesAndOpensDetail() {
        val list = openTab(2)
        // The series tab shows six items, and tapping the first must open detail 101.
        waitFor("series") { list.adapter!!.itemCount == 6 && list.childCount > 0 }
        assertEquals("Dragon Kingdom", list.title(0))
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertOpenedDetail(activity, 101)
    }

    @Test
    fun failedLoadShowsNoticeDialog() {
        // A separate stub server serves start-up and is then stopped, so the tab loads that follow
        // fail.
        val dying = StubServer(0).start()
        ApiConfig.baseUrl = dying.url()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val rows = listOf(R.id.rcv_top_movies, R.id.rcv_latest_movies, R.id.rcv_latest_seri_movies, R.id.rcv_category)
        // Every start-up load must finish first; otherwise a failure there could be what opens the
        // notice.
        waitFor("every start load") {
            activity.viewModel.fanData.value != null && activity.viewModel.forceUpdate.value != null &&
                home.bannerAdapter != null && rows.all { activity.findViewById<RecyclerView>(it).adapter!!.itemCount > 0 }
        }
        dying.stop()
        val navigation = activity.findViewById<BottomNavigation>(R.id.bottom_navigation)
        for (tab in 1..2) {
            // Each tab must raise its own notice: none may be showing before the tap, and it is
            // dismissed afterwards.
            assertFalse(activity.noticeDialog?.isShowing == true)
            navigation.getChildAt(tab).performClick()
            waitFor("notice dialog") { activity.noticeDialog?.isShowing == true }
            activity.noticeDialog!!.dismiss()
        }
    }
}

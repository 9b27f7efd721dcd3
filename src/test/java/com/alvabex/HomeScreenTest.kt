/*
 * Exercises the home screen under Robolectric: its three movie rows checked against pages fetched
 * straight from the stub server, paging on scroll, banners and categories, the auto-advancing
 * slider, a detail opened from a category, the slider after the view is rebuilt, and the
 * carousel's page scaling.
 */
package com.alvabex

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alvabex.base.api.models.responses.MoviesResponse
import com.alvabex.mainapp.activity.MainActivity
import com.alvabex.mainapp.fragments.home.HomeFragment
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.time.Duration
import unnamed.CarouselPageTransformer

class HomeScreenTest : AppTest() {
    @Test
    fun homeShowsRowsBannersAndOpensDetail() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = activity.supportFragmentManager.findFragmentByTag(HomeFragment.TAG) as HomeFragment
        val view = home.requireView()
        // Each query string maps to the RecyclerView that shows it; the test fetches the same
        // first page itself to know what the row should hold.
        val rows = mapOf("phim-le&sort=top" to R.id.rcv_top_movies, "phim-le&sort=latest" to R.id.rcv_latest_movies, "seri&sort=latest" to R.id.rcv_latest_seri_movies)
        for ((query, id) in rows) {
            val page = Gson().fromJson(URL("${server.url()}api/movies?page=1&pageSize=20&type=$query").readText(), MoviesResponse::class.java)
            val row = view.findViewById<RecyclerView>(id)
            // A row is ready when its adapter holds the whole page and at least one cell is laid
            // out.
            waitFor(query) { row.adapter!!.itemCount == page.items!!.size && row.childCount > 0 }
            assertEquals(page.items!![0].title, row.getChildAt(0).findViewById<TextView>(R.id.tv_movie_title).text)
            // Only rows with more than one page are scrolled to the end, which must append a
            // second page.
            if (page.lastPage!! > 1) {
                row.scrollToPosition(page.items!!.size - 1)
                waitFor("$query page 2") { row.adapter!!.itemCount > page.items!!.size }
            }
        }
        // Four banners and five categories come from the stub data, and every category must carry
        // movies.
        waitFor("banners and categories") { home.bannerAdapter?.count == 4 && home.categoryAdapter!!.itemCount == 5 }
        assertTrue(home.categoryAdapter!!.categories.none { it.movies.isNullOrEmpty() })
        waitFor("FAN02 ad") { view.findViewById<LinearLayout>(R.id.ll_home_banner1).childCount == 1 }

        val slider = view.findViewById<ViewPager>(R.id.banner_slider)
        // The slider advances every three seconds and wraps after the fourth banner, giving 1, 2,
        // 3, then 0.
        val pages = (1..4).map {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            slider.currentItem
        }
        assertEquals(listOf(1, 2, 3, 0), pages)

        val categoryRow = view.findViewById<RecyclerView>(R.id.rcv_category).getChildAt(0)
        categoryRow.findViewById<RecyclerView>(R.id.rcv_category_movies).getChildAt(0).performClick()
        assertOpenedDetail(activity, home.categoryAdapter!!.categories[0].movies!![0].id)
    }

    @Test
    fun recreatedHomeViewGetsItsSliderSetUp() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = activity.supportFragmentManager.findFragmentByTag(HomeFragment.TAG) as HomeFragment
        waitFor("banners") { home.bannerAdapter?.count == 4 }
        // Detaching and then attaching rebuilds the view while the fragment keeps its loaded
        // banners; the new slider must still get its adapter and auto-advance.
        activity.supportFragmentManager.beginTransaction().detach(home).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(home).commitNow()
        val slider = home.requireView().findViewById<ViewPager>(R.id.banner_slider)
        waitFor("slider") { slider.adapter?.count == 4 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(1, slider.currentItem)
    }

    @Test
    fun carouselScalesPagesByTheirDistanceFromTheCentre() {
        val context = RuntimeEnvironment.getApplication()
        val pager = ViewPager(context)
        pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        val transformer = CarouselPageTransformer(context, pager)
        // Two pages 1000 px wide: one at the centre at position 0, and one a full page to the
        // right at position 1.
        val pages = listOf(0, 1000).map { left ->
            View(context).apply {
                measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
                layout(left, 0, left + 1000, 500)
                transformer.transformPage(this, left / 1000f)
            }
        }
        assertEquals(1f, pages[0].scaleX, 0.001f)
        // The centre page keeps scale 1, and the page one width away shrinks to 0.62.
        assertEquals(0.62f, pages[1].scaleX, 0.001f)
        // After the pager scrolls by one page, that page sits at position 0 and is back to full
        // size.
        pager.scrollTo(1000, 0)
        transformer.transformPage(pages[1], 0f)
        assertEquals(1f, pages[1].scaleX, 0.001f)
    }
}

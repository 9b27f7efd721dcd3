/*
 * Runs the app under Robolectric: it starts a StubServer on the port parsed from
 * ApiConfig.baseUrl, builds MainActivity through its full lifecycle, then keeps draining the main
 * looper until the home screen's banners, categories and three movie rows all hold data or fifteen
 * seconds pass. It then prints the app name, the home title, banner titles, each row's titles and
 * each category's movie titles, and stops the server. The server is started first so that it is
 * already listening when the activity is set up.
 */
package com.alvabex

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvabex.base.api.ApiConfig
import com.alvabex.mainapp.activity.MainActivity
import com.alvabex.mainapp.fragments.home.HomeFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.net.URL

/**
 * Starts the app here, under Robolectric: the stub API server from stubs/ on the port that
 * ApiConfig names, then the app from its own start (MainApplication, MainActivity), and prints
 * what the home screen shows. Run it as the README says.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun start() {
        val server = StubServer(URL(ApiConfig.baseUrl).port).start()
        println("Stub API server at ${server.url()}")
        // setup() drives the activity through create, start, resume and visible before get()
        // returns it.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The cast throws if no fragment is registered under HomeFragment.TAG by the end of setup.
        val home = activity.supportFragmentManager.findFragmentByTag(HomeFragment.TAG) as HomeFragment
        val rows = listOf(
            "Top movies" to R.id.rcv_top_movies,
            "Latest movies" to R.id.rcv_latest_movies,
            "Latest series" to R.id.rcv_latest_seri_movies
        ).map { (name, id) -> name to home.requireView().findViewById<RecyclerView>(id) }
        // The wait has a fixed limit: after 15 seconds printing goes ahead even if some sections
        // are still empty.
        val end = System.currentTimeMillis() + 15_000
        // A row whose RecyclerView has no adapter yet throws here through the !! rather than being
        // waited on.
        while (System.currentTimeMillis() < end && (home.bannerAdapter?.banners.isNullOrEmpty() ||
                home.categoryAdapter?.categories.isNullOrEmpty() || rows.any { it.second.adapter!!.itemCount == 0 })) {
            // Robolectric holds main-thread tasks until idled; this runs them, including results
            // delivered on the main thread by the view models.
            shadowOf(Looper.getMainLooper()).idle()
            // Sleeping between idles gives the background threads time to deliver more answers.
            Thread.sleep(20)
        }
        println("== ${activity.getString(R.string.app_name)}: ${home.requireView().findViewById<TextView>(R.id.title_home).text} ==")
        // A null title prints as an empty string; a missing banner adapter prints "null".
        println("Banners: " + home.bannerAdapter?.banners?.joinToString { it.title ?: "" })
        rows.forEach { (name, list) -> println("$name: " + titles(list).joinToString()) }
        home.categoryAdapter?.categories?.forEach { category ->
            println("Category ${category.name}: " + category.movies.orEmpty().joinToString { it.title ?: "" })
        }
        server.stop()
    }

    /**
     * Reads each row's titles by creating and binding a fresh holder per position; a position
     * whose view has no tv_movie_title prints "[ad]". For example, three items where position 1
     * lacks the title view give "A, [ad], C".
     */
    @Suppress("UNCHECKED_CAST")
    private fun titles(list: RecyclerView): List<String> {
        // The unchecked cast lets createViewHolder and bindViewHolder take the adapter's own
        // holder type.
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            holder.itemView.findViewById<TextView>(R.id.tv_movie_title)?.text?.toString() ?: "[ad]"
        }
    }
}

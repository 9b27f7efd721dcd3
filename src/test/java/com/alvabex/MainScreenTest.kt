/*
 * Covers main activity behaviour across screens: bottom tabs that hide and reuse fragments, back
 * returning to home, a rate dialog shown once over two launches, a forced store update when the
 * stub raises minVersionCode, and a notice when the API cannot be reached.
 */
package com.alvabex

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.alvabex.base.api.ApiConfig
import com.alvabex.base.ui.BottomNavigation
import com.alvabex.mainapp.activity.MainActivity
import com.alvabex.mainapp.fragments.home.HomeFragment
import com.alvabex.mainapp.fragments.movie.MovieFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.io.File
import java.time.Duration

class MainScreenTest : AppTest() {
    /**
     * Collects the texts of view id from every dialog shown so far; a dialog without that view
     * gives the string "null".
     */
    private fun texts(id: Int) = ShadowDialog.getShownDialogs().map { it.findViewById<TextView>(id)?.text.toString() }

    @Test
    fun tabsKeepTheirScreens() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager
        val home = fragments.findFragmentByTag(HomeFragment.TAG)!!
        val navigation = activity.findViewById<BottomNavigation>(R.id.bottom_navigation)
        assertTrue(home.isVisible && navigation.isShown)
        // Child 0 is the home tab and child 1 the movies tab.
        navigation.getChildAt(1).performClick()
        waitFor { fragments.findFragmentByTag(MovieFragment.TAG)?.isVisible == true }
        val movies = fragments.findFragmentByTag(MovieFragment.TAG)!!
        navigation.getChildAt(0).performClick()
        waitFor { home.isVisible && movies.isHidden }
        navigation.getChildAt(1).performClick()
        waitFor { movies.isVisible && home.isHidden }
        // Returning to the tab reuses the same MovieFragment rather than creating another.
        assertSame(movies, fragments.findFragmentByTag(MovieFragment.TAG))
        // Back from the movies tab shows home again and recolours its tab with the accent colour.
        activity.onBackPressed()
        waitFor("home tab selected") {
            home.isVisible && (navigation.getChildAt(0) as TextView).currentTextColor == activity.getColor(R.color.accent)
        }
    }

    @Test
    fun rateDialogShowsOnceAcrossStarts() {
        // Two launches, each paused and resumed with time passing, must show the rate prompt only
        // once in total, so the shown-once state outlives the activity.
        repeat(2) {
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            controller.pause().resume()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        }
        val rate = RuntimeEnvironment.getApplication().getString(R.string.rate_app_desc)
        assertEquals(1, texts(R.id.description).count { it == rate })
    }

    @Test
    fun oldVersionIsSentToStore() {
        val data = File.createTempFile("data", ".json")
        // A copy of the stub data with minVersionCode raised to 2 is served by its own server, so
        // the app is expected to count itself as too old.
        data.writeText(File("stubs/stubserver/data.json").readText().replace("\"minVersionCode\": 1", "\"minVersionCode\": 2"))
        val old = StubServer(0, data).start()
        ApiConfig.baseUrl = old.url()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val update = activity.getString(R.string.force_update_desc)
        waitFor("update dialog") { texts(R.id.description).contains(update) }
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.ok_button).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market://details?id=com.alvabex", intent.dataString)
        old.stop()
    }

    @Test
    fun failedLoadShowsNotice() {
        // Nothing is expected to listen on port 1 of localhost, so every call fails.
        ApiConfig.baseUrl = "http://127.0.0.1:1/"
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("notice") { texts(R.id.description).contains(activity.getString(R.string.error_message)) }
    }
}

/*
 * Drives the detail screen under Robolectric against the stub server: a movie's watch flow through
 * the language and server dialogs, reporting a server, a series' season spinner and episodes,
 * opening a suggestion and going back, the native and mid ads, and a failed load. Each test starts
 * a new MainActivity through open, which keeps it in activity; shownList waits on the newest
 * dialog, and pickServer chains the watch, language and server steps.
 */
package com.alvabex

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvabex.base.api.models.responses.Season
import com.alvabex.mainapp.activity.MainActivity
import com.alvabex.mainapp.activity.ifameplayer.IfamePlayerActivity
import com.alvabex.mainapp.activity.player.PlayerActivity
import com.alvabex.mainapp.fragments.detail.DetailFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.ServerAdapter

class DetailScreenTest : AppTest() {
    private lateinit var activity: MainActivity

    /** Starts the app with its fan data and opens the detail of id as the lists do; returns its view. */
    private fun open(id: Int): View {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The detail is opened only after fan data has marked ads as visible.
        waitFor("fan data") { activity.viewModel.adsVisible.value == true }
        val detail = DetailFragment.newInstance(id)
        activity.switchFragment(DetailFragment.buildTag(id), detail)
        // The view exists only after the transaction runs on the main looper, hence the wait
        // before requireView.
        waitFor("detail view") { detail.view != null }
        return detail.requireView()
    }

    private fun shownList(): RecyclerView {
        // Waits until the newest dialog is showing and its list has laid out at least one row;
        // older dialogs that are still open are ignored.
        waitFor("dialog list") {
            val dialog: Dialog? = ShadowDialog.getLatestDialog()
            dialog?.isShowing == true && dialog.findViewById<RecyclerView>(R.id.rcv_data_dialog).childCount > 0
        }
        return ShadowDialog.getLatestDialog().findViewById(R.id.rcv_data_dialog)
    }

    /**
     * Reads that text view from each laid-out row, in order.
     */
    private fun RecyclerView.texts(id: Int) =
        (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

    /** Watch, then the language, then the server row of the given type; returns that server's row. */
    private fun pickServer(view: View, language: String, type: String): View {
        view.findViewById<Button>(R.id.btn_watch).performClick()
        val languages = shownList()
        assertEquals(listOf("English", "Vietsub"), languages.texts(R.id.tv_title))
        languages.getChildAt(languages.texts(R.id.tv_title).indexOf(language)).performClick()
        val servers = shownList()
        val listed = (servers.adapter as ServerAdapter).servers
        // Both listed servers must be in the chosen language, so each language offers exactly two
        // here.
        assertEquals(listOf(language, language), listed.map { it.language })
        // Child index is taken to match list index, which holds while all rows are laid out.
        return servers.getChildAt(listed.indexOfFirst { it.type == type })
    }

    @Test
    fun movieDetailServersAndReport() {
        val view = open(1)
        waitFor("title") { view.findViewById<TextView>(R.id.tv_title_movie).text == "Dragon Blade" }
        assertEquals("2019, Hành động", view.findViewById<TextView>(R.id.tv_movie_genre).text.toString())
        assertEquals("2019", view.findViewById<TextView>(R.id.tv_realease).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<TextView>(R.id.tv2).visibility)

        // An iframe server opens IfamePlayerActivity with the embed URL passed as urlMovie.
        pickServer(view, "English", "iframe").findViewById<View>(R.id.tv_server_name).performClick()
        var started = shadowOf(activity).nextStartedActivity
        assertEquals(IfamePlayerActivity::class.java.name, started.component!!.className)
        assertEquals("https://player.example.org/embed/abc", started.getStringExtra("urlMovie"))

        // An mp4 server opens PlayerActivity instead, with a file URL on the stub server.
        pickServer(view, "Vietsub", "mp4").findViewById<View>(R.id.tv_server_name).performClick()
        started = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, started.component!!.className)
        assertEquals(AppTest.server.url() + "videos/m1.mp4", started.getStringExtra("urlMovie"))

        // The count for 14 is read first, so the check below asks for exactly one more report
        // rather than a fixed total.
        val before = AppTest.server.reportCount(14)
        pickServer(view, "English", "mp4").findViewById<View>(R.id.btn_report).performClick()
        val confirm: Dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.report_desc), confirm.findViewById<TextView>(R.id.description).text)
        // The toast is checked only after the stub has counted the report.
        confirm.findViewById<View>(R.id.btn_yes).performClick()
        waitFor("report") { AppTest.server.reportCount(14) == before + 1 }
        assertEquals(activity.getString(R.string.report_notice), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun seriesSeasonsAndEpisodeServers() {
        val view = open(101)
        val spinner = view.findViewById<Spinner>(R.id.spinner_season)
        val episodes = view.findViewById<RecyclerView>(R.id.rcv_season)
        // Series 101 opens on its first season with three episodes and hides the watch button.
        waitFor("season 1") { episodes.childCount == 3 }
        assertEquals(View.GONE, view.findViewById<View>(R.id.btn_watch).visibility)
        assertEquals(listOf("Season 1", "Season 2"), (0 until spinner.count).map { (spinner.getItemAtPosition(it) as Season).name })

        // Selecting the second season loads it; the row then holds its two episodes.
        spinner.setSelection(1)
        waitFor("season 2") { episodes.childCount == 2 }
        assertEquals(listOf("Tập 1", "Tập 2"), (0 until 2).map { (episodes.getChildAt(it) as TextView).text.toString() })
        episodes.getChildAt(1).performClick()
        // Tapping the second episode opens a server dialog that offers only the server with id 84.
        assertEquals(listOf(84L), (shownList().adapter as ServerAdapter).servers.map { it.id })
    }

    @Test
    fun suggestionOpensItsDetailAndBackReturns() {
        val row = open(1).findViewById<RecyclerView>(R.id.rcv_movies_suggest)
        // At least two cells are needed because the second one is tapped.
        waitFor("suggestions") { row.childCount > 1 }
        val title = row.getChildAt(1).findViewById<TextView>(R.id.tv_suggest_title).text.toString()
        row.getChildAt(1).performClick()
        val fragments = activity.supportFragmentManager
        // Detail fragments that still have a view; back is done once only one remains.
        fun shown() = fragments.fragments.filterIsInstance<DetailFragment>().filter { it.view != null }
        waitFor("suggested detail") {
            shown().any { it.requireView().findViewById<TextView>(R.id.tv_title_movie).text == title }
        }
        shown().last().requireView().findViewById<View>(R.id.btn_back).performClick()
        waitFor("back") { shown().size == 1 }
    }

    @Test
    fun midAdShowsOnceAndALateOneOnALeftScreenIsDropped() {
        val view = open(1)
        val native = view.findViewById<ViewGroup>(R.id.native_ads)
        // Exactly one native ad view must appear, and a second fan data load must not add another.
        waitFor("native ad") { native.childCount == 1 }
        val fanData = activity.viewModel.fanData.value
        activity.viewModel.loadFanData()
        waitFor("fan data again") { activity.viewModel.fanData.value !== fanData }
        assertEquals(1, native.childCount)

        // A mid banner is requested and the screen is left at once; flushing transactions and the
        // looper lets any late ad arrive after the view is gone, and the test passes if nothing
        // throws.
        activity.supportFragmentManager.fragments.filterIsInstance<DetailFragment>().single().showMidBannerAd()
        view.findViewById<View>(R.id.btn_back).performClick()
        activity.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun failedLoadShowsNotice() {
        // Opening 9999 is expected to fail, so a showing dialog must carry the error message.
        open(9999)
        waitFor("notice") {
            ShadowDialog.getShownDialogs().any {
                it.isShowing && it.findViewById<TextView>(R.id.description)?.text == activity.getString(R.string.error_message)
            }
        }
    }
}

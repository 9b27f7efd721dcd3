package com.alvabex

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.alvabex.base.api.ApiConfig
import com.alvabex.mainapp.fragments.detail.DetailFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Runs under Robolectric against the stub API server, which starts once per sandbox. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        /**
         * Lazy starts the server once per sandbox, and port 0 picks a free port. Setting baseUrl
         * here covers the very first use.
         */
        val server: StubServer by lazy { StubServer(0).start().also { ApiConfig.baseUrl = it.url() } }
    }

    @Before
    fun pointAtServer() {
        // Set again before every test, so each test starts against the stub server.
        ApiConfig.baseUrl = server.url()
    }

    @After
    fun stopApp() {
        // Koin is stopped so the next test's app start can start it again.
        stopKoin()
    }

    /** Runs the main looper until the condition holds, while the calls finish on their threads. */
    fun waitFor(what: String = "condition", condition: () -> Boolean) {
        // Ten-second limit measured on the wall clock.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // idle runs main-thread work that has been posted, such as LiveData updates. The sleep
            // lets background calls finish.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /** Waits for the one DetailFragment the activity opens and checks the movie it shows. */
    fun assertOpenedDetail(activity: FragmentActivity, movieId: Int?) {
        waitFor("detail") { activity.supportFragmentManager.fragments.any { it is DetailFragment } }
        // single() fails if the activity opened more than one DetailFragment.
        val detail = activity.supportFragmentManager.fragments.filterIsInstance<DetailFragment>().single()
        assertEquals(movieId, detail.requireArguments().getInt("idMovie"))
    }
}

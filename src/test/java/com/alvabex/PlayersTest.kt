/*
 * Launches both player activities with a urlMovie extra and checks playback setup, volume, the
 * back button and release of the playback thread, the WebView player's handling of two kinds of
 * URL, and the timed interstitials.
 */
package com.alvabex

import android.app.Activity
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.webkit.WebView
import android.widget.ImageView
import android.widget.SeekBar
import com.alvabex.mainapp.activity.ifameplayer.IfamePlayerActivity
import com.alvabex.mainapp.activity.player.PlayerActivity
import com.facebook.ads.InterstitialAdListener
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PlayersTest : AppTest() {
    private fun <T : Activity> launch(cls: Class<T>, url: String) =
        Robolectric.buildActivity(cls, Intent().putExtra("urlMovie", url)).setup()

    private fun <T : Activity> start(cls: Class<T>, url: String): T = launch(cls, url).get()

    @Test
    fun playerPlaysUrlSetsVolumeAndGoesBack() {
        val url = server.url() + "videos/m1.mp4"
        val controller = launch(PlayerActivity::class.java, url)
        val activity = controller.get()
        // The player's item must point at the URL from the intent and start playing once ready.
        assertEquals(url, activity.player!!.currentMediaItem?.playbackProperties?.uri.toString())
        assertTrue(activity.player!!.playWhenReady)
        val bar = activity.findViewById<SeekBar>(R.id.seekbar_change_volume)
        // Calls the bar's listener as if the user dragged it to 3; the stream volume must follow.
        shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, 3, true)
        assertEquals(3, activity.audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC))
        activity.findViewById<ImageView>(R.id.btn_back).performClick()
        assertTrue(activity.isFinishing)
        // The playback thread is captured before destroy; it must end within ten seconds, which
        // shows the player was released.
        val playback = activity.player!!.playbackLooper.thread
        controller.destroy()
        playback.join(10_000)
        assertFalse(playback.isAlive)
    }

    @Test
    fun iframePlayerLoadsPlainUrlAndWrapsNetu() {
        val plain = "https://player.example.org/embed/abc"
        val web = { url: String -> shadowOf(start(IfamePlayerActivity::class.java, url).findViewById<WebView>(R.id.webview_video)) }
        assertEquals(plain, web(plain).lastLoadedUrl)
        val netu = "https://netu.tv/watch_video.php?v=ABC1"
        // For this URL, the page is not loaded directly but as HTML data holding an iframe whose
        // src is the URL, matched literally through \Q and \E.
        assertTrue(web(netu).lastLoadData.data.matches(Regex("<iframe .*src=\"\\Q$netu\\E\".*</iframe>")))
    }

    @Test
    fun fifteenMinuteTimerShowsFan07AndLoadsANewOneAfterDismissal() {
        val activity = start(IfamePlayerActivity::class.java, "https://player.example.org/embed/abc")
        // Once the ad has loaded, fifteen minutes of main looper time must replace it with a new
        // loaded one.
        waitFor("FAN07") { activity.interstitialAd?.isAdLoaded() == true }
        val first = activity.interstitialAd
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15))
        assertTrue(activity.interstitialAd !== first && activity.interstitialAd!!.isAdLoaded())
    }

    @Test
    fun twentyMinuteTimerShowsLoadedFan10() {
        val activity = start(PlayerActivity::class.java, server.url() + "videos/m1.mp4")
        waitFor("FAN10") { activity.secondInterstitialAd?.isAdLoaded() == true }
        var shown = false
        // A dynamic proxy stands in as the ad listener; it records only whether
        // onInterstitialDisplayed was called and returns null for every method.
        activity.secondInterstitialAd!!.setAdListener(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(InterstitialAdListener::class.java)) { _, m, _ ->
            shown = shown || m.name == "onInterstitialDisplayed"
            null
        } as InterstitialAdListener)
        // Nothing is shown at 19 minutes, and the ad must be displayed by the 20th.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(19))
        assertTrue(!shown)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        assertTrue(shown)
    }
}

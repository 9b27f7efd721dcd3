/*
 * Plays a stream with ExoPlayer in a full-screen activity, using the same ad and timer scheduling
 * as the WebView player. onCreate wires the custom controls found inside the PlayerView's
 * controller layout. It then builds a player, prepares a progressive media source from the
 * "urlMovie" extra, and starts playback as soon as it is ready. The handler carries a repeating
 * 15-minute interstitial check and an optional one-shot 20-minute timer. onPause halts playback,
 * and onDestroy stops and releases the player before clearing every pending callback.
 */
package com.alvabex.mainapp.activity.player

import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Window
import android.view.WindowManager
import com.facebook.ads.InterstitialAd
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import com.alvabex.R
import unnamed.PlayerAdObserver
import unnamed.PlayerClickListener
import unnamed.PlayerEventListener
import unnamed.PlayerTimerRunnable
import unnamed.PlayerViewModel
import unnamed.VolumeSeekBarListener

class PlayerActivity : AppCompatActivity() {
    /**
     * This resolves through the ViewModelInitializer in the player package, which fetches
     * PlayerViewModel from Koin.
     */
    val viewModel: PlayerViewModel by lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(this))
    var interstitialAd: InterstitialAd? = null
    var secondInterstitialAd: InterstitialAd? = null
    var audioManager: AudioManager? = null
    /**
     * The player stays null until onCreate builds it, which is why onPause and onDestroy check for
     * null.
     */
    var player: SimpleExoPlayer? = null
    private val handler: Handler = Handler()
    private val adRunnable: AdRefreshRunnable = AdRefreshRunnable()
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_player)
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        // The controls live inside the PlayerView's controller layout, so they are looked up
        // through it. Each one gets its own PlayerClickListener with a distinct integer: 0 for the
        // volume button, 1 for fullscreen and 2 for back.
        findViewById<PlayerView>(R.id.exo_play).findViewById<ImageView>(R.id.btn_volume).setOnClickListener(PlayerClickListener(0,this))
        findViewById<PlayerView>(R.id.exo_play).findViewById<FrameLayout>(R.id.exo_fullscreen_button).setOnClickListener(PlayerClickListener(1,this))
        // Fast-forward and rewind both move by 10 * 1000 = 10,000 ms.
        findViewById<PlayerView>(R.id.exo_play).setFastForwardIncrementMs(10 * 1000)
        findViewById<PlayerView>(R.id.exo_play).setRewindIncrementMs(10 * 1000)
        findViewById<PlayerView>(R.id.exo_play).findViewById<SeekBar>(R.id.seekbar_change_volume).setOnSeekBarChangeListener(VolumeSeekBarListener(this)
        )
        findViewById<PlayerView>(R.id.exo_play).findViewById<ImageView>(R.id.btn_back).setOnClickListener(PlayerClickListener(2,this))
        val url = intent.getStringExtra("urlMovie")
        player = SimpleExoPlayer.Builder(this).build()
        findViewById<PlayerView>(R.id.exo_play).setPlayer(player)
        // The user agent sent with requests is built from this app's package name.
        val dataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(this, packageName))
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(
            Uri.parse(
                url
            )
        )
        // The player is prepared first, and playWhenReady then makes it start on its own once
        // enough media is buffered.
        player!!.prepare(mediaSource)
        player!!.playWhenReady = true
        player!!.addListener(PlayerEventListener(this))
        viewModel.start()
        // As in the WebView player, the first ad check comes after 900,000 ms and repeats at that
        // interval.
        handler.postDelayed(adRunnable, 15 * 60 * 1000)
        viewModel.adState().observe(this, PlayerAdObserver(this))
        if (!viewModel.isTimerDisabled()) {
            // This is posted once for 1,200,000 ms, and only when the view model does not disable
            // the timer.
            handler.postDelayed(PlayerTimerRunnable(this), 20 * 60 * 1000)
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // The player is released before the handler is cleared, so its resources are freed even if
        // callbacks were still pending.
        if (player != null) {
            // The player is stopped and released; the field still holds it after this.
            player!!.stop()
            player!!.release()
        }
        handler.removeCallbacks(adRunnable)
        // This removes the untracked timer runnable along with everything else queued on the
        // handler.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Pausing sets playWhenReady to false, which holds the current position without releasing the
     * player.
     */
    public override fun onPause() {
        super.onPause()
        if (player != null) {
            player!!.playWhenReady = false
        }
    }

    /**
     * The ad is shown only when one is loaded, and the runnable then reschedules itself every 15
     * minutes until onDestroy.
     */
    private inner class AdRefreshRunnable : Runnable {
        override fun run() {
            if (interstitialAd != null && interstitialAd!!.isAdLoaded()) {
                interstitialAd!!.show()
            }
            handler.postDelayed(this, 15 * 60 * 1000)
        }
    }



}

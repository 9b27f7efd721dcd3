/*
 * Plays a video inside a full-screen WebView and runs interstitial-ad and timer callbacks around
 * playback. onCreate reads the "urlMovie" extra, turns on JavaScript, installs the video WebView
 * and Chrome clients, and then loads the page. It then starts the view model and posts a
 * self-repeating 15-minute ad runnable on the shared handler. It also observes the view model's ad
 * state and, unless the view model disables it, posts a one-shot 20-minute timer runnable.
 * onDestroy clears the handler so that none of these callbacks run after the activity is gone.
 */
package com.alvabex.mainapp.activity.ifameplayer

import android.os.Bundle
import android.os.Handler
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.facebook.ads.InterstitialAd
import com.alvabex.R
import unnamed.FanAdObserver
import unnamed.IfameTimerRunnable
import unnamed.IfameViewModel
import unnamed.VideoWebChromeClient
import unnamed.VideoWebViewClient

class IfamePlayerActivity : AppCompatActivity() {
    /**
     * The view model is created by ViewModelInitializer on first access, which is
     * viewModel.start() in onCreate; NONE mode adds no locking, so it must only be touched from
     * the main thread.
     */
    val viewModel: IfameViewModel by lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(this))
    /**
     * These ad fields are assigned from outside this class; AdRefreshRunnable only ever shows
     * interstitialAd.
     */
    var interstitialAd: InterstitialAd? = null
    var secondInterstitialAd: InterstitialAd? = null
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * the posted runnables run on that thread.
     */
    private val handler: Handler = Handler()
    private val adRunnable: AdRefreshRunnable = AdRefreshRunnable()
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title feature has to be requested before setContentView or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // FLAG_KEEP_SCREEN_ON keeps the screen awake during playback.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_ifame_player)
        // The URL may be null; the !! below throws a NullPointerException if the extra is missing.
        val url: String? = intent.getStringExtra("urlMovie")
        val settings = findViewById<WebView>(R.id.webview_video).settings
        settings.javaScriptEnabled = true
        settings.allowContentAccess = false
        findViewById<WebView>(R.id.webview_video).webViewClient = VideoWebViewClient(this, url)
        findViewById<WebView>(R.id.webview_video).webChromeClient = VideoWebChromeClient(this)
        // URLs containing this host prefix are not loaded directly; instead they are embedded in a
        // 100%-by-100% iframe in an inline HTML page. Every other URL is loaded as is.
        if (url!!.contains("https://netu.tv")) {
            findViewById<WebView>(R.id.webview_video).loadData("<iframe width=\"100%\" height=\"100%\" id=\"tviframe\" src=\"" + url + "\" webkitallowfullscreen=\"true\" mozallowfullscreen=\"true\" allowfullscreen=\"true\" frameborder=\"0\" scrolling=\"no\"></iframe>", "text/html", "utf-8")
        } else {
            findViewById<WebView>(R.id.webview_video).loadUrl(url)
        }
        viewModel.start()
        // 15 * 60 * 1000 = 900,000 ms, so the first ad check comes 15 minutes after creation.
        handler.postDelayed(adRunnable, 15 * 60 * 1000)
        viewModel.adState().observe(this, FanAdObserver(this))
        if (!viewModel.isTimerDisabled()) {
            // This runnable is posted once for 20 * 60 * 1000 = 1,200,000 ms and is not kept in a
            // field, so it can only be cancelled by the catch-all removal in onDestroy.
            handler.postDelayed(IfameTimerRunnable(this), 20 * 60 * 1000)
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(adRunnable)
        // Passing null removes every pending callback and message on this handler, which includes
        // the timer runnable posted in onCreate.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * This is an inner class so it can read interstitialAd and the handler. It shows the ad only
     * if one is loaded, then re-posts itself, so it fires every 15 minutes until onDestroy removes
     * it.
     */
    private inner class AdRefreshRunnable : Runnable {
        override fun run() {
            if (interstitialAd != null && interstitialAd!!.isAdLoaded()) {
                interstitialAd!!.show()
            }
            handler.postDelayed(this, 15 * 60 * 1000)
        }
    }
    companion object{
        /**
         * This holds the fully qualified name of the activity class.
         */
        val className = IfamePlayerActivity::class.java.name
    }
}

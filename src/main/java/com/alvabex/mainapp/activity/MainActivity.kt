/*
 * Hosts the app's main screens in one container and keeps a single fragment per tag, which is
 * hidden and shown on each switch instead of being recreated. onCreate puts the home screen in as
 * the root, connects the bottom navigation, and subscribes to the view model's force-update,
 * ad-data and error streams before asking it to check for an update. onResume applies any tab
 * switch that was deferred and schedules the rate-app prompt one second later. Ad-data entries,
 * matched by code, create a banner and two interstitials, and the two interstitials are kept in
 * fields. Every error emission shows one notice dialog that is reused.
 */
package com.alvabex.mainapp.activity

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.alvabex.R
import com.alvabex.base.api.models.responses.FanData
import com.alvabex.base.ui.BottomNavigation
import com.alvabex.mainapp.fragments.home.HomeFragment
import com.alvabex.mainapp.fragments.movie.MovieFragment
import com.alvabex.mainapp.fragments.search.SearchFragment
import com.alvabex.mainapp.fragments.series.SeriesFragment
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getViewModel
import unnamed.ForceUpdateObserver
import unnamed.FanDataObserver
import unnamed.MainViewModel
import unnamed.TabSelectedListener

/**
 * Main activity of the app
 */
class MainActivity : AppCompatActivity() {
    companion object {
        /** The back-stack name of the screens DetailFragment puts over the main layout. */
        const val STR_BACK_STACK_ROOT_TAG = "root"
    }

    /**
     * Tag of the fragment now in the container; switchFragment compares against it to skip repeat
     * switches and uses it to find the fragment to hide.
     */
    var currentTag: String? = null
    /**
     * Tag to switch to at the next onResume; it is cleared once applied, so it takes effect only
     * once.
     */
    var pendingTag: String? = null

    /**
     * NONE skips locking, so the first access must come from one thread, which the activity
     * callbacks satisfy.
     */
    val viewModel: MainViewModel by lazy(LazyThreadSafetyMode.NONE) {
        this.getViewModel(MainViewModel::class, null, null)
    }

    var dialog: Dialog? = null
    var noticeDialog: Dialog? = null

    /**
     * Stays null unless a "FAN08" entry with a placement id and visible == true arrives.
     */
    var fanMovieAd: InterstitialAd? = null
    /**
     * Same rule as fanMovieAd, but for the "FAN09" entry.
     */
    var fanSeriesAd: InterstitialAd? = null

    /**
     * Switches to a specific fragment
     */
    fun switchFragment(tag: String, fragment: Fragment? = null) {
        // Reselecting the current tab does nothing, so it pushes no empty back-stack entry.
        if (currentTag == tag) return
        val transaction = supportFragmentManager.beginTransaction()
        // Each switch becomes an unnamed back-stack entry, so Back undoes the hide/show pair.
        transaction.addToBackStack(null)
        supportFragmentManager.findFragmentByTag(currentTag)?.let {
            transaction.hide(it)
        }
        // currentTag changes before commit, although the transaction itself runs later.
        currentTag = tag
        // For example, the first switch to SearchFragment.TAG finds no fragment and adds a new
        // SearchFragment under that tag, and later switches only show it. A passed fragment is
        // used only when none exists for the tag, and an unknown tag with no fragment adds a
        // HomeFragment stored under that unknown tag.
        supportFragmentManager.findFragmentByTag(tag)?.let {
            transaction.show(it)
        } ?: run {
            transaction.add(R.id.container, fragment ?: when (tag) {
                HomeFragment.TAG -> HomeFragment()
                SearchFragment.TAG -> SearchFragment()
                MovieFragment.TAG -> MovieFragment()
                SeriesFragment.TAG -> SeriesFragment()
                else -> HomeFragment()
            }, tag)
        }
        // commit throws once the activity state has been saved, so this must run while the
        // activity is active.
        transaction.commit()
    }

    /**
     * Triggered when creating/recreating activity
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        // replace runs even on recreation, so restored fragments in the container are removed and
        // the screen restarts at home with no back-stack entry under it.
        supportFragmentManager.beginTransaction().replace(R.id.container, HomeFragment(), HomeFragment.TAG).commit()
        currentTag = HomeFragment.TAG

        findViewById<BottomNavigation>(R.id.bottom_navigation).setOnTabSelected(TabSelectedListener(this))

        // Observers are registered after the load call, and LiveData hands its latest value to
        // them once the activity is started, so an early result is not lost.
        viewModel.loadFanData()
        viewModel.forceUpdate.observe(this, ForceUpdateObserver(this))
        viewModel.fanData.observe(this, FanDataObserver(this))
        // The error value is ignored, and every emission reuses the same notice dialog.
        viewModel.errors.observe(this, Observer { showNoticeDialog() })
        viewModel.checkForceUpdate()
    }

    override fun onResume() {
        super.onResume()

        if (pendingTag != null) {
            // switchFragment ignores the pending tag if it is already the current tag.
            switchFragment(pendingTag!!)
            pendingTag = null
        }

        // A new callback is posted on every resume. It can fire after the activity is gone, which
        // is why showRateAppDialog checks isDestroyed.
        findViewById<BottomNavigation>(R.id.bottom_navigation).postDelayed({
            showRateAppDialog()
        }, 1000)

    }

    /**
     * Show/hide bottom navigation & main ads
     */
    fun setAdsVisible(hide: Boolean) {
        // Passing true hides both the navigation and the ad strip.
        findViewById<BottomNavigation>(R.id.bottom_navigation).visibility = if (hide) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_main_ads).visibility = if (hide) View.GONE else View.VISIBLE
    }

    fun selectTab(tab: BottomNavigation.Tab) {
        // Changes only the navigation's selected tab view and does not switch fragments itself.
        findViewById<BottomNavigation>(R.id.bottom_navigation).setSelectedTabViewByPosition(tab)
    }

    /**
     * Load facebook ads and add to the view
     */
    fun loadFanAds(fanData: List<FanData>) {
        // Entries with other codes are ignored. A repeated "FAN01" adds another banner, and a
        // repeated "FAN08" or "FAN09" replaces the field.
        fanData.forEach {
            when (it.code) {
                "FAN01" -> {
                    if (it.placementId != null) {
                        if (it.visible == true) {
                            val mainAds = AdView(this, it.placementId, AdSize.BANNER_HEIGHT_50)
                            // Banners are appended to ll_main_ads, so calling this again adds more
                            // banners.
                            findViewById<LinearLayout>(R.id.ll_main_ads).addView(mainAds)
                            mainAds.loadAd()
                        }
                    }
                }
                "FAN08" -> {
                    if (it.placementId != null && it.visible == true) {
                        fanMovieAd = InterstitialAd(this, it.placementId)

                        val listener = object : InterstitialAdListener {
                            override fun onInterstitialDisplayed(ad: Ad?) {

                            }

                            override fun onAdClicked(ad: Ad?) {

                            }

                            override fun onLoggingImpression(ad: Ad?) {

                            }

                            override fun onInterstitialDismissed(ad: Ad?) {
                                // Reloads after each dismissal, so the field again holds a freshly
                                // loaded ad.
                                fanMovieAd?.loadAd()
                            }

                            override fun onError(ad: Ad?, error: AdError?) {
                            }

                            override fun onAdLoaded(ad: Ad?) {

                            }
                        }

                        // The listener is attached before loadAd, so the load callbacks reach it.
                        fanMovieAd?.setAdListener(listener)
                        fanMovieAd?.loadAd()
                    }
                }
                "FAN09" -> {
                    if (it.placementId != null && it.visible == true) {
                        fanSeriesAd = InterstitialAd(this, it.placementId)

                        val listener = object : InterstitialAdListener {
                            override fun onInterstitialDisplayed(ad: Ad?) {

                            }

                            override fun onAdClicked(ad: Ad?) {

                            }

                            override fun onLoggingImpression(ad: Ad?) {

                            }

                            override fun onInterstitialDismissed(ad: Ad?) {
                                // Same reload-after-dismissal as the movie interstitial.
                                fanSeriesAd?.loadAd()
                            }

                            override fun onError(ad: Ad?, error: AdError?) {
                            }

                            override fun onAdLoaded(ad: Ad?) {

                            }
                        }

                        fanSeriesAd?.setAdListener(listener)
                        fanSeriesAd?.loadAd()
                    }
                }
            }
        }
    }

    /**
     * Show notice dialog.
     */
    fun showNoticeDialog() {
        // Built once and then reused, so repeated errors only call show again on the same dialog.
        if (noticeDialog == null) {
            noticeDialog = Dialog(this)
            noticeDialog?.setContentView(R.layout.dialog_notice)
            noticeDialog?.findViewById<TextView>(R.id.description)?.text = getString(R.string.error_message)
            noticeDialog?.findViewById<TextView>(R.id.ok_button)?.text = getString(R.string.ok)
            noticeDialog?.findViewById<TextView>(R.id.ok_button)?.setOnClickListener {
                noticeDialog?.dismiss()
            }
        }
        noticeDialog?.show()
    }

    /**
     * Rate app dialog
     */
    fun showRateAppDialog() {
        // The prompt passes two view-model gates: shouldShowRateApp here, then isRateAppShowed
        // after the destroyed check.
        if (!viewModel.shouldShowRateApp()) return
        viewModel.setRateAppShowed(false)

        // Showing a Dialog on a destroyed activity fails, and the delayed callback can arrive
        // after destruction.
        if (isDestroyed) return
        if (viewModel.isRateAppShowed()) return
        // The flag is stored before the dialog is built, so it stays set even if the user never
        // taps.
        viewModel.storeRateAppShowed(true)

        // A local dialog that reuses the notice layout with rate-app texts; the dialog field is
        // left untouched.
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_notice)
        dialog.findViewById<TextView>(R.id.description).text = getString(R.string.rate_app_desc)
        dialog.findViewById<TextView>(R.id.ok_button).text = getString(R.string.rate_app_button)

        dialog.findViewById<TextView>(R.id.ok_button).setOnClickListener {
            dialog.dismiss()
            try {
                // The market URI needs a store app. If no activity handles it, the https store
                // page is opened instead, and that second call has no guard.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (exception: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            }
        }

        dialog.show()
    }

}

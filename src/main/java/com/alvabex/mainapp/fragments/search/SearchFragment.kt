/*
 * Provides a movie search screen with a three-column result grid. performSearch clears the
 * adapter, shows the progress bar and asks the search view model for page 1 of the typed query. Ad
 * data is observed on both the search view model and the shared main view model, and applyFanData
 * passes such a list to processFanAds. Depending on its code, each usable entry adds a banner,
 * inserts a full-width ad slot into the grid, or prepares an interstitial that starts reloading
 * whenever it is dismissed. Item taps open the detail screen, and the keyboard is hidden before a
 * search and when the view is destroyed.
 */
package com.alvabex.mainapp.fragments.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.alvabex.R
import com.alvabex.base.api.models.responses.FanData
import com.alvabex.mainapp.activity.MainActivity
import com.alvabex.mainapp.fragments.detail.DetailFragment
import org.koin.androidx.scope.lifecycleScope
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.scope.getViewModel
import unnamed.MainViewModel
import unnamed.MovieAdapter
import unnamed.SearchClickListener
import unnamed.SearchEditorActionListener
import unnamed.SearchFanDataObserver
import unnamed.SearchListObserver
import unnamed.SearchScrollListener
import unnamed.SearchStateObserver
import unnamed.SearchViewModel

class SearchFragment : Fragment(), MovieAdapter.Listener {

    var adapter: MovieAdapter? = null
    private var mainActivity: MainActivity? = null
    /**
     * Activity-scoped through Koin, so the ad data matches the activity's; NONE skips locking, so
     * the first read must happen on the main thread.
     */
    private val mainViewModel : MainViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel(MainViewModel::class, null, null)
    }
    /**
     * Owned by this fragment's Koin lifecycle scope and public, unlike mainViewModel.
     */
    val searchViewModel: SearchViewModel by lifecycleScope.let { container ->
        lazy(LazyThreadSafetyMode.NONE) {
            container.getViewModel(this, SearchViewModel::class, null, null)
        }
    }
    /**
     * Per-instance paging counters, unlike MovieFragment, which keeps them in its companion.
     */
    var currentPage : Int = 0
    var totalPages : Int = 0
    private var isLoadingMore : Boolean = false
    private var interstitialAd : InterstitialAd? = null
    private var fanData: FanData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The host must be MainActivity; this unchecked cast throws ClassCastException otherwise.
        this.mainActivity = activity as MainActivity
        // Search hides the bottom navigation and the activity ads, while the movie tab shows them.
        this.mainActivity?.setAdsVisible(true)
        this.requireView().findViewById<TextView>(R.id.titlt_home).text = resources.getString(R.string.search)
        this.requireView().findViewById<ImageView>(R.id.btn_back).setOnClickListener(SearchClickListener(0, this))
        this.requireView().findViewById<RelativeLayout>(R.id.search_view).setOnClickListener(SearchClickListener(1, this))
        this.requireView().findViewById<RecyclerView>(R.id.rcv_search_movie).layoutManager = GridLayoutManager(this.context, 3, RecyclerView.VERTICAL, false)
        this.adapter = MovieAdapter(this)
        this.requireView().findViewById<RecyclerView>(R.id.rcv_search_movie).setHasFixedSize(true)
        this.requireView().findViewById<RecyclerView>(R.id.rcv_search_movie).adapter = adapter
        this.requireView().findViewById<RecyclerView>(R.id.rcv_search_movie).addOnScrollListener(SearchScrollListener(this))
        this.requireView().findViewById<EditText>(R.id.search_movies).setOnEditorActionListener(SearchEditorActionListener(this))
        this.requireView().findViewById<Button>(R.id.btn_search).setOnClickListener(SearchClickListener(2, this))

        // The observers are bound to the view lifecycle, so they stop receiving updates once the
        // view is destroyed.
        this.searchViewModel.getFanData().observe(this.viewLifecycleOwner, SearchFanDataObserver(this))
        this.searchViewModel.getMovies().observe(this.viewLifecycleOwner, SearchListObserver(this))
        this.mainViewModel.fanData.observe(this.viewLifecycleOwner, SearchStateObserver(this))
    }

    /**
     * Handles three codes and ignores all others. An entry is used only if placementId is non-null
     * and visible is exactly true, so a null visible counts as hidden.
     */
    private fun processFanAds(fanData: MutableList<FanData>) {
        for (fan in fanData) {
            when (fan.code) {
                "FAN01" -> {
                    if (fan.placementId != null && fan.visible == true) {
                        // Each FAN01 match builds a new banner 50 dp high, appends it to the
                        // bottom container and starts loading it.
                        val adView = AdView(requireContext(), fan.placementId, AdSize.BANNER_HEIGHT_50)
                        this.requireView().findViewById<LinearLayout>(R.id.ll_search_bottom_ads).addView(adView)
                        adView.loadAd()
                    }
                }

                "FAN03" -> {
                    if (fan.placementId != null && fan.visible == true) {
                        // Same FAN03 handling as the movie tab: store the entry, then let
                        // setupRecyclerView decide whether to insert the slot.
                        this.fanData = fan
                        this.setupRecyclerView()
                    }
                }

                "FAN06" -> {
                    if (fan.placementId != null && fan.visible == true) {
                        // A later FAN06 entry replaces any interstitial stored earlier.
                        this.interstitialAd = InterstitialAd(this.requireContext(), fan.placementId)
                        this.interstitialAd?.setAdListener(object: InterstitialAdListener {
                            override fun onInterstitialDisplayed(ad: Ad?) {}
                            override fun onAdLoaded(ad: Ad?) {}
                            override fun onAdClicked(ad: Ad?) {}
                            override fun onLoggingImpression(ad: Ad?) {}

                            // Starts loading a new ad as soon as the current one closes, so a
                            // fresh one can be shown next time.
                            override fun onInterstitialDismissed(ad: Ad?) {
                                interstitialAd?.loadAd()
                            }

                            override fun onError(ad: Ad?, adError: AdError?) {
                            }
                        })
                        // The listener is attached before this first load, so the reload on
                        // dismissal is already in place.
                        this.interstitialAd?.loadAd()
                    }
                }
            }
        }
    }

    /**
     * Proceeds only when ad data is stored, the adapter holds at most 3 items (0 if it is missing)
     * and no ad is visible; with 4 results it returns without change.
     */
    private fun setupRecyclerView() {
        if (fanData == null) return
        if ((adapter?.itemCount ?: 0) > 3) return
        if (adapter?.isAdVisible == true) return

        val layoutManager = GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false)
        layoutManager.spanSizeLookup = object: GridLayoutManager.SpanSizeLookup() {
            // Position 3 spans all 3 columns and every other position spans 1. Results 0 to 2 fill
            // row one, and the ad slot at position 3 fills row two alone.
            override fun getSpanSize(position: Int): Int = when (position) {
                3 -> 3
                else -> 1
            }
        }
        this.requireView().findViewById<RecyclerView>(R.id.rcv_search_movie).layoutManager = layoutManager
        this.requireView().findViewById<RecyclerView>(R.id.rcv_search_movie).setHasFixedSize(true)
        fanData?.let { adapter?.setFanData(it) }
    }

    /**
     * Opens the detail screen for the tapped movie; nothing happens while mainActivity is null.
     */
    override fun onItemClick(movieId: Int, position: Int) {
       mainActivity?.switchFragment(DetailFragment.Factory.buildTag(movieId), DetailFragment.Factory.newInstance(movieId))
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When shown again it only sets the current tag; it leaves the ads and the selected tab
        // unchanged, unlike the movie tab.
        if (!this.isHidden) {
            this.mainActivity?.currentTag = TAG
        }
    }

    private fun hideKeyboard() {
        // Hides the keyboard tied to the fragment view's window token; without a view, that token
        // is null.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the framework teardown so that the keyboard does not stay open after the user
        // leaves search.
        hideKeyboard()
    }

    companion object {
        fun getTag(): String = TAG

        val TAG: String = SearchFragment::class.java.name

        fun SearchFragment.loadNextPage() {
            hideKeyboard()
        }

        /**
         * Each search restarts from an empty adapter at page 1. The progress bar is shown and the
         * not-found text is hidden before the request goes out.
         */
        fun SearchFragment.performSearch() {
            adapter?.clearMovies()
            // Set here rather than in onActivityCreated, so taps only reach onItemClick after
            // the first search.
            adapter?.listener = this
            requireView().findViewById<ProgressBar>(R.id.searching).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.not_found_movie).visibility = View.GONE
            hideKeyboard()
            // Sends the field text as typed, with no trimming, as page 1 with 20 as the second
            // number.
            searchViewModel.search(requireView().findViewById<EditText>(R.id.search_movies).text.toString(), 1, 20)
        }

        /**
         * Because a companion object can access the outer class's private members, these
         * extensions can reach processFanAds and isLoadingMore.
         */
        fun SearchFragment.applyFanData(fanData: MutableList<FanData>) {
            this.processFanAds(fanData)
        }

        fun SearchFragment.setLoadingMore(loadingMore: Boolean) {
            this.isLoadingMore = loadingMore
        }
    }
}

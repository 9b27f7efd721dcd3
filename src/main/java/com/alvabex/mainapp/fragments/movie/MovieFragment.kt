/*
 * Shows a three-column grid of movies and loads them page by page from the movie view model.
 * onActivityCreated wires up the list, the search button, pull-to-refresh and three LiveData
 * observers, then clears the adapter and requests page 1. Ad settings come from the shared main
 * view model. A matching "FAN03" entry swaps in a layout manager that gives one grid slot the full
 * row width, and hands the entry to the adapter. Paging position lives in companion fields that
 * loadNextPage reads.
 */
package com.alvabex.mainapp.fragments.movie

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.alvabex.R
import com.alvabex.base.api.models.responses.FanData
import com.alvabex.base.ui.BottomNavigation
import com.alvabex.mainapp.activity.MainActivity
import com.alvabex.mainapp.fragments.detail.DetailFragment
import org.koin.androidx.scope.lifecycleScope
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.scope.getViewModel
import unnamed.MainViewModel
import unnamed.MovieAdapter
import unnamed.MovieFanDataObserver
import unnamed.MovieListObserver
import unnamed.MovieRefreshListener
import unnamed.MovieScrollListener
import unnamed.MovieSearchClickListener
import unnamed.MovieStateObserver
import unnamed.MovieViewModel

class MovieFragment : Fragment() {

    var adapter: MovieAdapter? = null
    var mainActivity: MainActivity? = null
    /**
     * Koin's shared view model lives in the activity's store, so this fragment sees the same ad
     * data as the activity; NONE skips locking, so the first read must happen on the main thread.
     */
    private val mainViewModel : MainViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel(MainViewModel::class, null, null)
    }
    /**
     * Owned by this fragment's Koin lifecycle scope, with the fragment as owner, rather than by
     * the activity.
     */
    private val movieViewModel: MovieViewModel by lifecycleScope.let { container ->
        lazy(LazyThreadSafetyMode.NONE) {
            container.getViewModel(this, MovieViewModel::class, null, null)
        }
    }
    var isLoadingMore : Boolean = false
    private var fanData: FanData? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_movie, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The host must be MainActivity; this unchecked cast throws ClassCastException otherwise.
        this.mainActivity = activity as MainActivity
        this.requireView().findViewById<AdView>(R.id.ads_banner).loadAd(AdRequest.Builder().build())
        this.mainActivity?.setAdsVisible(false)
        this.requireView().findViewById<TextView>(R.id.title_home).text = this.resources.getString(R.string.movies_tab)
        this.requireView().findViewById<RelativeLayout>(R.id.btn_search)
            .setOnClickListener(MovieSearchClickListener(this))

        this.requireView().findViewById<RecyclerView>(R.id.rcv_movies).layoutManager = GridLayoutManager(this.context, 3, RecyclerView.VERTICAL, false)
        this.adapter = MovieAdapter(this)
        // itemClickListener is declared further down, but property initializers run at
        // construction, so it is already non-null here.
        this.adapter?.listener = itemClickListener
        this.requireView().findViewById<RecyclerView>(R.id.rcv_movies).setHasFixedSize(true)
        this.requireView().findViewById<RecyclerView>(R.id.rcv_movies).adapter = adapter
        this.requireView().findViewById<RecyclerView>(R.id.rcv_movies).addOnScrollListener(MovieScrollListener(this))

        this.requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_data).setOnRefreshListener(MovieRefreshListener(this))

        // The observers are bound to the view lifecycle, so they detach when the view is destroyed
        // and are added again if the view is recreated.
        mainViewModel.fanData.observe(this.viewLifecycleOwner, MovieFanDataObserver(this))
        movieViewModel.getMovies().observe(this.viewLifecycleOwner, MovieListObserver(this))
        movieViewModel.getState().observe(this.viewLifecycleOwner, MovieStateObserver(this))

        this.adapter?.clearMovies()
        movieViewModel.loadMovies(1, 20)
    }

    private fun processFanAds(fanData: MutableList<FanData>) {
        for (fan in fanData) {
            if ("FAN03" == fan.code && fan.placementId != null && fan.visible == true) {
                this.fanData = fan
                this.setupRecyclerView()
            }
        }
    }

    /**
     * Proceeds only when ad data is stored, the list holds at most 3 items and no ad is shown yet.
     * A missing adapter counts as 0 items, and with 4 items the method returns without change.
     */
    private fun setupRecyclerView() {
        if (fanData == null) return
        if ((adapter?.itemCount ?: 0) > 3) return
        if (adapter?.isAdVisible == true) return

        val layoutManager = GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false)
        // Position 3 takes all 3 spans and every other position takes 1. Items 0 to 2 fill the
        // first row, position 3 sits alone on the second, and position 4 starts the third.
        layoutManager.spanSizeLookup = object: GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = when (position) {
                3 -> 3
                else -> 1
            }
        }
        this.requireView().findViewById<RecyclerView>(R.id.rcv_movies).layoutManager = layoutManager
        this.requireView().findViewById<RecyclerView>(R.id.rcv_movies).setHasFixedSize(true)
        fanData?.let { adapter?.setFanData(it) }
    }

    /**
     * Opens the detail screen for the tapped movie, with a tag built from its id; does nothing if
     * mainActivity is null.
     */
    private val itemClickListener = object: MovieAdapter.Listener {
        override fun onItemClick(movieId: Int, position: Int) {
           mainActivity?.switchFragment(DetailFragment.Factory.buildTag(movieId), DetailFragment.Factory.newInstance(movieId))
        }
    }

    fun loadNextPage() {
        // With both counters at 0, as at start, nothing loads; with currentPage 2 and totalPages 5
        // it requests page 3.
        if (currentPage < totalPages) {
            isLoadingMore = true
            movieViewModel.loadMovies(currentPage + 1, 20)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView();
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // isHidden equals the hidden argument here. When the tab is shown again, it sets itself as
        // the current tag, hides the activity ads and selects the movies tab.
        if (!this.isHidden) {
            this.mainActivity?.currentTag = TAG
            this.mainActivity?.setAdsVisible(false)
            this.mainActivity?.selectTab(BottomNavigation.Tab.MOVIES_TAB)
        }
    }

    companion object {
        val TAG: String = MovieFragment::class.java.name
        fun getTag(): String = TAG
        /**
         * Companion fields, so every MovieFragment instance shares one paging position.
         */
        var currentPage : Int = 0
        var totalPages : Int = 0
    }

    /**
     * Member extensions: these are callable only where a MovieFragment is also in scope as the
     * dispatch receiver, such as inside this class.
     */
    fun MovieFragment.reloadMovies() {
        this.adapter?.clearMovies()
        this.movieViewModel.loadMovies(1, 20)
    }

    fun MovieFragment.applyFanData(fanData: MutableList<FanData>) {
        this.processFanAds(fanData)
    }

    fun MovieFragment.setLoadingMore(loadingMore: Boolean) {
        this.isLoadingMore = loadingMore
    }
}

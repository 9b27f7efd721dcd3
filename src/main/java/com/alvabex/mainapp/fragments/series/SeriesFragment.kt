/*
 * Hosts the Series tab. It inflates the shared movie layout, wires a three-column grid of
 * MovieAdapter to the MovieViewModel qualified as "seri", and loads page 1 of 20 items. The
 * observers and listeners it attaches each receive the fragment itself, which is why currentPage,
 * totalPages, isLoading and the load methods are public. loadNextPage asks for the next page only
 * while currentPage is below totalPages. Shared fan data can turn position 3 into a full-row ad
 * cell, and each time the fragment is shown again it re-marks its tab and hides the activity's
 * ads.
 */
package com.alvabex.mainapp.fragments.series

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
import org.koin.core.qualifier.named
import unnamed.MainViewModel
import unnamed.MovieAdapter
import unnamed.MovieFanDataObserver
import unnamed.MovieListObserver
import unnamed.MovieRefreshListener
import unnamed.MovieScrollListener
import unnamed.MovieSearchClickListener
import unnamed.MovieViewModel
import unnamed.SeriesErrorObserver

/** The Series tab: MovieFragment's grid, paging, refresh and FAN03 ad cell, over the 'seri' list. */
class SeriesFragment : Fragment() {

    var adapter: MovieAdapter? = null
    var mainActivity: MainActivity? = null
    /**
     * This is the activity's shared MainViewModel, so the fan data observed below is the
     * activity's. NONE skips locking, so it must only be read on the main thread.
     */
    private val mainViewModel: MainViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel(MainViewModel::class, null, null)
    }
    private val seriesViewModel: MovieViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The "seri" qualifier picks the definition built with "seri"; the unqualified definition
        // would give the "phim-le" list instead.
        lifecycleScope.getViewModel(this, MovieViewModel::class, named("seri"), null)
    }
    /**
     * Both counters start at 0, so loadNextPage does nothing until a page has filled them in.
     */
    var currentPage = 0
    var totalPages = 0
    /** Set while a next page loads. */
    var isLoading = false
        private set

    /**
     * fragment_movie is the same layout the movie list uses; only the title text set below tells
     * the two tabs apart.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_movie, container, false)

    /**
     * The activity cast throws if this fragment is hosted by anything other than MainActivity.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mainActivity = activity as MainActivity
        val view = requireView()
        view.findViewById<AdView>(R.id.ads_banner).loadAd(AdRequest.Builder().build())
        // The activity's own ads are hidden here and again in onHiddenChanged whenever the tab is
        // shown.
        mainActivity?.setAdsVisible(false)
        view.findViewById<TextView>(R.id.title_home).text = resources.getString(R.string.series_tab)
        view.findViewById<RelativeLayout>(R.id.btn_search).setOnClickListener(MovieSearchClickListener(this))

        adapter = MovieAdapter(this)
        adapter?.listener = object : MovieAdapter.Listener {
            override fun onItemClick(movieId: Int, position: Int) {
                // Each movie id gets its own fragment tag from DetailFragment.Factory.buildTag.
                mainActivity?.switchFragment(DetailFragment.Factory.buildTag(movieId), DetailFragment.Factory.newInstance(movieId))
            }
        }
        val list = view.findViewById<RecyclerView>(R.id.rcv_movies)
        // This three-column manager stays in place until applyFanData swaps in one with a span
        // lookup.
        list.layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        // Fixed size tells RecyclerView that adapter changes never alter its own dimensions.
        list.setHasFixedSize(true)
        list.adapter = adapter
        list.addOnScrollListener(MovieScrollListener(this))
        view.findViewById<SwipeRefreshLayout>(R.id.refresh_data).setOnRefreshListener(MovieRefreshListener(this))

        mainViewModel.fanData.observe(viewLifecycleOwner, MovieFanDataObserver(this))
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed, not
        // when the fragment is.
        seriesViewModel.getMovies().observe(viewLifecycleOwner, MovieListObserver(this))
        seriesViewModel.getState().observe(viewLifecycleOwner, SeriesErrorObserver(this))
        // Runs after the observers are attached and starts the first load, page 1 of 20.
        reloadMovies()
    }

    /** A visible FAN03 entry makes position 3 a full-width ad cell, as in MovieFragment. */
    fun applyFanData(fanData: List<FanData>) {
        val fan = fanData.firstOrNull { it.code == "FAN03" && it.placementId != null && it.visible == true } ?: return
        if ((adapter?.itemCount ?: 0) > 3) return
        if (adapter?.isAdVisible == true) return
        // A fresh manager is built each time; its lookup gives position 3 all three spans and
        // every other position one span.
        val layoutManager = GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = if (position == 3) 3 else 1
        }
        requireView().findViewById<RecyclerView>(R.id.rcv_movies).layoutManager = layoutManager
        adapter?.setFanData(fan)
    }

    fun reloadMovies() {
        // Empties the adapter before asking for page 1 of 20.
        adapter?.clearMovies()
        seriesViewModel.loadMovies(1, 20)
    }

    /**
     * With currentPage 2 and totalPages 5 this requests page 3. At currentPage 5 nothing is
     * requested and isLoading stays as it was. This method does not itself check isLoading.
     */
    fun loadNextPage() {
        if (currentPage < totalPages) {
            setLoading(true)
            seriesViewModel.loadMovies(currentPage + 1, 20)
        }
    }

    /**
     * isLoading's setter is private, so this method is the only way for outside code to change it.
     */
    fun setLoading(show: Boolean) {
        isLoading = show
    }

    /**
     * This runs on both show and hide; only when the fragment becomes visible does it record its
     * tag, hide the activity's ads and mark the Series tab.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isHidden) {
            mainActivity?.currentTag = TAG
            mainActivity?.setAdsVisible(false)
            mainActivity?.selectTab(BottomNavigation.Tab.SERIES_TAB)
        }
    }

    companion object {
        /**
         * The tag is the class's fully qualified name.
         */
        val TAG: String = SeriesFragment::class.java.name
    }
}

/*
 * Builds the home screen: a banner slider that advances on its own, a vertical category list and
 * three horizontal rows of top movies, latest movies and latest series, plus a footer AdMob banner
 * and optional Audience Network ads. onActivityCreated wires views, adapters and scroll listeners,
 * subscribes helper observers to the fragment's HomeViewModel and the activity-shared
 * MainViewModel, then calls reloadAll to ask for fresh data. Those observers and listeners are
 * built with the fragment itself, so they can reach its public adapters, page fields and methods
 * such as showBanners, filterCategoriesWithMovies and addFanAds. Item clicks in any row ask
 * MainActivity to switch to a DetailFragment for that movie id.
 */
package com.alvabex.mainapp.fragments.home

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.facebook.ads.AdSize
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.alvabex.R
import com.alvabex.base.api.models.responses.BannerResponse
import com.alvabex.base.api.models.responses.Categories
import com.alvabex.base.api.models.responses.FanData
import com.alvabex.base.ui.BottomNavigation
import com.alvabex.mainapp.activity.MainActivity
import com.alvabex.mainapp.fragments.detail.DetailFragment
import org.koin.androidx.scope.lifecycleScope
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.scope.viewModel
import unnamed.BannerAdapter
import unnamed.CarouselPageTransformer
import unnamed.CategoryAdapter
import unnamed.HomeViewModel
import unnamed.IndexedObserver
import unnamed.LatestMoviesScrollListener
import unnamed.LatestSeriesScrollListener
import unnamed.MainViewModel
import unnamed.MovieAdapter
import unnamed.BannersObserver
import unnamed.CategoriesObserver
import unnamed.FanDataObserver
import unnamed.MovieListObserver
import unnamed.ReloadObserver
import unnamed.RefreshListener
import unnamed.SearchClickListener
import unnamed.TopMoviesScrollListener

class HomeFragment() : Fragment(), MovieAdapter.Listener {

    companion object {
        /**
         * Written back as the activity's current tag whenever the fragment is shown again.
         */
        val TAG: String = HomeFragment::class.java.name
    }

    /**
     * Null until the first non-empty banner list arrives and again after onDestroyView;
     * showBanners treats null as the signal to set up the slider.
     */
    var bannerAdapter: BannerAdapter? = null
    /**
     * Host activity, set in onActivityCreated; before that it is null, so click handlers and the
     * scroll task do nothing.
     */
    private var activity: MainActivity? = null
    var categoryAdapter: CategoryAdapter? = null
    var topMoviesAdapter: MovieAdapter? = null
    var latestMoviesAdapter: MovieAdapter? = null
    var latestSeriesAdapter: MovieAdapter? = null
    /**
     * Koin view model tied to this fragment's lifecycle scope, while mainViewModel is shared with
     * the host activity and supplies the fan ad data.
     */
    val homeViewModel: HomeViewModel by lifecycleScope.viewModel(this)
    val mainViewModel: MainViewModel by sharedViewModel()

    val bannerListener = object : BannerAdapter.Listener {
    }
    /**
     * Each row has its own listener object, but all three and the fragment's own onItemClick open
     * the detail screen for the clicked movie id and ignore position.
     */
    val topMoviesListener: MovieAdapter.Listener = object : MovieAdapter.Listener {
        override fun onItemClick(movieId: Int, position: Int) {
            activity?.switchFragment(DetailFragment.buildTag(movieId), DetailFragment.newInstance(movieId))
        }
    }
    val latestMoviesListener: MovieAdapter.Listener = object : MovieAdapter.Listener {
        override fun onItemClick(movieId: Int, position: Int) {
            activity?.switchFragment(DetailFragment.buildTag(movieId), DetailFragment.newInstance(movieId))
        }
    }
    val latestSeriesListener: MovieAdapter.Listener = object : MovieAdapter.Listener {
        override fun onItemClick(movieId: Int, position: Int) {
            activity?.switchFragment(DetailFragment.buildTag(movieId), DetailFragment.newInstance(movieId))
        }
    }

    /**
     * Page counters for the three rows, starting at 0; this class never changes them, and
     * reloadAll starts each list load at 1 directly.
     */
    var topMoviesPage = 0
    var topMoviesLastPage = 0
    var latestMoviesPage = 0
    var latestMoviesLastPage = 0
    var latestSeriesPage = 0
    var latestSeriesLastPage = 0

    /**
     * Set as the category adapter's listener in onActivityCreated, so clicks reported by the
     * category list open DetailFragment for that id.
     */
    override fun onItemClick(movieId: Int, position: Int) {
        activity?.switchFragment(DetailFragment.buildTag(movieId), DetailFragment.newInstance(movieId))
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        return layoutInflater.inflate(R.layout.fragment_home, viewGroup, false)
    }

    /**
     * Requests banners and categories, then empties the three rows before their loads start again
     * from 1, so new results land in empty adapters instead of after earlier items.
     */
    fun reloadAll() {
        homeViewModel.loadBanners()
        homeViewModel.loadCategories(10)

        latestMoviesAdapter?.clear()
        latestSeriesAdapter?.clear()
        topMoviesAdapter?.clear()

        homeViewModel.loadTopMovies(1, 20)
        homeViewModel.loadLatestMovies(1, 20)
        homeViewModel.loadLatestSeries(1, 20)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Throws ClassCastException if the host is not MainActivity; every later activity call
        // relies on this cast.
        activity = getActivity() as MainActivity

        val adRequest = AdRequest.Builder().build()
        // Loads the footer banner in this layout and hides the activity's own ad slot while home
        // is visible.
        requireView().findViewById<AdView>(R.id.ads_footer_home).loadAd(adRequest)
        activity?.setAdsVisible(false)

        val titleHome = this.requireView().findViewById<TextView>(R.id.title_home)
        titleHome.text = this@HomeFragment.resources.getString(R.string.home)

        val btnSearch = this.requireView().findViewById<RelativeLayout>(R.id.btn_search)
        btnSearch.setOnClickListener(SearchClickListener(this@HomeFragment) )

        val categoryRecycler = requireView().findViewById<RecyclerView>(R.id.rcv_category)
        val layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)
        categoryRecycler.layoutManager = layoutManager
        // Nested scrolling is turned off on every list so the outer layout handles vertical
        // scrolling.
        categoryRecycler.isNestedScrollingEnabled = false
        // getContext()!! throws if the fragment is detached; the same holds for the other adapter
        // constructors below.
        categoryAdapter = CategoryAdapter(getContext()!!)
        this@HomeFragment.requireView().findViewById<RecyclerView>(R.id.rcv_category).adapter = categoryAdapter
        categoryAdapter?.listener = this@HomeFragment

        val refreshData = requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_data)
        refreshData.setOnRefreshListener( RefreshListener(this@HomeFragment) )

        val latestMovieRecycler = requireView().findViewById<RecyclerView>(R.id.rcv_latest_movies)
        latestMovieRecycler.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        latestMovieRecycler.isNestedScrollingEnabled = false
        latestMoviesAdapter = MovieAdapter(getContext()!!)
        latestMoviesAdapter?.listener = latestMoviesListener
        this@HomeFragment.requireView().findViewById<RecyclerView>(R.id.rcv_latest_movies).adapter = latestMoviesAdapter
        // Each row gets its own scroll listener class, constructed with the fragment.
        this@HomeFragment.requireView().findViewById<RecyclerView>(R.id.rcv_latest_movies).addOnScrollListener( LatestMoviesScrollListener(this@HomeFragment) )

        val latestSerRecycler = this.requireView().findViewById<RecyclerView>(R.id.rcv_latest_seri_movies)
        latestSerRecycler.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        latestSerRecycler.isNestedScrollingEnabled = false
        latestSeriesAdapter = MovieAdapter(getContext()!!)
        latestSeriesAdapter?.listener = latestSeriesListener
        this@HomeFragment.requireView().findViewById<RecyclerView>(R.id.rcv_latest_seri_movies).adapter = latestSeriesAdapter
        this@HomeFragment.requireView().findViewById<RecyclerView>(R.id.rcv_latest_seri_movies).addOnScrollListener( LatestSeriesScrollListener(this@HomeFragment) )

        val topMovieRecycler = this.requireView().findViewById<RecyclerView>(R.id.rcv_top_movies)
        topMovieRecycler.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        topMovieRecycler.isNestedScrollingEnabled = false
        topMoviesAdapter = MovieAdapter(getContext()!!)
        topMoviesAdapter?.listener = topMoviesListener
        this@HomeFragment.requireView().findViewById<RecyclerView>(R.id.rcv_top_movies).adapter = topMoviesAdapter
        this@HomeFragment.requireView().findViewById<RecyclerView>(R.id.rcv_top_movies).addOnScrollListener( TopMoviesScrollListener(this@HomeFragment) )

        homeViewModel.reloadEvent().observe(viewLifecycleOwner, ReloadObserver(this@HomeFragment) )
        homeViewModel.categories().observe(viewLifecycleOwner, CategoriesObserver(this@HomeFragment) )
        homeViewModel.banners().observe(viewLifecycleOwner, BannersObserver(this@HomeFragment) )
        // Top and latest movies share IndexedObserver, told apart by index 0 and 1, while latest
        // series has its own observer class; all are bound to viewLifecycleOwner so they stop when
        // the view is destroyed.
        homeViewModel.topMovies().observe(viewLifecycleOwner, IndexedObserver(0, this@HomeFragment) )
        homeViewModel.latestMovies().observe(viewLifecycleOwner, IndexedObserver(1, this@HomeFragment) )
        homeViewModel.latestSeries().observe(viewLifecycleOwner, MovieListObserver(this@HomeFragment) )

        mainViewModel.fanData.observe(viewLifecycleOwner, FanDataObserver(this@HomeFragment) )
        // Any error emission from the home view model shows the activity's notice dialog.
        homeViewModel.errors.observe(viewLifecycleOwner, Observer { activity?.showNoticeDialog() })

        // Runs after every observer is registered, so the first results reach them.
        reloadAll()
    }

    /**
     * An empty list returns without touching the slider or its adapter, so any banners already
     * shown stay on screen.
     */
    fun showBanners(banners: List<BannerResponse>) =
        if(banners.size  == 0) Unit else {
            // The slider is configured once per view; later calls only swap the data, so the scroll
            // task is never posted twice.
            if (bannerAdapter == null) {
                bannerAdapter = BannerAdapter(this.getContext()!!)

                // Turning off child clipping, a 5-pixel page margin and keeping 3 pages loaded on
                // each side let neighbouring pages stay drawn around the current one for the
                // carousel transformer.
                requireView().findViewById<ViewPager>(R.id.banner_slider).clipChildren = false

                requireView().findViewById<ViewPager>(R.id.banner_slider).pageMargin = 5

                requireView().findViewById<ViewPager>(R.id.banner_slider).offscreenPageLimit = 3

                requireView().findViewById<ViewPager>(R.id.banner_slider).setPageTransformer(false, CarouselPageTransformer(
                    getContext()!!,
                    requireView().findViewById<ViewPager>(R.id.banner_slider)
                ))

                requireView().findViewById<ViewPager>(R.id.banner_slider).adapter = bannerAdapter

                bannerAdapter?.listener = bannerListener

                // The first automatic advance comes 3 seconds after setup; bannerScrollTask then
                // reposts itself.
                handler.postDelayed(bannerScrollTask, 3000)
            }

            bannerAdapter?.banners = banners
            bannerAdapter?.notifyDataSetChanged()
        }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the pending task ends the loop; otherwise it would call requireView after the
        // view is gone and throw IllegalStateException.
        handler.removeCallbacks(bannerScrollTask)
        // A recreated view sets up its new slider again.
        bannerAdapter = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Runs each time the fragment is shown again, restoring the current tag, the selected tab,
        // the bottom navigation and the activity ad.
        if (!isHidden) {
            activity?.currentTag = HomeFragment.TAG
            activity?.setAdsVisible(false)
            activity?.selectTab(BottomNavigation.Tab.HOME_TAB)
        }
    }

    /**
     * Keeps, in order, only categories whose movies list is non-null and non-empty; for example A
     * with 3 movies, B with null and C with none gives just [A]. An empty input returns an empty
     * list.
     */
    fun filterCategoriesWithMovies(list: List<Categories>): List<Categories> {
        val arrayList = ArrayList<Categories>()

        val iterator = list.iterator()

        while (iterator.hasNext()) {
            val categories: Categories = iterator.next()
            var hasMovies = false
            // Elvis binds tighter than the comparison, so a null list counts as size 0.
            if (categories.movies?.size ?: 0 > 0) {
                hasMovies = true
            }
            if (hasMovies) {
                arrayList.add(categories)
            }
        }
        return arrayList
    }

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    val handler = Handler()

    // Advances the banner slider every 3 seconds, wrapping back to the first page.
    val bannerScrollTask: Runnable = object : Runnable {
        override fun run() {
            activity?.runOnUiThread {
                // With 4 pages, item 3 wraps back to 0 and item 1 moves to 2.
                val currentItem = requireView().findViewById<ViewPager>(R.id.banner_slider).getCurrentItem()

                requireView().findViewById<ViewPager>(R.id.banner_slider).setCurrentItem(
                    if (currentItem == (requireView().findViewById<ViewPager>(R.id.banner_slider).adapter?.count ?: 0) - 1) 0 else requireView().findViewById<ViewPager>(R.id.banner_slider).currentItem + 1
                )

                // Reposting happens inside runOnUiThread, so if activity is null the loop ends.
                handler.postDelayed(this, 3000)
            }
        }
    }

    /**
     * Only entries with code FAN02, a non-null placementId and visible set to true become Audience
     * Network rectangle ads of height 250 appended to the home banner container; other codes are
     * skipped. Earlier views are never removed, so repeated calls or duplicate entries add more
     * ads.
     */
    fun addFanAds(list: List<FanData>) {
        for (fanData in list) {
            when(fanData.code) {
                "FAN02" -> {
                    val placementId = fanData.placementId
                    if (placementId != null && fanData.visible == true) {
                        val fanAd = com.facebook.ads.AdView(requireContext(), placementId, AdSize.RECTANGLE_HEIGHT_250)
                        requireView().findViewById<LinearLayout>(R.id.ll_home_banner1).addView(fanAd)
                        fanAd.loadAd()
                    }
                }
            }
        }
    }
}

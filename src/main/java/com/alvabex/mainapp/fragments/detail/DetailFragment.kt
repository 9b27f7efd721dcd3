/*
 * Shows one movie's detail screen: it reads the movie id from its arguments, asks the movie view
 * model to load the detail, suggestions and an announcement, and feeds the results to adapters
 * through LiveData observers bound to the view lifecycle. Pressing watch filters, sorts and groups
 * the detail's servers, then opens a language dialog when there are several languages and a server
 * dialog otherwise. Choosing a server starts an iframe or a native player activity. Suggestion
 * taps open a new instance of this fragment, season taps load that season's first episode, and
 * report taps confirm before sending an error report. Ad placement data from the shared view model
 * decides which banner or native ad fills the mid and bottom slots.
 */
package com.alvabex.mainapp.fragments.detail

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdIconView
import com.facebook.ads.AdListener
import com.facebook.ads.AdOptionsView
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.alvabex.R
import com.alvabex.base.api.models.responses.DetailResponse
import com.alvabex.base.api.models.responses.Episode
import com.alvabex.base.api.models.responses.FanData
import com.alvabex.base.api.models.responses.Server
import com.alvabex.mainapp.activity.MainActivity
import com.alvabex.mainapp.activity.ifameplayer.IfamePlayerActivity
import com.alvabex.mainapp.activity.player.PlayerActivity

import org.koin.androidx.scope.lifecycleScope
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.scope.getViewModel

import unnamed.AnnounceObserver
import unnamed.DetailDisplayObserver
import unnamed.ErrorsObserver
import unnamed.FanDataObserver
import unnamed.InterstitialAdListener
import unnamed.LanguageAdapter
import unnamed.MainViewModel
import unnamed.MovieDetailViewModel
import unnamed.SeasonListAdapter
import unnamed.SeasonObserver
import unnamed.SeasonSpinnerAdapter
import unnamed.ServerAdapter
import unnamed.ServerComparator
import unnamed.SpinnerSelectionListener
import unnamed.SuggestAdapter
import unnamed.SuggestionsObserver

/**
 * Keeps dialogs, adapters and ad data as fields so the listeners below and the observers
 * registered in onActivityCreated can share them. handleDetailResponse and the dialog listeners
 * act only through these references, so nothing opens before onActivityCreated has built the
 * dialogs.
 */
@Suppress("DEPRECATION")
class DetailFragment : Fragment() {

    // The scope is resolved when the fragment is constructed, the view model on first use
    val movieViewModel: MovieDetailViewModel by lifecycleScope.let { scope ->
        lazy(LazyThreadSafetyMode.NONE) {
            // Uses this fragment as the owner inside the lifecycle scope. With
            // LazyThreadSafetyMode.NONE the value is not synchronised, so it must first be read
            // from a single thread.
            scope.getViewModel(this, MovieDetailViewModel::class, null, null)
        }
    }
    private val appViewModel: MainViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The shared view model comes from the host activity's scope, so ad visibility and ad
        // placement data are common to other screens of that activity.
        getSharedViewModel(MainViewModel::class, null, null)
    }
    /**
     * Set by a cast in onActivityCreated, which throws ClassCastException if the host is not a
     * MainActivity.
     */
    var mainActivity: MainActivity? = null

    /**
     * The server and language dialogs and their adapters are built once in onActivityCreated.
     * onDestroyView cancels the dialogs but keeps these references, so a recreated view reuses
     * them.
     */
    private var serverAdapter: ServerAdapter? = null
    private var serverDialog: Dialog? = null
    private var languageAdapter: LanguageAdapter? = null
    private var languageDialog: Dialog? = null
    var suggestAdapter: SuggestAdapter? = null
    var seasonSpinnerAdapter: SeasonSpinnerAdapter? = null
    var seasonListAdapter: SeasonListAdapter? = null
    /**
     * Compared against "phim-le" and "seri" to choose server-tap handling, watch-button behaviour
     * and which mid ad is shown. While it is null, showMidBannerAd shows nothing.
     */
    var category: String? = null
    /**
     * Latest visible FAN04 and FAN05 entries, stored by loadFanAds and read by showMidBannerAd.
     */
    private var bannerAdData: FanData? = null
    private var nativeAdData: FanData? = null

    /**
     * Created in onActivityCreated. The suggestion listener reads it, and reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var interstitialAd: InterstitialAd

    private val serverClickListener = object : ServerAdapter.OnServerClickListener {
        override fun onClick(dataServer: Server) {
            serverDialog?.dismiss()
            // For "phim-le" the player starts only while the shared adsVisible value is true. When
            // that value is false or null, the tap only closes the dialog.
            if (category == "phim-le") {
                if (appViewModel.adsVisible.value == true) {
                    this@DetailFragment.launchPlayer(dataServer)
                }
            } else {
                launchPlayer(dataServer)
            }
        }

        // The picker closes first, so the confirmation dialog is the only one showing.
        override fun onReportClick(dataServer: Server) {
            serverDialog?.dismiss()
            showReportDialog(dataServer)
        }
    }

    private val languageClickListener = object : LanguageAdapter.OnLanguageClickListener {
        // Gives the server dialog only the chosen language's servers, which makes picking a server
        // a two-step flow after the language dialog.
        override fun onLanguageClicked(languageType: String, servers: List<Server>) {
            languageDialog?.dismiss()
            serverAdapter?.servers = servers
            serverAdapter?.notifyDataSetChanged()
            serverDialog?.show()
        }

    }

    private val movieClickListener = object : SuggestAdapter.OnSuggestClickListener {
        // Every branch replaces the content with a new detail fragment for movieId. When ads are
        // visible and the interstitial has loaded, the interstitial is shown first. activity!!
        // throws if the fragment is detached.
        override fun onClick(movieSlug: String, movieId: Int, movieName: String) {
            if (appViewModel.adsVisible.value == true) {
                if (interstitialAd.isLoaded) {
                    interstitialAd.show()
                    replaceFragment(
                        fragmentTag = buildTag(movieId),
                        mainView = R.id.layout_main,
                        fragmentManager = activity!!.supportFragmentManager,
                        backStackTag = MainActivity.STR_BACK_STACK_ROOT_TAG,
                        fragment = newInstance(movieId)
                    )
                } else {
                    replaceFragment(
                        fragmentTag = buildTag(movieId),
                        mainView = R.id.layout_main,
                        fragmentManager = activity!!.supportFragmentManager,
                        backStackTag = MainActivity.STR_BACK_STACK_ROOT_TAG,
                        fragment = newInstance(movieId)
                    )
                }
            } else {
                replaceFragment(
                    fragmentTag = buildTag(movieId),
                    mainView = R.id.layout_main,
                    fragmentManager = activity!!.supportFragmentManager,
                    backStackTag = MainActivity.STR_BACK_STACK_ROOT_TAG,
                    fragment = newInstance(movieId)
                )
            }
        }
    }

    private val seasonClickListener = object : SeasonListAdapter.OnSeasonClickListener {
        override fun onClick(episodes: List<Episode>) {
            // An empty season list is ignored. For a non-empty one, the first episode's id is
            // loaded, and a null id throws through the !! operator.
            if (episodes.isNotEmpty()) {
                val initialEpisode: Episode = episodes[0]
                movieViewModel.loadEpisodeDetail(initialEpisode.id!!)
            }
        }
    }

    /**
     * The default argument is evaluated on each call, so the watch button always uses the latest
     * detail value.
     */
    fun handleDetailResponse(movieDetail: DetailResponse? = movieViewModel.detail.value) {
        // Servers with a null or empty url are dropped first. sortedWith is stable, so after the
        // three passes ServerComparator(2) sets the main order, ServerComparator(1) breaks its
        // ties and ServerComparator(0) breaks the rest.
        val safeDataServers: List<Server> = movieDetail?.servers
            ?.filter { !it.url.isNullOrEmpty() }
            ?.sortedWith(ServerComparator(0))
            ?.sortedWith(ServerComparator(1))
            ?.sortedWith(ServerComparator(2))
            ?.let {
                if (it.isNotEmpty()) it else ArrayList<Server>()
            } ?: ArrayList()
        // LinkedHashMap keeps languages in first-seen order of the sorted list, and each list
        // keeps the sorted order. A null language is its own key. Example: servers in languages A,
        // B, A give {A: [first, third], B: [second]}.
        val serversByLanguage: MutableMap<String?, MutableList<Server>>? =
            if (safeDataServers.isNotEmpty()) {
                LinkedHashMap<String?, MutableList<Server>>().apply {
                    for (server in safeDataServers) {
                        getOrPut(server.language) { ArrayList() }.add(server)
                    }
                }
            } else null
        // A null map counts as one language, so the language dialog opens only for two or more
        // languages. A single language falls through to the server dialog with the whole list, and
        // nothing opens when no server is left or the dialogs do not exist yet.
        if (languageDialog != null && (serversByLanguage?.size ?: 1) > 1) {
            if (serversByLanguage != null) {
                languageAdapter?.serversByLanguage = serversByLanguage
                languageAdapter?.notifyDataSetChanged()
            }
            languageDialog?.show()
        } else if (serverDialog != null && safeDataServers.isNotEmpty()) {
            serverAdapter?.servers = safeDataServers
            serverAdapter?.notifyDataSetChanged()
            serverDialog?.show()
        }
    }


    /**
     * Fills the mid slot from the stored ad data. For category "seri" it shows a 90-high banner
     * from bannerAdData and hides the native layout; for any other non-null category it loads a
     * native ad from nativeAdData and hides the banner container. It needs the view to exist,
     * since requireView throws otherwise.
     */
    fun showMidBannerAd() {
        if (category != null) {
            if (category == "seri") {
                if (this.bannerAdData?.placementId != null && this.bannerAdData?.visible == true) {
                    // FAN04: mid banner
                    val adView = AdView(
                        requireContext(),
                        bannerAdData?.placementId,
                        AdSize.BANNER_HEIGHT_90
                    )
                    // Every callback is empty, so a failed or successful load changes nothing on
                    // screen.
                    val adListener: AdListener = object : AdListener {
                        override fun onError(ad: Ad?, adError: AdError?) {
                        }

                        override fun onAdLoaded(ad: Ad?) {
                        }

                        override fun onAdClicked(ad: Ad?) {
                        }

                        override fun onLoggingImpression(ad: Ad?) {
                        }
                    }
                    adView.setAdListener(adListener)
                    requireView().findViewById<LinearLayout>(R.id.ll_detail_mid_banner).visibility =
                        View.VISIBLE
                    // A repeated call replaces the earlier banner instead of adding a second one.
                    requireView().findViewById<LinearLayout>(R.id.ll_detail_mid_banner).removeAllViews()
                    requireView().findViewById<LinearLayout>(R.id.ll_detail_mid_banner).addView(adView)
                    adView.loadAd()
                    // Only one of the two mid slots stays visible at a time.
                    requireView().findViewById<NativeAdLayout>(R.id.native_ads).visibility =
                        View.GONE
                }
            } else if (this.nativeAdData?.placementId != null && this.nativeAdData?.visible == true) {
                // The native layout is made visible before loading, so it stays empty until
                // onAdLoaded fills it.
                requireView().findViewById<LinearLayout>(R.id.ll_detail_mid_banner).visibility =
                    View.GONE
                requireView().findViewById<NativeAdLayout>(R.id.native_ads).visibility =
                    View.VISIBLE
                val nativeAd = NativeAd(context, nativeAdData?.placementId)
                nativeAd.setAdListener(object : NativeAdListener {
                    override fun onMediaDownloaded(ad: Ad) {
                        // Native ad finished downloading all assets
                    }

                    override fun onError(ad: Ad?, adError: AdError?) {
                        // Native ad failed to load
                    }

                    override fun onAdLoaded(ad: Ad) {
                        // Native ad is loaded and ready to be displayed
                        if (this@DetailFragment.isDetached || this@DetailFragment.view == null) {
                            // The load can finish after the view is gone, and returning here keeps
                            // the requireView calls below from throwing.
                            return
                        }
                        if (nativeAd != ad) {
                            // A callback for any other ad object is ignored, so only the ad
                            // created in this call fills the layout.
                            return
                        }
                        // Unregister last ad
                        nativeAd.unregisterView()
                        // Add the Ad view into the ad container.
                        val inflater =
                            LayoutInflater.from(this@DetailFragment.context)
                        // Inflate the Ad view.
                        val adView = inflater.inflate(
                            R.layout.native_ads_layout,
                            requireView().findViewById(R.id.native_ads),
                            false
                        ) as LinearLayout
                        // Replaces the view of an earlier native ad instead of adding a second one.
                        requireView().findViewById<NativeAdLayout>(R.id.native_ads).removeAllViews()
                        requireView().findViewById<NativeAdLayout>(R.id.native_ads).addView(
                            adView
                        )
                        // Add the AdOptionsView
                        val adChoicesContainer =
                            adView.findViewById<LinearLayout>(R.id.ad_choices_container)
                        val adOptionsView = AdOptionsView(
                            this@DetailFragment.context,
                            nativeAd,
                            requireView().findViewById<NativeAdLayout>(R.id.native_ads)
                        )
                        adChoicesContainer.removeAllViews()
                        // Clearing the container first keeps a single options view at index 0 when
                        // the layout is filled again.
                        adChoicesContainer.addView(adOptionsView, 0)

                        // Create native UI using the ad metadata.
                        val nativeAdIcon =
                            adView.findViewById<AdIconView>(R.id.native_ad_icon)
                        val nativeAdTitle =
                            adView.findViewById<TextView>(R.id.native_ad_title)
                        val nativeAdMedia =
                            adView.findViewById<MediaView>(R.id.native_ad_media)
                        val nativeAdSocialContext =
                            adView.findViewById<TextView>(R.id.native_ad_social_context)
                        val nativeAdBody = adView.findViewById<TextView>(R.id.native_ad_body)
                        val nativeAdCallToAction =
                            adView.findViewById<Button>(R.id.native_ad_call_to_action)

                        // Set the Text.
                        nativeAdTitle.text =
                            if (nativeAd.advertiserName != null) nativeAd.advertiserName else ""
                        nativeAdBody.text =
                            if (nativeAd.adBodyText != null) nativeAd.adBodyText else ""
                        nativeAdSocialContext.text =
                            if (nativeAd.adSocialContext != null) nativeAd.adSocialContext else ""
                        nativeAdCallToAction.visibility =
                            if (nativeAd.hasCallToAction()) View.VISIBLE else View.GONE
                        nativeAdCallToAction.text =
                            if (nativeAd.adCallToAction != null) nativeAd.adCallToAction else ""
                        val sponsoredLabel =
                            adView.findViewById<TextView>(R.id.native_ad_sponsored_label)

                        sponsoredLabel.text =
                            if (nativeAd.sponsoredTranslation != null) nativeAd.sponsoredTranslation else ""

                        // Register the Title and CTA button to listen for clicks.
                        val clickableViews =
                            ArrayList<View>()
                        clickableViews.add(
                            adView.findViewById<TextView>(
                                R.id.native_ad_title
                            )
                        )
                        clickableViews.add(
                            adView.findViewById<Button>(
                                R.id.native_ad_call_to_action
                            )
                        )
                        // Binds the media view, the icon and the title and button views to the ad,
                        // so the ad SDK handles their clicks and impressions.
                        nativeAd.registerViewForInteraction(
                            adView,
                            nativeAdMedia,
                            nativeAdIcon,
                            clickableViews
                        )
                    }

                    override fun onAdClicked(ad: Ad) {
                        // Native ad clicked
                    }

                    override fun onLoggingImpression(ad: Ad) {
                        // Native ad impression
                    }
                })
                // Loading is asynchronous. The layout is filled only from onAdLoaded above.
                nativeAd.loadAd()
            }
        }
    }


    /**
     * Runs after onCreateView has returned, so requireView succeeds here. The order is: start the
     * interstitial load, build both dialogs once, wire the lists and buttons, register the
     * observers, and finally request data for the movie id.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mainActivity = activity as MainActivity
        mainActivity?.setAdsVisible(hide = true)

        // ADMOB - Interstitial
        interstitialAd = InterstitialAd(context)
        interstitialAd.adUnitId = context?.getString(R.string.admod_interstitial)
        interstitialAd.adListener = InterstitialAdListener(this)
        // The interstitial starts loading at once, so it may be ready by the time a suggestion is
        // tapped. Its listener receives this fragment.
        interstitialAd.loadAd(AdRequest.Builder().build())

        // Both dialogs reuse the dialog_choose_server layout, with only the title text set
        // differently.
        if (languageDialog == null) {
            languageDialog = Dialog(requireContext())
            languageDialog?.setContentView(R.layout.dialog_choose_server)
            languageDialog?.findViewById<TextView>(R.id.tv_title_dialog)?.text =
                context?.getString(R.string.choose_language)
            languageAdapter = LanguageAdapter(requireContext())
            languageAdapter?.listener = languageClickListener
            languageDialog?.findViewById<RecyclerView>(R.id.rcv_data_dialog)?.layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            languageDialog?.findViewById<RecyclerView>(R.id.rcv_data_dialog)?.adapter =
                languageAdapter
            languageDialog?.findViewById<ImageView>(R.id.btn_close)?.setOnClickListener {
                languageDialog!!.dismiss()
            }
        }

        if (serverDialog == null) {
            serverDialog = Dialog(requireContext())
            serverDialog?.setContentView(R.layout.dialog_choose_server)
            // Only the server dialog gets a transparent window background; the language dialog
            // keeps the default one.
            serverDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            serverDialog?.findViewById<TextView>(R.id.tv_title_dialog)?.text =
                context?.getString(R.string.choose_server)
            serverAdapter = ServerAdapter(requireContext())
            serverAdapter?.listener = serverClickListener
            serverDialog?.findViewById<RecyclerView>(R.id.rcv_data_dialog)?.layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            serverDialog?.findViewById<RecyclerView>(R.id.rcv_data_dialog)?.adapter = serverAdapter
            serverDialog?.findViewById<ImageView>(R.id.btn_close)?.setOnClickListener {
                serverDialog!!.dismiss()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rcv_movies_suggest).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Nested scrolling is turned off so the horizontal list does not take part in nested
        // scrolling of the screen around it.
        requireView().findViewById<RecyclerView>(R.id.rcv_movies_suggest).isNestedScrollingEnabled =
            false
        suggestAdapter = SuggestAdapter(context!!)
        suggestAdapter?.listener = movieClickListener
        requireView().findViewById<RecyclerView>(R.id.rcv_movies_suggest).adapter = suggestAdapter
        requireView().findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            activity!!.supportFragmentManager.popBackStack()
        }
        // Every category builds the lists from the latest detail; for "phim-le" not while the
        // language dialog is showing, so it never opens twice.
        requireView().findViewById<Button>(R.id.btn_watch).setOnClickListener {
            if (category == "phim-le") {
                if (!languageDialog!!.isShowing) handleDetailResponse()
            } else handleDetailResponse()
        }
        seasonSpinnerAdapter = SeasonSpinnerAdapter(context!!)
        requireView().findViewById<Spinner>(R.id.spinner_season).adapter = seasonSpinnerAdapter
        // The listener is given this fragment so spinner selections can act on it.
        requireView().findViewById<Spinner>(R.id.spinner_season).onItemSelectedListener =
            SpinnerSelectionListener(this)
        requireView().findViewById<RecyclerView>(R.id.rcv_season).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        seasonListAdapter = SeasonListAdapter(requireContext())
        seasonListAdapter?.listener = seasonClickListener
        requireView().findViewById<RecyclerView>(R.id.rcv_season).adapter = seasonListAdapter
        // Observers bound to viewLifecycleOwner stop at onDestroyView and are registered anew if
        // the view is recreated. Each one receives this fragment to update.
        movieViewModel.detail.observe(viewLifecycleOwner, DetailDisplayObserver(0, this))
        movieViewModel.episodeDetail.observe(viewLifecycleOwner, DetailDisplayObserver(1, this))
        movieViewModel.suggestions.observe(viewLifecycleOwner, SuggestionsObserver(this))
        movieViewModel.season.observe(viewLifecycleOwner, SeasonObserver(this))
        movieViewModel.announce.observe(viewLifecycleOwner, AnnounceObserver(this))
        movieViewModel.errors.observe(viewLifecycleOwner, ErrorsObserver(this))
        appViewModel.fanData.observe(viewLifecycleOwner, FanDataObserver(this))
        // The result is null only when there are no arguments. A bundle without the key yields 0,
        // which would then be loaded as the id.
        val current: Int? = arguments?.getInt("idMovie")
        current?.let { movieId ->
            movieViewModel.loadDetail(movieId)
            movieViewModel.loadSuggestions(movieId, 1, 20)
            movieViewModel.loadAnnounce()
        }
    }

    /**
     * Builds a new confirmation dialog on every call. Yes sends a report only when the server id
     * is non-null but always shows the notice toast; No just closes the dialog.
     */
    private fun showReportDialog(dataServer : Server) {
        val dialogConfirm = Dialog(requireContext())
        dialogConfirm.setContentView(R.layout.dialog_confirm)
        val textConfirm = dialogConfirm.findViewById<TextView>(R.id.description)
        textConfirm.text = getString(R.string.report_desc)
        dialogConfirm.findViewById<TextView>(R.id.btn_yes).setOnClickListener {
            dialogConfirm.dismiss()
            dataServer.id?.let { movieViewModel.reportError(it.toInt()) }
            Toast.makeText(context, getString(R.string.report_notice), Toast.LENGTH_LONG).show()
        }
        dialogConfirm.findViewById<TextView>(R.id.btn_no).setOnClickListener {
            dialogConfirm.dismiss()
        }
        dialogConfirm.show()
    }

    /**
     * Handles entries by code, and any other code is ignored. FAN01 appends a 50-high banner to
     * the bottom container on each call. FAN04 and FAN05 only store their data and call
     * showMidBannerAd, which picks between them by category.
     */
    fun loadFanAds(fanData: List<FanData>) {
        for (data in fanData) {
            when (data.code) {
                "FAN01" -> {
                    if (data.placementId != null && data.visible == true) {
                        // FAN01: bottom banner
                        val adView = AdView(
                            requireContext(),
                            data.placementId,
                            AdSize.BANNER_HEIGHT_50
                        )
                        requireView().findViewById<LinearLayout>(R.id.ll_detail_bottom_ads)
                            .addView(adView)
                        adView.loadAd()
                    }
                }
                "FAN04" -> {
                    if (data.placementId != null && data.visible == true) {
                        this.bannerAdData = data
                        showMidBannerAd()
                    }
                }
                "FAN05" -> {
                    // The two nested checks match the combined check of the other codes:
                    // placementId must be set and visible must be true.
                    if (data.placementId != null) {
                        if (data.visible == true) {
                            this.nativeAdData = data
                            showMidBannerAd()
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_detail, container, false)
    }

    companion object Factory {
        private val TAG = DetailFragment::class.java.name
        /**
         * Appending the current time makes tags differ even for the same movie. Example: id 42
         * gives the class name, then " 42 ", then the clock value in milliseconds.
         */
        fun buildTag(idMovie: Int): String =
            TAG + " " + idMovie + " " + System.currentTimeMillis()

        /**
         * The id travels in the arguments bundle, which is kept when the fragment is recreated.
         * onActivityCreated reads it back under the same "idMovie" key.
         */
        fun newInstance(idMovie: Int): DetailFragment {
            val args = Bundle()
            args.putInt("idMovie", idMovie)
            val fragment = DetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialogs are cancelled so they do not outlive the view. Their references stay set, so
        // onActivityCreated's null checks skip rebuilding them.
        languageDialog?.cancel()
        serverDialog?.cancel()
    }

    private fun launchPlayer(dataServer: Server) {
        // Type "iframe" picks IfamePlayerActivity; any other type, including null, picks
        // PlayerActivity. Both receive the url under "urlMovie".
        val player = when (dataServer.type) {
            "iframe" -> Intent(context, IfamePlayerActivity::class.java)
            else -> Intent(context, PlayerActivity::class.java)
        }
        player.putExtra("urlMovie", dataServer.url)
        startActivity(player)
    }
}

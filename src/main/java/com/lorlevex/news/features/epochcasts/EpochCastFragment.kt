/*
 * Shows one podcast category as a grid of episodes with a header, three tabs, a mini audio player
 * and per-episode download, share and bookmark actions. onCreate reads the category arguments, and
 * onViewCreated binds views, creates the view models and observes EpochCastViewModel's UI state,
 * turning each successful page into adapter rows. A scroll listener asks the view model for more
 * items near the end of the grid. Playback goes through the activity-scoped AudioViewModel's
 * player. onStart and onStop time the visible period for page-view logging, and onDestroy releases
 * the DownloadHelpers cached per post id.
 */
package com.lorlevex.news.features.epochcasts

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadService
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.alsavio.custom.PlayerProvider
import com.alsavio.custom.download.MyDownloadService
import com.alsavio.custom.utils.Util
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.lorlevex.R
import com.lorlevex.news.MyEvent
import com.lorlevex.news.common.PostClickListener
import com.lorlevex.news.db.entities.PostWrapper
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.account.AccountViewModel
import com.lorlevex.news.features.ads.AdCustomTargets
import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.features.audio.AudioViewModel
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.author.GetTermPostsListResponse
import com.lorlevex.news.server.json.author.TermPost
import com.lorlevex.news.server.json.author.asAuthors
import com.lorlevex.news.server.json.author.asPostEntity
import com.lorlevex.news.server.json.top.SimplePost
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.utils.Utils

import kotlinx.coroutines.flow.update

import java.io.IOException

import com.google.android.gms.cast.framework.R as CastR

class EpochCastFragment : Fragment(R.layout.fragment_pod_cast), PostClickListener,
    EpochCastAdapter.ActionClickListener, PageTracker {

    companion object {
        const val TAG = "EpochCastFragment"

        /**
         * Stores the arguments under the keys that onCreate reads back. An empty thumbnailUrl
         * later hides both the header image and the category name.
         */
        fun newInstance(catId: Long, name: String = "", thumbnailUrl: String = ""): EpochCastFragment {
            return EpochCastFragment().apply {
                arguments = Bundle().apply {
                    putLong("category_id", catId)
                    putString("category_name", name)
                    putString("thumbnail_url", thumbnailUrl)
                }
            }
        }
    }

    /**
     * Holds prepared helpers keyed by post id, so a later download click reuses one instead of
     * preparing again. Every entry is released in onDestroy.
     */
    private val downloadHelperMap: MutableMap<Long, DownloadHelper> = mutableMapOf()
    private var categoryId: Long = 0
    /**
     * This is set only when arguments exist, so the fragment must be created with arguments, as
     * newInstance does, before onViewCreated or onStop reads it.
     */
    private lateinit var mCategoryName: String
    lateinit var viewModel: EpochCastViewModel
    private lateinit var accountViewModel: AccountViewModel
    private lateinit var audioViewModel: AudioViewModel
    lateinit var myEvent: MyEvent
    lateinit var adapter: EpochCastAdapter

    private lateinit var image: ImageView
    private lateinit var categoryName: TextView
    private lateinit var title: TextView
    private lateinit var authorName: TextView
    private lateinit var shareButton: ImageView
    private lateinit var playView: View
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    lateinit var progressBar: ProgressBar

    private var isTablet = false
    private var thumbnailUrl: String = ""

    /**
     * Reset in onViewCreated and in onStart, and subtracted from the clock in onStop to get the
     * visible duration.
     */
    private var mStartReadingTime: Long = 0

    private lateinit var tabTitle1: TextView
    private lateinit var tabTitle2: TextView
    private lateinit var tabTitle3: TextView
    private lateinit var tabIndicator1: View
    private lateinit var tabIndicator2: View
    private lateinit var tabIndicator3: View
    private lateinit var aboutView: NestedScrollView
    private lateinit var aboutTitle: TextView
    /**
     * Valid values are 1 to 3. tabClick treats any other value as tab 1.
     */
    private var tabSelected = 1
    private var authorLink = ""

    /**
     * When this is null, the liveIsPlaying observer skips its isCurrentPlayingAudio call.
     */
    private var featuredAudioUrl: String? = null
    /**
     * Latest value from liveAdCustomTargets, copied into every ad row that getAdsViewItem builds.
     */
    private var adCustomTargets: AdCustomTargets? = null

    /**
     * Registered as a property initializer so registration happens before the fragment is created,
     * as the Activity Result API requires. The callback ignores the result code and reports
     * whichever post id onShareClick stored last.
     */
    private val shareActivityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            viewModel.postShare(sharedPostId)
        }

    private var sharedPostId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key falls back to 219302L, while null arguments leave all three fields at
            // their initial values.
            categoryId = it.getLong("category_id", 219302L)
            mCategoryName = it.getString("category_name", "")
            thumbnailUrl = it.getString("thumbnail_url", "")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity
        // The view is not set up while detached, so every lateinit view and view model below stays
        // unassigned.
        if (activity == null) {
            return
        }
        myEvent = ServiceLocator.getInstance(view.context).myEvent
        // Read from a resource qualifier and re-read in onConfigurationChanged.
        isTablet = resources.getBoolean(R.bool.isTablet)
        mStartReadingTime = SystemClock.elapsedRealtime()
        progressBar = view.findViewById(R.id.progressBar)
        image = view.findViewById(R.id.image)
        categoryName = view.findViewById(R.id.category_name)
        authorName = view.findViewById(R.id.author_name)
        title = view.findViewById(R.id.title)
        shareButton = view.findViewById(R.id.share_button)
        playView = view.findViewById(R.id.play_view)
        refreshLayout = view.findViewById(R.id.refresh_layout)

        tabTitle1 = view.findViewById(R.id.tab_title_1)
        tabTitle2 = view.findViewById(R.id.tab_title_2)
        tabTitle3 = view.findViewById(R.id.tab_title_3)
        tabIndicator1 = view.findViewById(R.id.tab_indicator_1)
        tabIndicator2 = view.findViewById(R.id.tab_indicator_2)
        tabIndicator3 = view.findViewById(R.id.tab_indicator_3)
        aboutView = view.findViewById(R.id.scroll_view)
        aboutTitle = view.findViewById(R.id.about_title)

        if (thumbnailUrl.isNotEmpty()) {
            image.visibility = View.VISIBLE
            categoryName.visibility = View.VISIBLE
            Glide.with(view).load(thumbnailUrl).into(image)
        } else {
            image.visibility = View.GONE
            categoryName.visibility = View.GONE
        }
        // Applies the current tab once before any click, so on first creation the list is shown
        // and the about view is hidden.
        tabClick()
        tabTitle1.setOnClickListener {
            this.tabSelected = 1
            tabClick()
        }
        tabTitle2.setOnClickListener {
            this.tabSelected = 2
            tabClick()
        }
        tabTitle3.setOnClickListener {
            this.tabSelected = 3
            tabClick()
        }

        // The account and category view models are scoped to this fragment. The audio view model
        // is scoped to the activity, so playback state is shared with other screens.
        accountViewModel = ViewModelProvider(this)[AccountViewModel::class.java]
        audioViewModel = ViewModelProvider(activity)[AudioViewModel::class.java]
        viewModel = ViewModelProvider(this)[EpochCastViewModel::class.java]
        // Only the category id is passed, and the other three term fields are given empty strings.
        viewModel.setTermInfo(categoryId, "", "", "")
        viewModel.liveAdCustomTargets.observe(viewLifecycleOwner) {
            adCustomTargets = it
        }

        // The fragment is passed twice because it implements both PostClickListener and
        // ActionClickListener.
        adapter = EpochCastAdapter(
            requireContext(),
            this,
            this,
            Glide.with(this)
        )

        refreshLayout.setOnRefreshListener {
            viewModel.refreshData()
        }

        recyclerView = view.findViewById(R.id.category_list)
        recyclerView.adapter = adapter
        // disable default item animation for list update
        recyclerView.itemAnimator = null
        // Must follow the adapter assignment because the span lookup asks the adapter for view
        // types.
        setRecyclerViewLayoutManager()


        // Loading shows the full-screen spinner only when nothing is listed yet and no
        // pull-to-refresh is running, so an existing list stays visible while more is fetched.
        viewModel.epochCastUIState.observe(viewLifecycleOwner) { uiState ->
            when (uiState.getTermPostsListResult) {
                is Result.Loading -> {
                    if (uiState.items.isEmpty()) {
                        if (!refreshLayout.isRefreshing) {
                            progressBar.visibility = View.VISIBLE
                        }
                    }
                }

                is Result.Success -> {
                    progressBar.visibility = View.GONE
                    refreshLayout.isRefreshing = false
                    // An empty page that still has more items triggers another load instead of
                    // submitting an empty list. The header below still updates from this response.
                    if (uiState.items.isEmpty() && uiState.hasMoreItems) {
                        viewModel.loadMore()
                    } else {
                        adapter.submitList(getViewItemsFromTermPosts(uiState))
                    }
                    // Assumes a Success result always carries non-null data, because the non-null
                    // assertion throws otherwise.
                    displayShowContent((uiState.getTermPostsListResult as Result.Success).data!!)
                }

                is Result.Error -> {
                    progressBar.visibility = View.GONE
                    refreshLayout.isRefreshing = false
                    // The items loaded so far are resubmitted so the grid keeps its content after
                    // a failed page.
                    adapter.submitList(getViewItemsFromTermPosts(uiState))
                    // Cancelling the previous toast keeps repeated errors from queuing one long
                    // toast after another.
                    errorToast?.cancel()
                    errorToast = Toast.makeText(
                        context,
                        if ((uiState.getTermPostsListResult as Result.Error).exception?.message == getString(
                                R.string.no_internet_error
                            )
                        ) getString(R.string.network_error)
                        else getString(R.string.connection_error_and_try_again),
                        Toast.LENGTH_LONG
                    )
                    errorToast?.show()
                }
            }
        }

        // These toasts are not stored in errorToast, so they are never cancelled by later errors.
        // Null or empty messages are ignored.
        viewModel.networkError.observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                Toast.makeText(
                    context,
                    if (it == getString(R.string.no_internet_error)) getString(R.string.network_error)
                    else getString(R.string.connection_error_and_try_again),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        // Requires the host to be a HomeActivity, since the cast throws for any other activity.
        setupAudioUI(view, (activity as HomeActivity))
    }

    /**
     * Tab 2 shows the about text, tab 3 hides both the list and the about view, and any other
     * value shows the list. Only indicators and content change here, while the tab titles'
     * visibility is left to displayShowContent.
     */
    private fun tabClick() {
        when (tabSelected) {
            2 -> {
                tabIndicator1.visibility = View.GONE
                tabIndicator2.visibility = View.VISIBLE
                tabIndicator3.visibility = View.GONE
                refreshLayout.visibility = View.GONE
                aboutView.visibility = View.VISIBLE
            }

            3 -> {
                tabIndicator1.visibility = View.GONE
                tabIndicator2.visibility = View.GONE
                tabIndicator3.visibility = View.VISIBLE
                refreshLayout.visibility = View.GONE
                aboutView.visibility = View.GONE
            }

            else -> {
                tabIndicator1.visibility = View.VISIBLE
                tabIndicator2.visibility = View.GONE
                tabIndicator3.visibility = View.GONE
                refreshLayout.visibility = View.VISIBLE
                aboutView.visibility = View.GONE
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        isTablet = resources.getBoolean(R.bool.isTablet)
        // Pushes the re-read flag into the view model's state flow.
        viewModel.isTabletFlow.update { isTablet }

        // Only tablets rebuild the layout manager, which picks up the column count for the new
        // configuration. Each rebuild also replaces the list's scroll listener.
        if (isTablet) {
            setRecyclerViewLayoutManager()
        }
    }

    /**
     * The column count comes from a resource, so it can differ by configuration. Ads and the
     * loading row span every column, while each post takes one. With 3 columns, a row holds three
     * posts or a single full-width ad.
     */
    private fun setRecyclerViewLayoutManager() {
        val postColumn = this.resources.getInteger(R.integer.author_post_column)
        val layoutManager = GridLayoutManager(requireContext(), postColumn)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (adapter.getItemViewType(position)) {
                    // ad and loading items take the whole row
                    EpochCastAdapter.VIEW_TYPE_GOOGLE_NATIVE_AD_CATEGORY,
                    EpochCastAdapter.VIEW_TYPE_BANNER_AD_300_250,
                    EpochCastAdapter.VIEW_TYPE_LOADING_MORE -> postColumn
                    else -> 1
                }
            }
        }
        // Assigning a new manager resets the grid's layout, so setupScrollListener must then be
        // rebound to this manager.
        recyclerView.layoutManager = layoutManager

        // The ScrollListeners should be set after layoutManager is assigned
        setupScrollListener(recyclerView)
    }

    /**
     * Each UI item becomes one post row, and a single loading row is appended while more items
     * exist. Ten items with more pending give eleven rows. Ads are not inserted here.
     */
    private fun getViewItemsFromTermPosts(uiState: UiState) : List<EpochCastAdapter.ViewItem> {
        val firstTermPost = uiState.items.firstOrNull()?.post

        val viewItems =
            uiState.items
                .map {
                    EpochCastAdapter.ViewItem(
                        viewType = EpochCastAdapter.VIEW_TYPE_POST_ITEM,
                        item = it
                    )
                }
                .toMutableList()

        if (uiState.hasMoreItems) {
            viewItems.add(
                EpochCastAdapter.ViewItem(
                    viewType = EpochCastAdapter.VIEW_TYPE_LOADING_MORE
                )
            )
        }

        return viewItems
    }

    private fun displayShowContent(response: GetTermPostsListResponse) {
        categoryName.text = mCategoryName
        // A null description counts as length 0, so the about tab title is shown only for
        // non-empty text.
        if ((response.description?.length ?: 0) > 0) {
            tabTitle2.visibility = View.VISIBLE
            aboutTitle.text = response.description
        } else {
            tabTitle2.visibility = View.GONE
        }
    }

    /**
     * Keeps the first start rows, then splits the rest into chunks of interval rows and puts an ad
     * at the front of each chunk, cycling through the ad ids. With 20 rows, start 6, interval 6,
     * two ids and repeat not true, the chunks are 6, 6 and 2. Ads go before the first two chunks,
     * and the third gets none because index 2 is not below 2, giving 22 rows. An interval of 0, or
     * a start larger than the list, makes chunked or dropLast throw, and the catch returns the
     * rows unchanged.
     */
    private fun getItemsWithAds(
        adsSettings: GetAdsSettingsResponse.Category,
        viewItems: List<EpochCastAdapter.ViewItem>
    ): List<EpochCastAdapter.ViewItem> {
        // Don't proceed with ads if no ad ids found
        if (adsSettings.adIds.isNullOrEmpty()) {
            return viewItems
        }
        // If exception found, return only articles without ads
        return try {
            val interval = adsSettings.interval ?: 6 // number of articles between ads
            val start = adsSettings.start ?: 6 // number of articles before ads start
            // get articles - drop items before start
            val restItems = viewItems.drop(start)

            val articlesWithAds = restItems.chunked(interval).mapIndexed { index, list ->
                // cycle ad ids and put the ad at the front of the chunk
                val adId = adsSettings.adIds!![index % adsSettings.adIds!!.size]
                val mutableTermPostList = list.toMutableList()
                if (index < adsSettings.adIds!!.size || adsSettings.repeat == true) {
                    mutableTermPostList.add(
                        index = 0,
                        element = getAdsViewItem(
                            position = start + index * interval,
                            adId = adId
                        )
                    )
                }
                mutableTermPostList
            }.flatten()
            // dropLast(size - start) keeps exactly the first start rows, and the ad-bearing chunks
            // are appended after them.
            viewItems.dropLast(viewItems.size - start).toMutableList().run {
                addAll(articlesWithAds)
                this
            }
        } catch (e: Exception) {
            viewItems
        }
    }

    /**
     * Only the format "native" selects the native ad layout, and every other format gets the
     * 300x250 banner. The placeholder post id is the negated position, for example -12 at position
     * 12, so ads at different positions get different ids.
     */
    private fun getAdsViewItem(
        position: Int,
        adId: GetAdsSettingsResponse.AdId
    ): EpochCastAdapter.ViewItem {
        return EpochCastAdapter.ViewItem(
            viewType = when (adId.format) {
                "native" -> EpochCastAdapter.VIEW_TYPE_GOOGLE_NATIVE_AD_CATEGORY
                else -> EpochCastAdapter.VIEW_TYPE_BANNER_AD_300_250
            },
            item = Item(
                post = TermPost(-position.toLong())
            ),
            adId = adId,
            adCustomTargets = adCustomTargets
        )
    }

    /**
     * Holds the last error toast so the next Error state can cancel it before showing a new one.
     */
    private var errorToast: Toast? = null

    /**
     * Kept so that rebuilding the layout manager removes the old listener first, leaving one
     * listener and one loadMore call per scroll event.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * The manager is captured once when the listener is set up, so this must run after each layout
     * manager assignment. A non-grid manager would make the cast throw.
     */
    private fun setupScrollListener(list: RecyclerView) {
        val lastManager = (list.layoutManager as GridLayoutManager?)
        scrollListener?.let { list.removeOnScrollListener(it) }

        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (lastManager != null) {
                    // load more when the last visible item is within this many items of the end
                    val threshold = 36
                    val totalItems = lastManager.itemCount
                    val lastVisibleItem = lastManager.findLastVisibleItemPosition()
                    // With 50 rows and the last visible row at 14, 14 + 36 = 50 reaches the total
                    // and triggers loadMore. This repeats on every scroll event while the
                    // condition holds, in either direction.
                    if (lastVisibleItem + threshold >= totalItems) {
                        viewModel.loadMore()
                    }
                }
            }
        }
        list.addOnScrollListener(scrollListener)
        this.scrollListener = scrollListener
    }

    override fun onBookmarkClick(post: SimplePost, isBookmarked: Boolean) {
        bookmarkClick(post = post, isBookmarked = isBookmarked)
    }

    /**
     * A logged-out user gets the login dialog, shown only if the host is a HomeActivity, and
     * nothing else happens. Adding a bookmark also downloads the article and logs a SaveButton
     * event with the post id, while removing one is not logged.
     */
    private fun bookmarkClick(post: SimplePost, isBookmarked: Boolean) {
        if (!accountViewModel.accountManager.getCurrentAccount().loggedIn) {
            (activity as? HomeActivity)?.showLoginToAddBookmarkDialog()
            return
        }
        if (isBookmarked) {
            viewModel.deleteBookmark(post.postId)
        } else {
            viewModel.addBookmark(post)
            viewModel.downloadArticle(Glide.with(this), post.postId)

            val pageTrackingAttributes = getCurrentPageAttributes()
            pageTrackingAttributes.post_id = post.postId
            viewModel.logElementClickedEvent(
                "SaveButton",
                "Save",
                pageTrackingAttributes
            )
        }
    }

    /**
     * Builds a new attributes object on each call, so callers can set post_id without affecting
     * other callers. Category 12 named Tech gives the URL category/12/Tech.
     */
    override fun getCurrentPageAttributes() = PageTrackingAttributes(
        primary_category = categoryId.toString(),
        primary_category_name = mCategoryName,
        current_url = String.format("category/%d/%s", categoryId, mCategoryName),
        clean_url = String.format("category/%d/%s", categoryId, mCategoryName),
        page_type = "category"
    )

    /**
     * Binds the mini player to the activity-scoped audio LiveData, so it reflects playback started
     * from any screen. The play and close buttons assert a non-null player, so they throw if
     * tapped before the player exists.
     */
    private fun setupAudioUI(view: View, activity: HomeActivity) {
        val miniPlayerView = view.findViewById<View>(R.id.article_detail_mini_player)
        val miniPlayerTitle: TextView = miniPlayerView.findViewById(R.id.miniPlayerTitle)
        val miniPlayerDescription: TextView =
            miniPlayerView.findViewById(R.id.miniPlayerDescription)
        val miniPlayerThumbnail: ImageView =
            miniPlayerView.findViewById(R.id.miniPlayerThumbnail)
        val miniPlayerPlayPauseButton: ImageView =
            miniPlayerView.findViewById(R.id.miniPlayerPlayPauseButton)
        val miniPlayerCloseButton: ImageView =
            miniPlayerView.findViewById(R.id.miniPlayerCloseButton)
        val miniPlayerProgressBar: LinearProgressIndicator =
            miniPlayerView.findViewById(R.id.miniPlayerProgressbar)

        // A null current post hides the mini player. Each new post rebinds the click listener so
        // it opens that post's id.
        audioViewModel.liveCurrentPost.observe(viewLifecycleOwner) {
            if (it == null) {
                miniPlayerView.visibility = View.GONE
            } else {
                miniPlayerView.visibility = View.VISIBLE
                miniPlayerTitle.text = it.title
                miniPlayerDescription.text = it.author
                Glide.with(this).load(it.featuredImage).into(miniPlayerThumbnail)
                miniPlayerView.setOnClickListener { _ -> activity.miniPlayerClicked(fromShowList = false, postId = it.id) }
            }
        }

        audioViewModel.liveIsPlaying.observe(viewLifecycleOwner) { isPlaying ->
            featuredAudioUrl?.let { audioViewModel.isCurrentPlayingAudio(it) }
            miniPlayerPlayPauseButton.setImageResource(
                if (isPlaying) {
                    CastR.drawable.cast_ic_mini_controller_pause
                } else {
                    CastR.drawable.cast_ic_mini_controller_play
                },
            )
        }
        audioViewModel.liveProgress.observe(viewLifecycleOwner) {
            miniPlayerProgressBar.setProgressCompat(it, true)
        }
        // Sets the play or pause icon right away from the player's current state when a player
        // exists.
        if (audioViewModel.player != null) {
            miniPlayerPlayPauseButton.setImageResource(
                if (audioViewModel.player!!.isPlaying) {
                    CastR.drawable.cast_ic_mini_controller_pause
                } else {
                    CastR.drawable.cast_ic_mini_controller_play
                },
            )
        }
        miniPlayerPlayPauseButton.setOnClickListener {
            val player = audioViewModel.player!!
            if (player.isPlaying) {
                player.pause()
            } else {
                // A finished track is rewound to its default position so that Play starts it
                // again.
                if (player.playbackState == Player.STATE_ENDED) {
                    player.seekToDefaultPosition()
                }
                player.play()
            }
        }
        miniPlayerCloseButton.setOnClickListener {
            val player = audioViewModel.player!!
            // Pauses first and then clears the current audio with no image and the play flag
            // false.
            player.pause()
            audioViewModel.setCurrentAudio(null, null, false)
        }
    }

    override fun onStart() {
        super.onStart()
        // Restarting the timer here means only the latest visible period is measured.
        mStartReadingTime = SystemClock.elapsedRealtime()
    }

    override fun onStop() {
        super.onStop()
        // Uses the same category URL format as getCurrentPageAttributes. The post id is logged as
        // -1 and the referrer is empty.
        val pageName = String.format("category/%d/%s", categoryId, mCategoryName)
        // Measured from the most recent start, so time spent stopped is not counted.
        // Integer division truncates, so 2,500 ms logs as 2 seconds.
        val elapsedTime = SystemClock.elapsedRealtime() - mStartReadingTime
        viewModel.logPageViewEvent(
            postId = -1L,
            categoryId = (categoryId.toString()),
            categoryName = mCategoryName,
            currentUrl = pageName,
            cleanUrl = pageName,
            referrer = "",
            pageType = "category",
            duration = elapsedTime / 1000
        )
    }

    override fun onDestroy() {
        // Each cached helper is released before the map is cleared, so no helper is left holding
        // resources.
        downloadHelperMap.values.forEach { it.release() }
        downloadHelperMap.clear()
        super.onDestroy()
    }

    /**
     * With a network connection, the episode detail screen opens if the host is a HomeActivity.
     * Without one, the episode plays right here through onPlayClick.
     */
    override fun onAudioItemClick(termPost: TermPost) {
        val context = requireContext()
        if (Utils.isNetworkAvailable(context)) {
            (getActivity() as? HomeActivity)?.openPostCastDetailScreen(
                fromShowList = true,
                postId = termPost.id()
            )
        } else {
            onPlayClick(termPost = termPost)
        }
    }

    /**
     * Nothing happens without a media item or download info. The first click prepares a helper
     * asynchronously and returns, and the request is sent from onPrepared. Later clicks reuse the
     * cached helper.
     */
    override fun onDownloadClick(item: Item) {
        if (item.mediaItem == null) {
            return
        }
        val downloadInfo = item.downloadInfo
        if (downloadInfo != null) {
            var downloadHelper = downloadHelperMap[item.post.id()]
            if (downloadHelper == null) {
                downloadHelper = DownloadHelper.forMediaItem(
                    requireContext(),
                    item.mediaItem,
                    DefaultRenderersFactory(requireContext().applicationContext),
                    PlayerProvider.httpDataSourceFactory
                )
                downloadHelper.prepare(object : DownloadHelper.Callback {
                    override fun onPrepared(helper: DownloadHelper, tracksInfoAvailable: Boolean) {
                        // If the fragment is detached when preparation finishes, the helper is
                        // released and not cached.
                        if (context == null) {
                            helper.release()
                            return
                        }
                        // Two quick clicks can each prepare a helper, because caching happens only
                        // here. put returns the one it replaces, and that helper is released.
                        downloadHelperMap.put(item.post.id(), helper)?.release()
                        // Uses the download info captured at click time, not a fresh value.
                        if (!downloadInfo.isDownloadExist) {
                            sendDownloadRequest(item, helper)
                        }
                    }

                    override fun onPrepareError(helper: DownloadHelper, e: IOException) {
                        // A failed helper is released and not cached, so the next click prepares
                        // again.
                        helper.release()
                    }
                })
                return
            }

            // Queues a download only when none exists for this item.
            if (!downloadInfo.isDownloadExist) {
                sendDownloadRequest(item, downloadHelper)
            }
        }
    }

    // The media metadata bundle is marshalled into the request data, and foreground is passed
    // as false.
    private fun sendDownloadRequest(item: Item, helper: DownloadHelper) {
        // Returns without sending anything if the item has no media item.
        val mediaItem = item.mediaItem ?: return
        val request = helper.getDownloadRequest(
            Util.marshall(mediaItem.mediaMetadata.toBundle())
        )
        // Starts MyDownloadService with the add-download request built from the prepared helper.
        DownloadService.sendAddDownload(
            requireContext(),
            MyDownloadService::class.java,
            request,
            false
        )
    }

    override fun onShareClick(postId: Long, title: String, link: String) {
        // Stored before launching so the result callback reports this post. The share event below
        // is logged immediately, whether or not the user completes the share.
        sharedPostId = postId
        val intent = Utils.makeShareIntent(
            title,
            link,
            getString(R.string.download_title)
        )
        // A null chooser title leaves the system's default title.
        val chooserIntent = Intent
            .createChooser(
                intent,
                null
            )
        shareActivityResultLauncher.launch(chooserIntent)

        val pageTrackingAttributes = getCurrentPageAttributes()
        pageTrackingAttributes.post_id = postId
        viewModel.logElementClickedEvent(
            "ShareButton",
            "Share",
            pageTrackingAttributes
        )
    }

    override fun onPlayClick(termPost: TermPost) {
        // The audio playing logic works with PostEntity,
        // so we convert TermPost to PostEntity and use it there
        val post = PostWrapper(termPost.asPostEntity())
        // playAudio passes squareImage to setCurrentAudio as a separate argument, so it is copied
        // onto the wrapper along with the authors.
        post.authors = termPost.asAuthors()
        post.squareImage = termPost.squareImage
        playAudio(post)
    }

    /**
     * Play audio
     *
     * @param post post
     */
    private fun playAudio(post: PostWrapper) {
        // The current audio is set even when no player exists. Start time, full volume and play
        // are applied only when one does.
        audioViewModel.setCurrentAudio(post, post.squareImage, true)
        if (audioViewModel.player != null) {
            audioViewModel.startTime = SystemClock.elapsedRealtime()
            audioViewModel.player?.volume = 1f
            audioViewModel.player?.play()
        }
    }

    /**
     * Pause audio
     */
    private fun pauseAudio() {
        // Does nothing when there is no player or when it is already paused.
        audioViewModel.player?.apply {
            if (this.isPlaying) {
                this.pause()
            }
        }
    }
}

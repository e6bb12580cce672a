/*
 * Shows one category's video posts in a grid and handles likes, shares, comments, bookmarks,
 * inline autoplay and page tracking. onViewCreated gets its dependencies from ServiceLocator,
 * builds the adapter and layout manager, then the view models. Each UiState the view model emits
 * goes through getViewItemsFromTermPosts, which picks view types and adds ads, the program row,
 * the title and a footer before submitList. The playback calls share the activity-scoped
 * VideoViewModel player and the adapter's latestPlayedVideoItemPosition. The refresh and scroll
 * listeners read viewModel, which setupViewModel assigns at the end of onViewCreated.
 */
package com.lorlevex.news.features.epochtv

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.alsavio.custom.VideoActivity
import com.lorlevex.R
import com.lorlevex.news.common.PostClickListener
import com.lorlevex.news.common.PostModel
import com.lorlevex.news.common.viewHolder.BaseVideoViewHolder
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.account.AccountViewModel
import com.lorlevex.news.features.ads.AdCustomTargets
import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.features.author.Item
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.features.home.VideoContainer
import com.lorlevex.news.features.search.PostCountBookmarks
import com.lorlevex.news.features.video.VideoListConfig
import com.lorlevex.news.features.video.VideoViewModel
import com.lorlevex.news.repository.PostRepository
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.author.TermPost
import com.lorlevex.news.server.json.top.SimplePost
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.utils.RecyclerViewUtils
import com.lorlevex.news.utils.Utils
import com.lorlevex.news.utils.VideoUrlUtil
import com.lorlevex.news.utils.VideoUtils

class EpochTVFragment : Fragment(), VideoContainer, PageTracker, PostClickListener {
    /**
     * Assigned in onViewCreated before setupRecyclerView, because the adapter and autoplay setup
     * are built from it.
     */
    lateinit var videoListConfig: VideoListConfig

    /**
     * Becomes the fragment's root view, so onConfigurationChanged can swap the inflated layout
     * inside it without replacing the fragment's view.
     */
    private lateinit var frameLayout: FrameLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var epochTVAdapter: EpochTVAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var mLayoutManager: GridLayoutManager
    private lateinit var accountViewModel: AccountViewModel
    private lateinit var videoViewModel: VideoViewModel

    internal lateinit var viewModel: EpochTVViewModel

    private var categoryId = 0
    private var categoryPath = ""
    private var categoryName = ""
    var postRepository: PostRepository? = null
    /**
     * Span count read from resources; full-width rows use all of it and every other row uses one
     * cell.
     */
    private var mColumn = 0
    private var errorToast: Toast? = null
    /**
     * Set just before the share chooser is launched and read back in the launcher callback, so the
     * share is reported for the right post.
     */
    private var sharedPostId: Long = 0
    /**
     * Latest value from liveAdCustomTargets; only ad items built after it arrives carry it.
     */
    private var adCustomTargets: AdCustomTargets? = null
    private var isTablet = false
    /**
     * Zero until onPageVisible sets it; logPageViewEvent measures reading time from it.
     */
    private var mStartReadingTime: Long = 0
    /**
     * One of the four conditions isContainerVisible requires before video counts as visible.
     */
    private var mUserVisible = false

    /**
     * Registered as a property initializer, while the fragment is still being created, as
     * registerForActivityResult requires. The result is ignored, so postShare runs whatever the
     * chooser returns, including a cancel.
     */
    private val shareActivityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { result: ActivityResult? ->
            viewModel.postShare(sharedPostId)
        }

    /**
     * Missing arguments leave categoryId at 0 and the path and name empty; newInstance writes the
     * same keys read here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        if (args != null) {
            categoryId = args.getInt("category_id")
            categoryPath = args.getString("category_path", "")
            categoryName = args.getString("category_name", "")
        }

        // register the video container lifecycle observer
        lifecycle.addObserver(VideoUtils.getVideoContainerObserver())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        isTablet = resources.getBoolean(R.bool.isTablet)
        val root = inflater.inflate(R.layout.fragment_home_epochtv, container, false)
        frameLayout = FrameLayout(requireContext())
        frameLayout.addView(root)

        return frameLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(R.id.progressBar)
        recyclerView = view.findViewById(R.id.recycler_view)
        refreshLayout = view.findViewById(R.id.refresh_layout)
        // Pull-to-refresh only asks the view model to reload; the spinner is cleared when a
        // Success or Error state arrives.
        refreshLayout.setOnRefreshListener { viewModel.refreshData() }

        val serviceLocator = ServiceLocator.getInstance(view.context)
        postRepository = serviceLocator.postRepository
        videoListConfig = serviceLocator.videoListConfig

        // setup recyclerview
        setupRecyclerView(view.context)

        setupViewModel()
    }

    private fun setupRecyclerView(context: Context) {
        epochTVAdapter =
            EpochTVAdapter(context, this, Glide.with(this), this, videoListConfig)
        // Read here and again on every rebuild, so a configuration with a different column count
        // gets a matching span count.
        mColumn = resources.getInteger(R.integer.epoch_tv_column)
        mLayoutManager = GridLayoutManager(requireContext(), mColumn).apply {
            // Position 0, the program row and the latest-videos title take the full width; every
            // other item takes one cell, so with 2 columns the videos pair up side by side.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val viewType: Int = epochTVAdapter.getItemViewType(position)
                    return if (position == 0
                        || viewType == EpochTVAdapter.TYPE_EPOCH_TV_PROGRAM
                        || viewType == EpochTVAdapter.TYPE_EPOCH_TV_LATEST_VIDEOS_TITLE
                    ) mColumn else 1
                }
            }
        }
        recyclerView.apply {
            layoutManager = mLayoutManager
            // With no item animator, submitted list changes appear at once instead of animating.
            itemAnimator = null
            adapter = epochTVAdapter
        }
        RecyclerViewUtils.enforceSingleScrollDirection(recyclerView)
        setupScrollListener(recyclerView)

        // setup list auto play
        VideoUtils.setupAutoPlayVideoList(
            videoListConfig,
            recyclerView,
            this,
            true
        )
    }

    /**
     * Asks for more data once the last visible position comes within 36 of the item count. With 50
     * items and last visible position 14, 14 + 36 = 50 triggers loadMore. The check runs on every
     * scroll callback, so loadMore can be called many times while the condition holds.
     */
    private fun setupScrollListener(list: RecyclerView) {
        val layoutManager = list.layoutManager as GridLayoutManager?
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val adapter = layoutManager ?: return
                val totalItemCount = adapter.itemCount
                // findLastVisibleItemPosition returns a position, and -1 when nothing is visible.
                val visibleItemCount = adapter.findLastVisibleItemPosition()
                if (visibleItemCount + 36 >= totalItemCount) {
                    viewModel.loadMore()
                }
            }
        })
    }

    private fun setupViewModel() {
        accountViewModel = ViewModelProvider(this).get(AccountViewModel::class.java)
        videoViewModel = ViewModelProvider(requireActivity()).get(VideoViewModel::class.java)
        viewModel = ViewModelProvider(this).get(EpochTVViewModel::class.java)
        // onConfigurationChanged calls onViewCreated again with the same viewLifecycleOwner;
        // removing the old observers first keeps each state from being handled twice.
        viewModel.epochTVUiState.removeObservers(viewLifecycleOwner)
        viewModel.liveAdCustomTargets.removeObservers(viewLifecycleOwner)

        viewModel.epochTVUiState.observe(viewLifecycleOwner) { uiState ->
            when (uiState.getTermPostsListResult) {
                is Result.Loading -> {
                    // The centre spinner shows only for a first load with nothing on screen, and
                    // never while the pull-to-refresh indicator is already spinning.
                    if (uiState.items.isEmpty()) {
                        if (!refreshLayout.isRefreshing) {
                            progressBar.visibility = View.VISIBLE
                        }
                    }
                }

                is Result.Success -> {
                    progressBar.visibility = View.GONE
                    refreshLayout.isRefreshing = false
                    epochTVAdapter.submitList(getViewItemsFromTermPosts(uiState))

                }
                is Result.Error -> {
                    progressBar.visibility = View.GONE
                    refreshLayout.isRefreshing = false
                    // Items are still submitted on error, so content loaded earlier stays visible
                    // under the toast.
                    epochTVAdapter.submitList(getViewItemsFromTermPosts(uiState))
                    // Cancelling the previous toast keeps repeated errors from queuing one long
                    // toast after another.
                    errorToast?.cancel()
                    // The exception message is compared with the no-internet string to choose
                    // between the network message and the general retry message.
                    val errorMsg =
                        if ((uiState.getTermPostsListResult as Result.Error).exception?.message == getString(
                                R.string.no_internet_error
                            )
                        ) {
                            getString(R.string.network_error)
                        } else {
                            getString(R.string.connection_error_and_try_again)
                        }
                    errorToast =
                        Toast.makeText(context, errorMsg, Toast.LENGTH_LONG)
                    errorToast?.show()
                }
                else -> return@observe
            }
        }
        // Called after the observers are attached; the empty second argument and the "category"
        // type are fixed for this screen.
        viewModel.setTermInfo(categoryId.toLong(), "", "category", categoryPath)

        viewModel.liveAdCustomTargets.observe(viewLifecycleOwner) { targets ->
            adCustomTargets = targets
        }
    }

    /**
     * Builds the list in stages: pick a view type for each post, add ads when settings exist, add
     * the program row and title, then append a trailing item with view type 95 when more pages
     * remain.
     */
    private fun getViewItemsFromTermPosts(uiState: UiState): List<EpochTVAdapter.EpochTVViewItem> {
        val viewItems = uiState.items.map {
            EpochTVAdapter.EpochTVViewItem(
                if (isTablet) EpochTVAdapter.TYPE_TABLET_VIDEO_DEFAULT else if (VideoUrlUtil.isYoutubeVideo(
                        it.post.featuredVideoUrl)
                ) EpochTVAdapter.TYPE_VIDEO_YOUTUBE else EpochTVAdapter.TYPE_VIDEO_DEFAULT,
                item = it
            )
        }
        val viewItemsWithAd = uiState.adsSettings?.let {
            getItemsWithAds(it, viewItems)
        } ?: viewItems
        val viewItemsWithSubPrograms = viewItemsWithAd
            .toMutableList()
            .apply {
                // Inserts after the first item only when both the programs and the list are
                // non-empty. For example, [A, B, C] becomes [A, programs, title, B, C]; a one-item
                // list becomes [A, programs, title].
                if (uiState.programs.isNotEmpty() && isNotEmpty()) {
                    add(
                        1,
                        EpochTVAdapter.EpochTVViewItem(
                            EpochTVAdapter.TYPE_EPOCH_TV_PROGRAM,
                            programs = uiState.programs
                        )
                    )
                    add(
                        2, EpochTVAdapter.EpochTVViewItem(
                            EpochTVAdapter.TYPE_EPOCH_TV_LATEST_VIDEOS_TITLE
                        )
                    )
                }
            }

        return if (uiState.hasMoreItems) {
            viewItemsWithSubPrograms.plus(
                listOf(
                    EpochTVAdapter.EpochTVViewItem(
                        95
                    )
                )
            )
        } else {
            viewItemsWithSubPrograms
        }
    }

    /**
     * Groups the items after adStart into chunks of adInterval and puts an ad before each chunk.
     * With start 6, interval 6, two ad ids, no repeat and 20 items: items 6–19 form chunks of 6, 6
     * and 2, ads go before the first two chunks and the third gets none. A list shorter than
     * adStart, or an interval of 0, throws inside the try and the input list is returned without
     * ads.
     */
    private fun getItemsWithAds(
        adsSettings: GetAdsSettingsResponse.Category,
        viewItems: List<EpochTVAdapter.EpochTVViewItem>
    ): List<EpochTVAdapter.EpochTVViewItem> {
        try {
            if (adsSettings.adIds.isNullOrEmpty()) {
                return viewItems
            }
            val adInterval = adsSettings.interval ?: 6
            val adStart = adsSettings.start ?: 6
            val itemsWithAds = viewItems.subList(adStart, viewItems.size)
                .chunked(adInterval)
                .mapIndexed { index, items ->
                    val adId =
                        adsSettings.adIds[index.mod(adsSettings.adIds.size)]
                    if (index < adsSettings.adIds.size || adsSettings.repeat == true) {
                        items.toMutableList().apply {
                            add(
                                0, getAdsViewItem(
                                    index * adInterval + adStart,
                                    adId
                                )
                            )
                        }
                    } else {
                        items
                    }
                }
                .flatten()

            // The items before adStart are kept unchanged and the chunks with their ads follow
            // them.
            return viewItems.subList(0, adStart).toMutableList().apply { addAll(itemsWithAds) }
        } catch (e: Exception) {
            // ignore
        }

        return viewItems
    }

    private fun getAdsViewItem(
        position: Int,
        adId: GetAdsSettingsResponse.AdId
    ): EpochTVAdapter.EpochTVViewItem {
        // The "native" format selects the native ad type; any other format gets the 300x250 banner
        // type. The negated slot position serves as the TermPost id, so each ad slot gets its own
        // negative id.
        return EpochTVAdapter.EpochTVViewItem(
            if (adId.format == "native") EpochTVAdapter.TYPE_GOOGLE_NATIVE_AD_CATEGORY else EpochTVAdapter.TYPE_BANNER_AD_300_250,
            item = Item(TermPost(-position.toLong())),
            adId = adId,
            adCustomTargets = adCustomTargets
        )
    }

    /**
     * Only tablets rebuild: the layout is inflated again inside frameLayout and onViewCreated runs
     * again. This creates a new adapter, layout manager, listeners and autoplay setup, and gets
     * the same view model instances back from ViewModelProvider. The observer added in onCreate is
     * not added again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (isTablet) {
            activity?.let {
                frameLayout.removeAllViews()
                val newView = (it.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.fragment_home_epochtv, frameLayout, false)
                frameLayout.addView(newView)
                onViewCreated(frameLayout, null)
            }
        }
    }

    /**
     * The page view is logged first, so the reading time runs up to the moment the article is
     * opened.
     */
    override fun onPostClick(postId: Long, postLink: String) {
        logPageViewEvent()
        (activity as? HomeActivity)?.openArticleDetail(
            postId,
            false,
            false,
            "EpochTV",
            postLink,
            true,
            null,
            false,
            null,
            true
        )
    }

    /**
     * The type codes mean 0 like, 1 share, 2 comment (or bookmark when comments are off), 3
     * bookmark; any other value is ignored.
     */
    override fun onPostCountClick(post: SimplePost, postCount: PostCountBookmarks, type: Int) {
        when (type) {
            0 -> {
                viewModel.updateLikeStatus(post.postId)
                // myLike holds the state passed in with the click, so only a new like is logged
                // and an unlike is not.
                if (postCount.myLike == 0) {
                    val pageAttributes = currentPageAttributes
                    pageAttributes.post_id = post.postId
                    viewModel.logElementClickedEvent(
                        "LikeButton",
                        "Like",
                        pageAttributes
                    )
                }
            }
            1 -> {
                sharedPostId = post.postId
                val sharingIntent = Utils.makeShareIntent(
                    post.title,
                    post.link,
                    getString(R.string.download_title)
                )
                // Wrapping the share intent in a chooser with no title lets the user pick the
                // target app; the launcher reports the share when it returns.
                val shareIntent = Intent.createChooser(sharingIntent, null)

                val pageAttributes = currentPageAttributes
                pageAttributes.post_id = post.postId
                viewModel.logElementClickedEvent(
                    "ShareButton",
                    "Share",
                    pageAttributes
                )
                shareActivityResultLauncher.launch(shareIntent)
            }
            2 -> {
                if (post.enableComment == true) {
                    (activity as? HomeActivity)?.openCommentPage(
                        post.link, post.postId,
                        post.title, postCount.commentCount
                    )
                } else {
                    bookmarkClick(post, postCount.isBookmarked)
                }
            }
            3 -> bookmarkClick(post, postCount.isBookmarked)
            else -> {}
        }
    }

    /**
     * A logged-out user only gets the login dialog. Otherwise an existing bookmark is deleted, or
     * the post is saved, downloaded for offline reading and logged as a save; removals are not
     * logged.
     */
    private fun bookmarkClick(post: SimplePost, isBookmarked: Boolean) {
        if (!accountViewModel.accountManager.currentAccount.loggedIn) {
            (activity as? HomeActivity)?.showLoginToAddBookmarkDialog()
            return
        }

        if (isBookmarked) {
            viewModel.deleteBookmark(post.postId)
        } else {
            viewModel.addBookmark(post)
            viewModel.downloadArticle(Glide.with(this), post.postId)

            val pageAttributes = currentPageAttributes
            pageAttributes.post_id = post.postId
            viewModel.logElementClickedEvent(
                "SaveButton",
                "Save",
                pageAttributes
            )
        }
    }

    override fun onBookmarkClick(post: SimplePost, isBookmarked: Boolean) {
        bookmarkClick(post, isBookmarked)
    }

    override fun onCategoryClick(categoryId: Int, categoryName: String) {
        logPageViewEvent()
        (activity as? HomeActivity)?.openEpochTVChannelFragment(
            categoryId,
            categoryName
        )
    }

    /**
     * If no video has been played in this list (-1), the shared player is just paused; otherwise
     * the view holders are reset so playback can resume where it was.
     */
    override fun onVideoContainerVisible() {
        if (epochTVAdapter.latestPlayedVideoItemPosition == -1) {
            videoViewModel.player?.apply { pause() }
        } else {
            VideoUtils.resetVideoViewHolderState(
                videoListConfig,
                recyclerView,
                epochTVAdapter,
                videoViewModel,
                true
            )
        }
    }

    override fun attachPlayerToPlayerView(playerView: PlayerView) {
        // Clearing first makes the view detach and then bind again, even when it already holds
        // this same player instance.
        playerView.player = null
        playerView.player = videoViewModel.player
    }

    override fun isLatestPlayingVideo(
        article: PostModel,
        isTrailer: Boolean
    ): Boolean {
        return videoViewModel.isLatestPlayingVideo(article, isTrailer)
    }

    override fun onVideoContainerInvisible() {
        // The player is paused and its position saved only when VideoUtils allows a pause for this
        // device and activity.
        if (VideoUtils.canPauseVideo(isTablet, activity)) {
            videoViewModel.player?.pause()
            videoViewModel.saveVideoPositionToDatabase()
        }
    }

    override fun isContainerVisible(): Boolean {
        // All four conditions must hold: nothing in the outside fragment container, a visible
        // parent container, this fragment visible and the user-visible flag set. No parent
        // fragment gives false; a parent that does not implement VideoContainer makes the cast
        // throw.
        val isOutsideFragmentVisible = (activity?.supportFragmentManager?.findFragmentById(
            R.id.fragment_container_outside
        ) == null)
        val parentVisible = ((parentFragment as VideoContainer?)?.isContainerVisible() == true)
        return isOutsideFragmentVisible && parentVisible && isVisible && mUserVisible
    }

    override fun playVideoInRecyclerView(viewHolder: RecyclerView.ViewHolder) {
        if (viewHolder is BaseVideoViewHolder) {
            // The second argument is true when the post has a trailer URL, so the trailer is
            // treated as the current video.
            videoViewModel.setCurrentVideo(
                viewHolder.post,
                !TextUtils.isEmpty(viewHolder.post.trailerVideoUrl)
            )
            (activity as? VideoActivity)?.currentMediaItem = null
            videoViewModel.player?.play()
        }
        // Recorded for every view holder, even one that did not start playback;
        // onVideoContainerVisible reads it.
        epochTVAdapter.latestPlayedVideoItemPosition = viewHolder.absoluteAdapterPosition
    }

    fun scrollToTop() {
        mLayoutManager.smoothScrollToPosition(recyclerView, null, 0)
    }

    override fun onVideoThumbnailClick(viewHolder: RecyclerView.ViewHolder) {
        // The cast throws for any view holder that is not a BaseVideoViewHolder.
        val post = (viewHolder as BaseVideoViewHolder).post
        onPostClick(post.id, post.url)
    }

    override fun onPageVisible() {
        // For tracking reading duration
        mStartReadingTime = SystemClock.elapsedRealtime()
    }

    /**
     * A new object is built on every call, so callers that set post_id on it do not affect later
     * calls; only the category id varies.
     */
    override fun getCurrentPageAttributes(): PageTrackingAttributes {
        return PageTrackingAttributes(
            0L, "", categoryId.toString(), "EpochTV", "", null, "", "", "", "",
            "EpochTV", null, "EpochTV", "category", null
        )
    }

    /**
     * The duration is whole seconds from integer division: started at 10,000 ms and logged at
     * 73,500 ms gives 63.
     */
    fun logPageViewEvent() {
        viewModel.logPageViewEvent(
            -1L,
            "",
            categoryId.toString(),
            "EpochTV",
            "",
            "EpochTV",
            "EpochTV",
            "",
            "category",
            null,
            (SystemClock.elapsedRealtime() - mStartReadingTime) / 1000
        )
    }

    override fun setUserVisible(userVisible: Boolean) {
        mUserVisible = userVisible
    }

    companion object {
        const val TAG = "EpochTVFragment"

        /**
         * Stores the arguments under the keys onCreate reads, so they survive the fragment being
         * recreated.
         */
        fun newInstance(catId: Int, urlPath: String, catName: String): EpochTVFragment {
            val fragment = EpochTVFragment()
            val args = Bundle()
            args.putInt("category_id", catId)
            args.putString("category_path", urlPath)
            args.putString("category_name", catName)
            fragment.arguments = args

            return fragment
        }
    }
}

/*
 * Shows one video category's posts as a grid with pull-to-refresh, endless scrolling, inline video
 * autoplay and ads placed between posts. onViewCreated reads the category from the arguments,
 * wires the view models, adapter and RecyclerView, then calls setTermInfo to start loading. Each
 * uiState emission is turned into adapter rows by getViewItemsFromTermPosts, which mixes in ads
 * through getItemsWithAds and appends a loading row while more pages exist. One player is shared
 * through an activity-scoped VideoViewModel and driven by the VideoContainer callbacks, most of
 * which do nothing on tablets. Like, share, comment and bookmark taps go to TermPostListViewModel
 * and are logged with attributes from getCurrentPageAttributes, while onStart and onStop time each
 * visible period for a page-view event.
 */
package com.lorlevex.news.features.epochtv

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.alsavio.custom.VideoActivity
import com.lorlevex.R
import com.lorlevex.news.MyEvent
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.common.PostClickListener
import com.lorlevex.news.common.PostModel
import com.lorlevex.news.common.viewHolder.BaseVideoViewHolder
import com.lorlevex.news.depreciation.HtmlUtil
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.account.AccountViewModel
import com.lorlevex.news.features.ads.AdCustomTargets
import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.features.author.Item
import com.lorlevex.news.features.author.TermPostListViewModel
import com.lorlevex.news.features.author.UiState
import com.lorlevex.news.features.home.ActionLogViewModel
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.features.home.VideoContainer
import com.lorlevex.news.features.search.PostCountBookmarks
import com.lorlevex.news.features.video.VideoAdapter
import com.lorlevex.news.features.video.VideoListConfig
import com.lorlevex.news.features.video.VideoViewModel
import com.lorlevex.news.pipa.server.SubsRepository
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.author.TermPost
import com.lorlevex.news.server.json.top.SimplePost
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.utils.Utils
import com.lorlevex.news.utils.VideoUrlUtil
import com.lorlevex.news.utils.VideoUtils

import java.util.Calendar
import java.util.Locale

/**
 * Serves as its own post click listener and video container, which is why it passes itself to
 * EpochTVAdapter twice.
 */
class EpochTVChannelFragment : Fragment(R.layout.fragment_epoch_tv_channel), PostClickListener,
    VideoContainer, PageTracker {
    /**
     * Read from the same resource as isTablet; this copy guards the video callbacks and the
     * tablet-only layout rebuild, while isTablet picks the row types and goes to canPauseVideo.
     */
    private var mIsTablet = false
    /**
     * Stays 0 when there are no arguments, but becomes -1 when arguments exist without an id; it
     * goes to setTermInfo as a Long and into every tracking path.
     */
    private var mCategoryId = 0
    /**
     * Assigned only inside arguments?.apply, so the fragment must be created with arguments, or
     * the title line in onViewCreated throws UninitializedPropertyAccessException.
     */
    private lateinit var mCategoryName: String
    private var mCategoryUrl = ""
    /**
     * Set in onViewCreated and again in every onStart; onStop subtracts it to get the time on
     * screen.
     */
    private var mStartReadingTime: Long = 0

    private lateinit var mVideoViewModel: VideoViewModel

    lateinit var progressBar: ProgressBar

    private var isTablet = false

    lateinit var myEvent: MyEvent

    lateinit var videoListConfig: VideoListConfig

    lateinit var subsRepository: SubsRepository

    private lateinit var accountViewModel: AccountViewModel
    lateinit var viewModel: TermPostListViewModel
    private lateinit var actionLogViewModel: ActionLogViewModel

    /**
     * Remembered before the share chooser opens, so the result callback can report which post was
     * shared.
     */
    private var sharedPostId: Long = 0
    /**
     * Registered as a field initializer because result launchers must be created before the
     * fragment is started. The result is not inspected, so postShare runs however the chooser
     * closes.
     */
    private val shareActivityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        viewModel.postShare(sharedPostId)
    }

    private lateinit var categoryAdapter: EpochTVAdapter

    private lateinit var mRecyclerView: RecyclerView

    private lateinit var refreshLayout: SwipeRefreshLayout

    /**
     * Holds the last error toast from uiState so it can be cancelled before the next one appears,
     * which stops repeated errors from queuing toasts.
     */
    private var errorToast: Toast? = null

    /**
     * Null until liveAdCustomTargets emits; ad rows built before then carry null targets.
     */
    private var adCustomTargets: AdCustomTargets? = null

    /**
     * Set only from outside through setUserVisible and returned by isContainerVisible; starts
     * false.
     */
    private var mUserVisible = false

    /**
     * Kept so each new layout manager replaces the previous scroll listener instead of adding a
     * second one.
     */
    private var mScrollListener: RecyclerView.OnScrollListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the fragment is already detached, nothing below runs and every lateinit field stays
        // unset.
        if (activity == null) {
            return
        }
        isTablet = resources.getBoolean(R.bool.isTablet)
        mStartReadingTime = SystemClock.elapsedRealtime()
        arguments?.apply {
            mCategoryId = getInt(EXTRA_CATEGORY_ID, -1)
            mCategoryName = getString(EXTRA_CATEGORY_NAME, "")
            // Default used when the caller did not pass a URL.
            mCategoryUrl = getString(EXTRA_CATEGORY_URL, "https://www.newsportal.example")
        }

        accountViewModel = ViewModelProvider(this)[AccountViewModel::class.java]
        actionLogViewModel = ViewModelProvider(this)[ActionLogViewModel::class.java]

        // The qualified this@ targets are needed because inside apply, plain myEvent and
        // videoListConfig resolve to the ServiceLocator's own properties.
        ServiceLocator.getInstance(view.context).apply {
            subsRepository = subscriptionRepository
            this@EpochTVChannelFragment.myEvent = myEvent
            this@EpochTVChannelFragment.videoListConfig = videoListConfig
        }

        progressBar = view.findViewById(R.id.progressBar)

        // setting up toolbar
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                // Leaves the screen by popping this fragment off the parent fragment manager's
                // back stack.
                parentFragmentManager.popBackStack()
            }
        })
        val tvTitle = toolbar.findViewById<TextView>(R.id.text_title)
        // The name may contain HTML markup or entities, so it is reduced to plain text before
        // being uppercased with the device locale.
        tvTitle.text = HtmlUtil.fromHtml(mCategoryName).toString()
            .uppercase(Locale.getDefault())

        mIsTablet = resources.getBoolean(R.bool.isTablet)

        // Fragment-scoped, so loaded posts survive a configuration change that recreates the view.
        viewModel = ViewModelProvider(this)[TermPostListViewModel::class.java]
        viewModel.liveAdCustomTargets.observe(viewLifecycleOwner) { targets ->
            adCustomTargets = targets
        }
        // The adapter must exist before setRecyclerViewLayoutManager, because its span lookup asks
        // categoryAdapter for view types.
        categoryAdapter = EpochTVAdapter(
            requireContext(), this, Glide.with(this), this, videoListConfig
        )

        mRecyclerView = view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = categoryAdapter
            itemAnimator = null  // no blinking
        }

        // Also installs the load-more scroll listener, so it must run after mRecyclerView is
        // assigned.
        setRecyclerViewLayoutManager()
        VideoUtils.setupAutoPlayVideoList(videoListConfig, mRecyclerView, this, true)

        refreshLayout = view.findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener {
            viewModel.refreshData()
        }

        // Scoped to the activity, so the player and current video are shared with the activity's
        // other screens.
        mVideoViewModel = ViewModelProvider(requireActivity())[VideoViewModel::class.java]

        val videoContainerObserver: DefaultLifecycleObserver =
            VideoUtils.getVideoContainerObserver()
        // Added to the fragment lifecycle rather than the view lifecycle, so it follows the
        // fragment's start and stop.
        lifecycle.addObserver(videoContainerObserver)

        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            when (val termResult = state.getTermPostsListResult) {
                is Result.Loading -> {
                    // Show a progress bar to the user
                    if (state.items.isEmpty()) {
                        // Shown only for an empty list and when the swipe spinner is not already
                        // running, so the user never sees two spinners.
                        if (!refreshLayout.isRefreshing) {
                            progressBar.visibility = View.VISIBLE
                        }
                    }
                }
                is Result.Error -> {
                    progressBar.visibility = View.GONE
                    refreshLayout.isRefreshing = false
                    // Posts already held in the state are still shown on error, so a failed
                    // refresh keeps the old list on screen.
                    categoryAdapter.submitList(getViewItemsFromTermPosts(state))

                    errorToast?.cancel()
                    errorToast = Toast.makeText(
                        context, getString(
                            if (termResult.exception?.message == getString(R.string.no_internet_error)) {
                                R.string.network_error
                            } else {
                                R.string.connection_error_and_try_again
                            }
                        ), Toast.LENGTH_LONG
                    )
                    errorToast?.show()
                }
                is Result.Success -> {
                    progressBar.visibility = View.GONE
                    refreshLayout.isRefreshing = false
                    categoryAdapter.submitList(getViewItemsFromTermPosts(state))
                }
            }
        }

        // A second error channel; these toasts are not stored in errorToast, so they are never
        // cancelled early.
        viewModel.networkError.observe(viewLifecycleOwner) { errorMsg ->
            if (!errorMsg.isNullOrEmpty()) {
                Toast.makeText(
                    context, getString(
                        if (errorMsg == getString(
                                R.string.no_internet_error
                            )
                        ) {
                            R.string.network_error
                        } else {
                            R.string.connection_error_and_try_again
                        }
                    ), Toast.LENGTH_LONG
                ).show()
            }
        }

        // Starts the first load for this category with the "category" term type; the other two
        // values are left empty.
        viewModel.setTermInfo(mCategoryId.toLong(), "", "category", "")
    }

    /**
     * Turns the state's posts into adapter rows, adds ad rows when ad settings exist, and appends
     * a loading row while more pages remain.
     */
    private fun getViewItemsFromTermPosts(
        state: UiState
    ): List<EpochTVAdapter.EpochTVViewItem> {
        val items = state.items.map { item ->
            val viewType = if (isTablet) {
                EpochTVAdapter.TYPE_TABLET_VIDEO_DEFAULT
            } else {
                if (VideoUrlUtil.isYoutubeVideo(item.post.featuredVideoUrl)) {
                    EpochTVAdapter.TYPE_VIDEO_YOUTUBE
                } else {
                    EpochTVAdapter.TYPE_VIDEO_DEFAULT
                }
            }
            EpochTVAdapter.EpochTVViewItem(viewType, item)
        }.toMutableList()

        var listItems = state.adsSettings?.let { adsSetting ->
            getItemsWithAds(adsSetting, items)
        } ?: items

        // The extra row has type 95, which the span lookup makes full width, and a post with id 0.
        if (state.hasMoreItems) {
            listItems = listItems.toMutableList()
            // Loading indicator at the end of the list
            listItems.add(
                EpochTVAdapter.EpochTVViewItem(
                    95,
                    Item(TermPost(id = 0))
                )
            )
        }
        // Always returns a new list, so the adapter never holds the caller's collection.
        return listItems.toMutableList()
    }

    /**
     * Places one ad before each chunk of interval posts after the first start posts. For example,
     * with 20 posts, start 6, interval 6, two ad ids and repeat not set: posts 6 to 19 form chunks
     * of 6, 6 and 2; chunks 0 and 1 get ads 0 and 1, chunk 2 gets none because 2 is not below the
     * id count, giving 22 rows in all.
     */
    private fun getItemsWithAds(
        adsSettings: GetAdsSettingsResponse.Category,
        viewItems: List<EpochTVAdapter.EpochTVViewItem>
    ): List<EpochTVAdapter.EpochTVViewItem> {
        // subList throws when start is above the list size (for example, 4 posts with start 6),
        // and chunked throws when interval is 0 or below; either case returns the posts without
        // ads.
        try {
            val adIds = adsSettings.adIds
            if (adIds.isNullOrEmpty()) {
                return viewItems
            }

            // Both values default to 6 when the server sends none.
            val interval = adsSettings.interval ?: 6
            val start = adsSettings.start ?: 6

            val list = viewItems.subList(start, viewItems.size)
            val listWithAds = list
                // Split list into chunks
                .chunked(interval)
                // Prepend an ad to each chunk, cycling through the ad ids
                .mapIndexed { index, chunk ->
                    val chunkWithAds = chunk.toMutableList()
                    val adItem = adsSettings.adIds.let { ids ->
                        val adIndex = (index % ids.size).coerceAtLeast(0)
                        ids[adIndex]
                    }
                    // With repeat true, every chunk gets an ad; otherwise only the first
                    // adIds.size chunks do.
                    if (index < adsSettings.adIds.size || adsSettings.repeat == true) {
                        chunkWithAds.add(
                            0, getAdsViewItem(index * interval + start, adItem)
                        )
                    }
                    chunkWithAds
                }
                // Flatten into a single list
                .flatten()

            // The first start posts come first unchanged, followed by the chunks with their ads.
            return viewItems.subList(0, start).toMutableList().apply {
                addAll(listWithAds)
            }
        } catch (e: Exception) {
            return viewItems
        }
    }

    /**
     * A "native" format gives the native ad type; any other format gives the 300x250 banner type.
     * The ad's id is the negated position, so position 12 gives id -12, and it carries the targets
     * held at build time.
     */
    private fun getAdsViewItem(
        position: Int, adId: GetAdsSettingsResponse.AdId
    ): EpochTVAdapter.EpochTVViewItem {
        val type = if (adId.format == "native") {
            EpochTVAdapter.TYPE_GOOGLE_NATIVE_AD_CATEGORY
        } else {
            EpochTVAdapter.TYPE_BANNER_AD_300_250
        }
        return EpochTVAdapter.EpochTVViewItem(
            type, Item(TermPost(id = -position.toLong())), adId, adCustomTargets
        )
    }

    /**
     * The layout manager is captured once, so this must be called again whenever a new one is set,
     * as setRecyclerViewLayoutManager does.
     */
    private fun setupScrollListener(list: RecyclerView) {
        val layoutManager = list.layoutManager as GridLayoutManager?
        mScrollListener?.let { list.removeOnScrollListener(it) }
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                layoutManager?.apply {
                    val totalItemCount = itemCount
                    val lastVisibleItem = findLastVisibleItemPosition()
                    val loadMoreThreshold = 36

                    // Loads more once the last visible row is within 36 of the end. With 50 rows
                    // and row 14 visible, 14 + 36 = 50 triggers it. This check runs on every
                    // scroll event, so any repeat requests have to be absorbed by loadMore. The
                    // count includes ad and loading rows.
                    if (lastVisibleItem + loadMoreThreshold >= totalItemCount) {
                        viewModel.loadMore()
                    }
                }
            }
        }
        mScrollListener = listener
        list.addOnScrollListener(listener)
    }

    /**
     * Called only when the activity handles configuration changes itself; tablets rebuild the grid
     * so the column count resource can change with orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (mIsTablet) {
            setRecyclerViewLayoutManager()
        }
    }

    /**
     * Builds a grid with the column count from resources. Row types 68, 81, 95 and 96 fill a whole
     * row; all others take one cell, so with 2 columns, posts pair up and the loading row spans
     * both.
     */
    private fun setRecyclerViewLayoutManager() {
        val columnNumber = requireContext().resources.getInteger(R.integer.epoch_tv_column)
        val layoutManager = GridLayoutManager(
            requireContext(),
            columnNumber
        )
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (categoryAdapter.getItemViewType(position)) {
                    68,
                    81,
                    95,
                    96 -> columnNumber  // Full width for these item types
                    else -> 1  // Default to a single column for normal items
                }
            }
        }

        // Swapping the layout manager re-lays out the list, and the scroll listener is then moved
        // to the new manager.
        mRecyclerView.layoutManager = layoutManager
        setupScrollListener(mRecyclerView)
    }

    // Restore the list's video playback state when the container becomes visible
    override fun onVideoContainerVisible() {
        // Phones only. NO_POSITION means nothing in this list has been played yet.
        if (!mIsTablet) {
            if (categoryAdapter.latestPlayedVideoItemPosition == RecyclerView.NO_POSITION) {
                // Video and VideoItemViewHolder haven't had a chance to be set up yet, make sure
                // we aren't playing the pre-initialized player
                mVideoViewModel.player?.pause()
            } else {
                VideoUtils.resetVideoViewHolderState(
                    videoListConfig, mRecyclerView,
                    categoryAdapter as VideoAdapter, mVideoViewModel, true
                )
            }
        }
    }

    /**
     * Clearing the player first makes PlayerView re-attach even when it already holds the same
     * shared player.
     */
    override fun attachPlayerToPlayerView(playerView: PlayerView) {
        if (!mIsTablet) {
            playerView.player = null
            playerView.player = mVideoViewModel.player
        }
    }

    /**
     * Tablets never report a video as playing, so their rows never treat themselves as the active
     * player.
     */
    override fun isLatestPlayingVideo(article: PostModel, isTrailer: Boolean): Boolean {
        return if (!mIsTablet) {
            mVideoViewModel.isLatestPlayingVideo(article, isTrailer)
        } else {
            false
        }
    }

    // Pause the video and save its position when the container becomes invisible
    override fun onVideoContainerInvisible() {
        // The pause decision is left to VideoUtils based on isTablet and the host activity; the
        // position is saved after pausing.
        if (VideoUtils.canPauseVideo(isTablet, activity)) {
            mVideoViewModel.player?.pause()
            mVideoViewModel.saveVideoPositionToDatabase()
        }
    }

    /**
     * Only BaseVideoViewHolder rows start playback, and they are flagged as trailers when
     * trailerVideoUrl is not empty. The row position is recorded for any holder on phones, and
     * onVideoContainerVisible later reads it.
     */
    override fun playVideoInRecyclerView(viewHolder: RecyclerView.ViewHolder) {
        if (!mIsTablet) {
            if (viewHolder is BaseVideoViewHolder) {
                mVideoViewModel.setCurrentVideo(viewHolder.post, !TextUtils.isEmpty(viewHolder.post.trailerVideoUrl))
                (activity as? VideoActivity)?.currentMediaItem = null
                mVideoViewModel.player?.play()
            }
            categoryAdapter.latestPlayedVideoItemPosition = viewHolder.absoluteAdapterPosition
        }
    }

    /**
     * Callers must pass a BaseVideoViewHolder, or the cast throws ClassCastException.
     */
    override fun onVideoThumbnailClick(viewHolder: RecyclerView.ViewHolder) {
        onItemClick((viewHolder as BaseVideoViewHolder).post)
    }

    /**
     * Does nothing unless hosted by HomeActivity. The referrer is the category path, for example
     * id 12 and name News give "tvprogram/12/News".
     */
    override fun onPostClick(postId: Long, postLink: String) {
        (activity as? HomeActivity)?.apply {
            val trackingCategoryPath = String.format(
                "tvprogram/%d/%s", mCategoryId,
                mCategoryName
            )
            openArticleDetail(
                postId, articleDetailOnly = false,
                isFromNotification = false,
                referrerString = trackingCategoryPath, linkUrl = postLink,
                replaceOldFragment = true, isNormalDetail = false
            )
        }
    }

    /**
     * Type 0 is like, 1 share, 2 comment (or bookmark when comments are off), 3 bookmark; other
     * values are ignored.
     */
    override fun onPostCountClick(post: SimplePost, postCount: PostCountBookmarks, type: Int) {
        when (type) {
            0 -> {
                viewModel.updateLikeStatus(post.postId)
                // The like event is logged only when myLike is 0; otherwise the like status is
                // updated without logging.
                if (postCount.myLike == 0) {
                    val pageTrackingAttributes = currentPageAttributes
                    pageTrackingAttributes.post_id = post.postId
                    viewModel.logElementClickedEvent(
                        "LikeButton", "Like", pageTrackingAttributes
                    )
                }
            }
            1 -> {
                sharedPostId = post.postId
                // Records action code 2 with the current time in milliseconds.
                actionLogViewModel.insertAction(
                    2,
                    Calendar.getInstance().timeInMillis
                )
                val shareBody = Utils.makeShareIntent(
                    post.title, post.link, getString(
                        R.string.download_title
                    )
                )
                // The chooser has no title; its result comes back to shareActivityResultLauncher.
                val shareIntent = Intent.createChooser(shareBody, null)
                shareActivityResultLauncher.launch(shareIntent)
                // getCurrentPageAttributes builds a new object on each call, so setting post_id
                // here does not affect other events.
                val pageTrackingAttributes = currentPageAttributes
                pageTrackingAttributes.post_id = post.postId
                viewModel.logElementClickedEvent(
                    "ShareButton", "Share", pageTrackingAttributes
                )
            }
            2 -> {
                // When comments are disabled on the post, this slot acts as a bookmark toggle.
                if (post.enableComment) {
                    (activity as? HomeActivity)?.openCommentPage(
                        post.link, post.postId, post.title,
                        postCount.commentCount
                    )
                } else bookmarkClick(post, postCount.isBookmarked)
            }
            3 -> {
                bookmarkClick(post, postCount.isBookmarked)
            }
        }
    }

    override fun onBookmarkClick(post: SimplePost, isBookmarked: Boolean) {
        bookmarkClick(post, isBookmarked)
    }

    /**
     * Logged-out users get the login dialog, but only under HomeActivity. Removing a bookmark is
     * not logged; adding one also downloads the article and logs a Save event.
     */
    private fun bookmarkClick(post: SimplePost, isBookmark: Boolean) {
        if (!accountViewModel.accountManager.getCurrentAccount().loggedIn) {
            (activity as? HomeActivity)?.showLoginToAddBookmarkDialog()
        } else {
            if (isBookmark) {
                viewModel.deleteBookmark(post.postId)
            } else {
                viewModel.addBookmark(post)
                viewModel.downloadArticle(Glide.with(this), post.postId)
                val pageTrackingAttributes = currentPageAttributes
                pageTrackingAttributes.post_id = post.postId
                viewModel.logElementClickedEvent(
                    "SaveButton", "Save", pageTrackingAttributes
                )
            }
        }
    }

    /**
     * Builds a new attributes object with the category path as both URLs and post_id left for
     * callers to set.
     */
    override fun getCurrentPageAttributes(): PageTrackingAttributes
        {
            val trackingCategoryPath = String.format(
                "tvprogram/%d/%s", mCategoryId,
                mCategoryName
            )
            return PageTrackingAttributes(
                primary_category = mCategoryId.toString(),
                primary_category_name = mCategoryName,
                current_url = trackingCategoryPath,
                clean_url = trackingCategoryPath,
                page_type = "category"
            )
        }

    override fun onStart() {
        super.onStart()
        // Restarting the timer here means each stop reports only the latest visible period.
        mStartReadingTime = SystemClock.elapsedRealtime()
    }

    override fun onStop() {
        super.onStop()
        // Whole seconds since the last start, truncated, e.g. 95,400 ms gives 95.
        val elapsedTime = (SystemClock.elapsedRealtime() - mStartReadingTime) / 1000
        val trackingCategoryPath = String.format(
            "tvprogram/%d/%s", mCategoryId,
            mCategoryName
        )
        // One page-view event is logged for every start and stop cycle, with the whole seconds
        // computed above.
        viewModel.logPageViewEvent(
            postId = -1L,
            categoryId = mCategoryId.toString(),
            categoryName = mCategoryName,
            currentUrl = trackingCategoryPath,
            cleanUrl = trackingCategoryPath,
            referrer = "",
            postTitle = "",
            pageType = "category",
            duration = elapsedTime
        )
    }

    /**
     * Reflects only what the host last passed to setUserVisible, not the fragment's own lifecycle.
     */
    override fun isContainerVisible(): Boolean =
        mUserVisible

    override fun setUserVisible(userVisible: Boolean) {
        mUserVisible = userVisible
    }

    companion object {
        const val TAG = "EpochTVChannelFragment"
        /**
         * Argument keys read in onViewCreated; missing values fall back to -1, an empty name and
         * the default URL.
         */
        const val EXTRA_CATEGORY_ID = "extra_category_id"
        const val EXTRA_CATEGORY_NAME = "extra_category_name"
        const val EXTRA_CATEGORY_URL = "extra_category_url"
    }
}

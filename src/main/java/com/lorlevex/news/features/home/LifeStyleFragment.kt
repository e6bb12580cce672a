/*
 * Shows lifestyle posts in a grid and handles like, share, comment, bookmark and video taps from
 * its items. `onViewCreated` resolves services and builds the adapter and recycler view before
 * `setupViewModel` starts observing, because the observers and `setupRecyclerView` use those
 * fields. `LifeStyleViewModel` state feeds the adapter and stops the loading indicators. As a
 * video container, the fragment shares the activity-scoped `VideoViewModel` player, and it
 * attaches or starts that player only when not on a tablet. Reading time runs from `onPageVisible`
 * until `logPageViewEvent`, which runs on stop and before an article opens.
 */
package com.lorlevex.news.features.home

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
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.search.PostCountBookmarks
import com.lorlevex.news.features.video.VideoAdapter
import com.lorlevex.news.features.video.VideoListConfig
import com.lorlevex.news.features.video.VideoViewModel
import com.lorlevex.news.repository.AccountManager
import com.lorlevex.news.repository.BookmarkRepository
import com.lorlevex.news.repository.PostRepository
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.top.SimplePost
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.utils.RecyclerViewUtils
import com.lorlevex.news.utils.Utils
import com.lorlevex.news.utils.VideoUtils
import java.util.Calendar

class LifeStyleFragment : Fragment(), VideoContainer, PostClickListener, PageTracker {
    private lateinit var viewModel: LifeStyleViewModel
    private lateinit var progressBar: ProgressBar
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var lifeStyleAdapter: LifeStyleAdapter
    private var isTablet = false
    private lateinit var postRepository: PostRepository
    private lateinit var bookmarkRepository: BookmarkRepository
    private var mCategoryLinkClickedListener: OnCategoryLinkClickListener? = null
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var myEvent: MyEvent
    private lateinit var mVideoViewModel: VideoViewModel
    private lateinit var videoListConfig: VideoListConfig
    /**
     * Holds the post being shared while the chooser is open, because the launcher callback
     * receives no post; it is read back when the result arrives.
     */
    private var sharedPostId: Long = 0
    /**
     * Registered as a field initializer, so registration happens while the fragment is
     * constructed. The callback runs for any result code, including a cancelled chooser, so
     * `postShare` is called whether or not anything was shared.
     */
    private val shareActivityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            viewModel.postShare(sharedPostId)
        }
    private lateinit var actionLogViewModel: ActionLogViewModel
    private lateinit var accountManager: AccountManager
    private var mFrameLayout: FrameLayout? = null
    /**
     * Elapsed-realtime milliseconds set by `onPageVisible`; it stays 0 until then.
     */
    private var mStartReadingTime: Long = 0
    private var mEndReadingTime: Long = 0

    /**
     * Set through `setUserVisible`; it is one of the conditions `isContainerVisible` requires.
     */
    private var mUserVisible = false

    /**
     * On tablets the grid is rebuilt, so the span count is read from resources again for the new
     * configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (isTablet) {
            setupRecyclerView()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // On tablets the inflated layout is wrapped in a new `FrameLayout`, which becomes the
        // fragment's root view and is kept in `mFrameLayout`.
        isTablet = resources.getBoolean(R.bool.isTablet)
        val layout = inflater.inflate(R.layout.fragment_life_style, container, false)
        if (isTablet) {
            mFrameLayout = FrameLayout(requireContext())
            mFrameLayout!!.addView(layout)
            return mFrameLayout!!
        }
        return layout
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Without an attached activity, setup stops here and every later field assignment is
        // skipped.
        val activity = activity ?: return
        val context = view.context
        val serviceLocator = ServiceLocator.getInstance(context)
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp)
        toolbar.setNavigationOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                parentFragmentManager.popBackStack()
            }
        })
        postRepository = serviceLocator.postRepository
        videoListConfig = serviceLocator.videoListConfig
        myEvent = serviceLocator.myEvent
        accountManager = serviceLocator.accountManager
        bookmarkRepository = BookmarkRepository.getInstance(view.context)
        actionLogViewModel = ViewModelProvider(this)[ActionLogViewModel::class.java]
        progressBar = view.findViewById(R.id.progressBar)
        recyclerView = view.findViewById(R.id.post_list)
        // The adapter must exist before `setupRecyclerView`, which attaches it and asks it for
        // view types to size the grid spans.
        lifeStyleAdapter = LifeStyleAdapter(
            activity,
            this,
            Glide.with(this),
            isTablet,
            isLightMode,
            this,
            videoListConfig
        )
        setupRecyclerView()
        refreshLayout = view.findViewById(R.id.refresh_layout)
        // A swipe only asks for new data; the spinner is cleared by the `uiState` observer once a
        // `Success` or `Error` result arrives.
        refreshLayout.setOnRefreshListener { viewModel.refreshData() }
        // The parent must be null or implement `OnCategoryLinkClickListener`; a parent of any
        // other type makes this cast throw.
        mCategoryLinkClickedListener = parentFragment as OnCategoryLinkClickListener?
        setupViewModel()
    }

    /**
     * Counts as light whenever night mode is not explicitly on, so an undefined night mode is also
     * treated as light.
     */
    private val isLightMode: Boolean
        get() = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK != Configuration.UI_MODE_NIGHT_YES

    private fun setupViewModel() {
        val activity = activity ?: return
        // The video view model is scoped to the activity, so its player is shared with other
        // screens, while the lifestyle view model belongs to this fragment.
        mVideoViewModel = ViewModelProvider(activity)[VideoViewModel::class.java]
        val videoContainerObserver = VideoUtils.getVideoContainerObserver()
        lifecycle.addObserver(videoContainerObserver)
        viewModel = ViewModelProvider(this)[LifeStyleViewModel::class.java]
        // States that are neither `Success` nor `Error` leave the spinner and list unchanged; only
        // `Success` replaces the adapter's items.
        viewModel.uiState.observe(
            viewLifecycleOwner
        ) { state ->
            if (state.getLifeStylePostsResult is Result.Success) {
                refreshLayout.isRefreshing = false
                progressBar.visibility = View.GONE
                lifeStyleAdapter.submitList(state.items)
            } else if (state.getLifeStylePostsResult is Result.Error) {
                refreshLayout.isRefreshing = false
                progressBar.visibility = View.GONE
            }
        }

        // Null or empty errors are ignored. An error exactly equal to the no-internet string shows
        // the network message; any other error shows the generic retry message.
        viewModel.networkError.observe(viewLifecycleOwner) { error ->
            error?.let {
                if (error.isNotEmpty()) {
                    Toast.makeText(
                        context,
                        getString(
                            if (error == getString(R.string.no_internet_error))
                                R.string.network_error
                            else R.string.connection_error_and_try_again
                        ), Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Runs at view creation and again on tablet configuration changes. Each run reassigns the
     * adapter, reapplies the auto-play setup and installs a fresh grid manager.
     */
    private fun setupRecyclerView() {
        recyclerView.adapter = lifeStyleAdapter
        RecyclerViewUtils.enforceSingleScrollDirection(recyclerView)
        VideoUtils.setupAutoPlayVideoList(videoListConfig, recyclerView, this, true)
        val spanSize = resources.getInteger(R.integer.search_column)
        val gridLayoutManager = GridLayoutManager(requireContext(), spanSize)
        // News items take one column, every other row spans the full width
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // With a `search_column` of 3, three news cells share one row, while any other item
            // type takes all 3 spans and fills its row alone.
            override fun getSpanSize(position: Int): Int {
                return when (lifeStyleAdapter.getItemViewType(position)) {
                    R.layout.item_life_style_news -> 1
                    else -> spanSize
                }
            }
        }
        recyclerView.layoutManager = gridLayoutManager
        // Kept so `scrollToTop` can scroll without casting the recycler view's manager.
        mLayoutManager = gridLayoutManager
    }

    /**
     * Must only be called after `onViewCreated`, because `refreshLayout` and `viewModel` are
     * assigned there. The work is posted to the refresh layout's queue rather than run right away.
     */
    fun refresh() {
        refreshLayout.post {
            refreshLayout.isRefreshing = true
            viewModel.refreshData()
            scrollToTop()
        }
    }

    private fun scrollToTop() {
        mLayoutManager.smoothScrollToPosition(recyclerView, null, 0)
    }

    /**
     * The type selects the action: 0 like, 1 share, 2 comment (or bookmark when comments are
     * disabled), 3 bookmark. Any other value only sends an empty name list to `trackEvent`.
     */
    override fun onPostCountClick(post: SimplePost, postCount: PostCountBookmarks, type: Int) {
        val extraNames = mutableListOf<String>()
        when (type) {
            0 -> {
                viewModel.updateLikeStatus(post.postId)
                // A `myLike` of 1 means the post is already liked, so this tap unlikes it and
                // names such as "UnlikeClick_ETFeed" are tracked. The Like element event is logged
                // only when `myLike` is 0.
                val prefix = if (postCount.myLike == 1) "UnlikeClick_" else "LikeClick_"
                extraNames.add("${prefix}ETFeed")
                extraNames.add("${prefix}Total")
                if (postCount.myLike == 0) {
                    val attributes = currentPageAttributes
                    attributes.post_id = post.postId
                    viewModel.logElementClickedEvent("LikeButton", "Like", attributes)
                }
            }

            1 -> {
                extraNames.add("ShareClick_ETFeed")
                extraNames.add("ShareClick_Total")
                sharedPostId = post.postId
                actionLogViewModel.insertAction(
                    2,
                    Calendar.getInstance().timeInMillis
                )
                // The share intent is wrapped in a chooser with no title. The launcher below calls
                // `postShare` with `sharedPostId` once the chooser returns.
                val intent = Intent.createChooser(
                    Utils.makeShareIntent(
                        post.title,
                        post.link,
                        getString(R.string.download_title)
                    ), null
                )
                val attributes = currentPageAttributes
                attributes.post_id = post.postId
                viewModel.logElementClickedEvent("ShareButton", "Share", attributes)
                shareActivityResultLauncher.launch(intent)
            }

            2 -> {
                if (post.enableComment) {
                    extraNames.add("CommentClick_ETFeed")
                    extraNames.add("CommentClick_Total")
                    // If the host is not a `HomeActivity`, nothing opens, but the comment tracking
                    // names are still sent.
                    val activity = activity as? HomeActivity
                    activity?.openCommentPage(
                        post.link,
                        post.postId,
                        post.title,
                        postCount.commentCount
                    )
                } else {
                    // When comments are disabled, this position acts as a bookmark button and adds
                    // no tracking names.
                    bookmarkClick(post, postCount.isBookmarked)
                }
            }

            3 -> {
                bookmarkClick(post, postCount.isBookmarked)
            }
        }
        myEvent.trackEvent(extraNames)
    }

    override fun onBookmarkClick(post: SimplePost, isBookmarked: Boolean) {
        bookmarkClick(post, isBookmarked)
    }

    /**
     * Bookmarking requires a logged-in account; otherwise only a toast is shown. Adding a bookmark
     * also downloads the article through Glide and logs a Save event, while removing one does
     * neither.
     */
    private fun bookmarkClick(post: SimplePost, isBookmarked: Boolean) {
        val loggedIn = accountManager.currentAccount.loggedIn
        if (!loggedIn) {
            Toast.makeText(
                activity,
                R.string.login_to_add_bookmark,
                Toast.LENGTH_LONG
            ).show()
            return
        }
        if (isBookmarked) {
            viewModel.deleteBookmark(post.postId)
        } else {
            viewModel.addBookmark(post)
            viewModel.downloadArticle(Glide.with(this), post.postId)
            val attributes = currentPageAttributes
            attributes.post_id = post.postId
            viewModel.logElementClickedEvent("SaveButton", "Save", attributes)
        }
    }

    override fun onPostClick(postId: Long, postLink: String) {
        // Logs the reading time up to this tap before leaving the list. `mStartReadingTime` is not
        // reset here.
        logPageViewEvent()
        val homeActivity = activity as? HomeActivity
        // The article path is built from the id, so post 42 opens "article/42".
        homeActivity?.openArticleDetail(
            postId,
            false,
            false,
            String.format("article/%d", postId),
            postLink,
            false,
            null,
            false,
            null,
            false
        )
    }

    override fun onVideoContainerVisible() {
        // If no item has played a video yet, the shared player is only paused and no view holder
        // state is reset.
        if (lifeStyleAdapter.latestPlayedVideoItemPosition == RecyclerView.NO_POSITION) {
            mVideoViewModel.player?.pause()
            return
        }
        VideoUtils.resetVideoViewHolderState(
            videoListConfig,
            recyclerView,
            lifeStyleAdapter as VideoAdapter,
            mVideoViewModel,
            true
        )
    }

    /**
     * Clearing the player first makes the view bind again even when it already holds this same
     * player instance.
     */
    override fun attachPlayerToPlayerView(playerView: PlayerView) {
        if (!isTablet) {
            playerView.player = null
            playerView.player = mVideoViewModel.player
        }
    }

    override fun isLatestPlayingVideo(post: PostModel, isTrailer: Boolean): Boolean {
        return mVideoViewModel.isLatestPlayingVideo(post, isTrailer)
    }

    override fun onVideoContainerInvisible() {
        if (VideoUtils.canPauseVideo(isTablet, activity)) {
            mVideoViewModel.player?.pause()
            mVideoViewModel.saveVideoPositionToDatabase()
        }
    }

    /**
     * True only when no fragment is in the outside container, the parent is a visible
     * `VideoContainer`, this fragment is visible, and `setUserVisible(true)` was the last call. A
     * non-null parent that is not a `VideoContainer` makes the cast throw.
     */
    override fun isContainerVisible(): Boolean {
        val outsideFragment = activity?.supportFragmentManager?.findFragmentById(R.id.fragment_container_outside)
        val parentContainer = parentFragment as VideoContainer?
        return outsideFragment == null &&
                parentContainer != null &&
                parentContainer.isContainerVisible() &&
                isVisible && mUserVisible
    }

    override fun playVideoInRecyclerView(viewHolder: RecyclerView.ViewHolder) {
        if (!isTablet) {
            // A post with a non-empty trailer URL is played as a trailer. The activity's current
            // media item is cleared when the host is a `VideoActivity`.
            if (viewHolder is BaseVideoViewHolder) {
                mVideoViewModel.setCurrentVideo(
                    viewHolder.post,
                    !TextUtils.isEmpty(viewHolder.post.trailerVideoUrl),
                    "home"
                )
                (activity as? VideoActivity)?.currentMediaItem = null
                mVideoViewModel.player?.play()
            }
            // The position is recorded even for holders that are not video holders;
            // `onVideoContainerVisible` relies on it being set after any play.
            lifeStyleAdapter.latestPlayedVideoItemPosition = viewHolder.absoluteAdapterPosition
        }
    }

    override fun onVideoThumbnailClick(viewHolder: RecyclerView.ViewHolder) {
        // The holder must be a `BaseVideoViewHolder`, or this cast throws; the tap opens the post
        // the same way as a normal post click.
        val postId = (viewHolder as BaseVideoViewHolder).post.id
        onPostClick(postId, (viewHolder.post.url))
    }

    /**
     * A new object is built on each call, so the `post_id` that callers set never carries over to
     * another event.
     */
    override fun getCurrentPageAttributes(): PageTrackingAttributes =
        PageTrackingAttributes(
            title = "",
            clean_url = "",
            primary_category_name = "LifeStyle",
            current_url = "LifeStyle",
            page_type = "page"
        )

    override fun onPageVisible() {
        mStartReadingTime = SystemClock.elapsedRealtime()
    }

    override fun onStop() {
        // Stopping the fragment ends a reading session, so the duration is logged here as well as
        // on post clicks.
        super.onStop()
        logPageViewEvent()
    }

    fun logPageViewEvent() {
        // Integer division truncates to whole seconds, so 12,500 ms logs 12. If `onPageVisible`
        // never ran, the start is 0 and the value is the time since boot.
        val readDuration = (SystemClock.elapsedRealtime() - mStartReadingTime) / 1000
        viewModel.logPageViewEvent("LifeStyle", readDuration)
    }

    override fun setUserVisible(userVisible: Boolean) {
        mUserVisible = userVisible
    }

    companion object {
        const val TAG = "LifeStyleFragment"
    }
}

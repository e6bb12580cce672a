/*
 * Shows the user's rentals as a swipe-to-refresh grid by rendering MyRentalsViewModel's uiState
 * into MyRentalsAdapter, switching between a progress bar, a notice text and an error toast by the
 * load result. onViewCreated must run first: it takes shared services from ServiceLocator, creates
 * the view models, attaches the adapter and grid, and only then subscribes to state. On phones the
 * fragment also acts as the VideoContainer for inline autoplay, using the activity-scoped
 * VideoViewModel player that other screens hosted by the same activity can also reach; on tablets
 * the video hooks return early. Like, share, comment and bookmark taps are forwarded to the view
 * model and reported as tracking events.
 */
package com.lorlevex.news.features.rentals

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
import androidx.lifecycle.ViewModelProvider
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.alsavio.custom.VideoActivity
import com.lorlevex.R
import com.lorlevex.news.MyEvent
import com.lorlevex.news.billing.BillingClientLifecycle
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.common.PostClickListener
import com.lorlevex.news.common.PostModel
import com.lorlevex.news.common.viewHolder.BaseVideoViewHolder
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.account.AccountViewModel
import com.lorlevex.news.features.home.ActionLogViewModel
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.features.home.VideoContainer
import com.lorlevex.news.features.region.RegionViewModel
import com.lorlevex.news.features.search.PostCountBookmarks
import com.lorlevex.news.features.video.VideoAdapter
import com.lorlevex.news.features.video.VideoListConfig
import com.lorlevex.news.features.video.VideoViewModel
import com.lorlevex.news.pipa.PipaViewModel
import com.lorlevex.news.pipa.WallCallback
import com.lorlevex.news.pipa.server.SubsRepository
import com.lorlevex.news.repository.AccountManager
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.top.SimplePost
import com.lorlevex.news.tracking.MParticleTracker
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.tracking.TrackingRepository
import com.lorlevex.news.utils.Utils
import com.lorlevex.news.utils.VideoUtils

import java.util.ArrayList
import java.util.Calendar

/**
 * Implements its own click, video-container, wall and page-tracking callbacks, so the adapter and
 * VideoUtils call back into this same instance.
 */
class MyRentalsFragment : Fragment(R.layout.fragment_rental), PostClickListener,
    VideoContainer, WallCallback, PageTracker {
    private lateinit var mRecyclerView: RecyclerView
    lateinit var progressBar: ProgressBar
    private lateinit var refreshLayout: SwipeRefreshLayout
    private var errorToast: Toast? = null
    /**
     * Re-read from resources on every configuration change; it picks each row's view type, and
     * most video callbacks return early when it is true.
     */
    private var isTablet = false
    private var regionId: String? = null
    private lateinit var mVideoViewModel: VideoViewModel
    private lateinit var myRentalsAdapter: MyRentalsAdapter
    /**
     * Set just before the share chooser launches so the result callback knows which post to
     * report; stays 0 until the first share.
     */
    private var sharedPostId = 0L
    lateinit var subsRepository: SubsRepository
    lateinit var myEvent: MyEvent
    private lateinit var actionLogViewModel: ActionLogViewModel
    private var latestPipaAction: PipaViewModel.PipaAction? = null
    lateinit var videoListConfig: VideoListConfig
    lateinit var viewModel: MyRentalsViewModel
    private lateinit var notice: TextView
    lateinit var trackingRepository: TrackingRepository
    private var mStartReadingTime: Long = 0
    lateinit var billingClientLifecycle: BillingClientLifecycle
    lateinit var accountManager: AccountManager
    /**
     * Written by the host through setUserVisible and returned by isContainerVisible, so video
     * logic can tell whether this page is on screen.
     */
    private var mUserVisible = false

    /**
     * Registered as a property initializer because result launchers must be registered before the
     * fragment starts; the result code is not inspected, so postShare runs whenever the chooser
     * returns.
     */
    private val shareActivityResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            viewModel.postShare(sharedPostId)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returns early when detached, since the activity-scoped view models below need a non-null
        // activity.
        val activity = activity ?: return
        notice = view.findViewById(R.id.notice)
        val loginButton = view.findViewById<TextView>(R.id.login)
        isTablet = resources.getBoolean(R.bool.isTablet)
        actionLogViewModel = ViewModelProvider(this)[ActionLogViewModel::class.java]
        val regionViewModel = ViewModelProvider(activity)[RegionViewModel::class.java]
        regionViewModel.liveRegionId.observe(viewLifecycleOwner) { regionId = it }
        // The login page opens only when hosted by HomeActivity; under any other host the tap does
        // nothing.
        loginButton.setOnClickListener { (activity as? HomeActivity)?.openLoginPage(null) }
        val serviceLocator = ServiceLocator.getInstance(view.context)
        trackingRepository = serviceLocator.trackingRepository
        billingClientLifecycle = serviceLocator.billingClientLifecycle
        subsRepository = serviceLocator.subscriptionRepository
        myEvent = serviceLocator.myEvent
        accountManager = serviceLocator.accountManager
        videoListConfig = serviceLocator.videoListConfig
        progressBar = view.findViewById(R.id.progress_bar)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener(object : OnSingleClickListener() {
            public override fun onSingleClick(v: View?) {
                parentFragmentManager.popBackStack()
            }
        })
        toolbar.findViewById<TextView>(R.id.text_title).setText(R.string.my_rentals)
        viewModel = ViewModelProvider(this)[MyRentalsViewModel::class.java]
        val glide = Glide.with(this)
        myRentalsAdapter = MyRentalsAdapter(requireContext(), this, glide)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = myRentalsAdapter
        // With no item animator, list changes from submitList are applied without change
        // animations.
        recyclerView.itemAnimator = null
        mRecyclerView = recyclerView
        setRecyclerViewLayoutManager()
        VideoUtils.setupAutoPlayVideoList(videoListConfig, mRecyclerView, this, true)

        refreshLayout = view.findViewById(R.id.refresh_layout)
        mVideoViewModel =
            ViewModelProvider(activity)[VideoViewModel::class.java]
        // The observer is tied to the fragment lifecycle, not the view lifecycle.
        lifecycle.addObserver(VideoUtils.getVideoContainerObserver())
        refreshLayout.setOnRefreshListener {
            // While the login button shows (logged out), a pull gets its spinner dismissed at once
            // and no reload is requested.
            if (loginButton.visibility == View.VISIBLE) {
                refreshLayout.isRefreshing = false
            } else {
                viewModel.refreshData()
            }
        }

        val accountViewModel = ViewModelProvider(activity)[AccountViewModel::class.java]
        accountViewModel.liveCurrentAccount.observe(viewLifecycleOwner) {
            // Toggling this visibility also controls whether pull-to-refresh reloads, because the
            // refresh listener checks it.
            if (it.isLogin()) {
                loginButton.visibility = View.GONE
            } else {
                loginButton.visibility = View.VISIBLE
            }
        }

        // Each emission carries the items, the current account and the load result; the branch is
        // chosen only by the result type.
        viewModel.uiState.observe(viewLifecycleOwner) {
            when (val state = it.getAccessibleForUserResult) {
                is Result.Loading -> {
                    // The full-screen progress bar appears only on a load with no items and when
                    // the swipe spinner isn't already showing, so two spinners never show together
                    // and existing rows stay visible during reloads.
                    if (it.items.isEmpty()) {
                        if (!refreshLayout.isRefreshing) progressBar.visibility = View.VISIBLE
                    }
                }

                is Result.Success -> {
                    progressBar.visibility = View.GONE
                    refreshLayout.isRefreshing = false
                    if (it.items.isEmpty()) {
                        // The empty-list message depends on login: a logged-out user sees the
                        // login prompt instead of the no-rentals text.
                        notice.text = if (it.currentAccount.isLogin()) {
                            getString(R.string.you_don_t_have_any_rentals_yet)
                        } else {
                            getString(R.string.please_login_to_continue)
                        }
                        notice.visibility = View.VISIBLE
                        myRentalsAdapter.submitList(emptyList())
                    } else {
                        notice.visibility = View.GONE
                        myRentalsAdapter.submitList(getViewItemsFromTermPosts(it))
                    }
                }

                is Result.Error -> {
                    progressBar.visibility = View.GONE
                    refreshLayout.isRefreshing = false
                    // Items are still submitted on error, so whatever the state already holds
                    // stays listed.
                    myRentalsAdapter.submitList(getViewItemsFromTermPosts(it))
                    // Cancelling the previous toast stops repeated errors from queuing several
                    // long toasts.
                    errorToast?.cancel()
                    val message = state.exception?.message
                    if (message != null) {
                        errorToast = Toast.makeText(
                            context,
                            if (message == getString(R.string.no_internet_error)) {
                                getString(R.string.network_error)
                            } else {
                                message
                            },
                            Toast.LENGTH_LONG
                        )
                        errorToast?.show()
                    }
                }
            }
        }
    }

    /**
     * Wraps each item with the view type for the current form factor; called on every Success and
     * Error, so rows follow the latest isTablet value.
     */
    private fun getViewItemsFromTermPosts(state: UiState): List<MyRentalsAdapter.ViewItem> {
        // The adapter view type differs between tablet and phone layouts
        return state.items.map { item ->
            MyRentalsAdapter.ViewItem(
                if (isTablet) PostModel.TYPE_TABLET_ITEM_NEWS_DEFAULT else PostModel.TYPE_ITEM_NEWS_DEFAULT,
                item
            )
        }
    }

    /**
     * Pushes the new form factor into the view model's isTabletFlow with a compare-and-set loop
     * that retries until no other writer changed the value between the read and the set, so the
     * flow ends up holding isTablet. The grid is rebuilt only when the new configuration is a
     * tablet.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        isTablet = resources.getBoolean(R.bool.isTablet)
        val isTabletFlow = viewModel.isTabletFlow
        var prevValue: Boolean
        do {
            prevValue = isTabletFlow.value
        } while (!isTabletFlow.compareAndSet(prevValue, isTablet))
        if (isTablet) setRecyclerViewLayoutManager()
    }

    private fun setRecyclerViewLayoutManager() {
        // The column count comes from a resource, so it can differ per configuration; each call
        // installs a fresh GridLayoutManager.
        val column = resources.getInteger(R.integer.search_column)
        val gridLayoutManager = GridLayoutManager(requireContext(), column)
        mRecyclerView.layoutManager = gridLayoutManager
    }

    /**
     * When the page becomes visible on a phone: if no row has played yet (position -1) the shared
     * player is just paused, otherwise VideoUtils restores the playing row. The cast requires
     * MyRentalsAdapter to be a VideoAdapter or it throws ClassCastException.
     */
    override fun onVideoContainerVisible() {
        if (isTablet) return
        if (myRentalsAdapter.latestPlayedVideoItemPosition == -1) {
            mVideoViewModel.player?.pause()
            return
        }
        VideoUtils.resetVideoViewHolderState(
            videoListConfig,
            mRecyclerView,
            myRentalsAdapter as VideoAdapter,
            mVideoViewModel,
            true
        )
    }

    override fun attachPlayerToPlayerView(playerView: PlayerView) {
        if (isTablet) return
        // Clearing first detaches the player from whatever view held it before rebinding the
        // shared player to this one.
        playerView.setPlayer(null)
        playerView.setPlayer(mVideoViewModel.player)
    }

    /**
     * Tablets never report a row as the latest playing video.
     */
    override fun isLatestPlayingVideo(article: PostModel, isTrailer: Boolean): Boolean {
        return if (!isTablet) {
            mVideoViewModel.isLatestPlayingVideo(article, isTrailer)
        } else {
            false
        }
    }

    override fun onVideoContainerInvisible() {
        // VideoUtils decides from form factor and activity whether pausing applies; when it does,
        // playback stops and the position is persisted.
        if (VideoUtils.canPauseVideo(isTablet, activity)) {
            val player = mVideoViewModel.player
            player?.pause()
            mVideoViewModel.saveVideoPositionToDatabase()
        }
    }

    override fun playVideoInRecyclerView(viewHolder: RecyclerView.ViewHolder) {
        if (isTablet) return

        // Only video view holders start playback; the trailer flag is true when the post has a
        // non-empty trailer URL.
        if (viewHolder is BaseVideoViewHolder) {
            val videoViewHolder = viewHolder
            val model = videoViewHolder.post
            mVideoViewModel.setCurrentVideo(
                model,
                !TextUtils.isEmpty(model.trailerVideoUrl)
            )
            (activity as? VideoActivity)?.currentMediaItem = null
            mVideoViewModel.player?.play()
        }

        // Recorded for any holder, even non-video ones, and read by onVideoContainerVisible to
        // choose between pausing and restoring.
        myRentalsAdapter.latestPlayedVideoItemPosition = viewHolder.absoluteAdapterPosition
    }

    override fun onVideoThumbnailClick(viewHolder: RecyclerView.ViewHolder) {
        // The cast throws for any holder that isn't a BaseVideoViewHolder.
        val post = (viewHolder as BaseVideoViewHolder).post
        onItemClick(post)
    }

    override fun onPostClick(postId: Long, postLink: String) {
        (activity as? HomeActivity)
            ?.openArticleDetail(
                postId,
                articleDetailOnly = false,
                isFromNotification = false,
                referrerString = null,
                linkUrl = postLink,
                replaceOldFragment = true,
                isNormalDetail = false,
            )
    }

    /**
     * type picks the action: 0 toggles like, 1 shares, 2 opens comments when the post allows them
     * and otherwise bookmarks, 3 bookmarks. The like prefix comes from the state before toggling:
     * myLike 1 gives UnlikeClick_ETFeed and UnlikeClick_Total. eventList is sent even when empty,
     * as for bookmarks or unknown types.
     */
    override fun onPostCountClick(post: SimplePost, postCount: PostCountBookmarks, type: Int) {
        val eventList: MutableList<String> = ArrayList()
        when (type) {
            0 -> {
                viewModel.updateLikeStatus(post.postId)
                val prefix = if (postCount.myLike == 1) "UnlikeClick_" else "LikeClick_"
                eventList.add(prefix + "ETFeed")
                eventList.add(prefix + "Total")
                // The element-clicked event is logged only for a new like, when myLike was 0
                // before the toggle.
                if (postCount.myLike == 0) {
                    val pageAttributes = getCurrentPageAttributes()
                    pageAttributes.post_id = post.postId
                    viewModel.logElementClickedEvent(
                        "LikeButton",
                        "Like",
                        pageAttributes
                    )
                }
            }

            1 -> {
                eventList.add("ShareClick_ETFeed")
                eventList.add("ShareClick_Total")
                sharedPostId = post.postId
                // Records the action with the current wall-clock time in milliseconds.
                actionLogViewModel.insertAction(
                    2,
                    Calendar.getInstance().timeInMillis
                )
                val shareIntent = Utils.makeShareIntent(
                    post.title,
                    post.link,
                    getString(R.string.download_title)
                )
                // The chooser has a null title; sharedPostId is already set, so the launcher
                // callback can report it.
                shareActivityResultLauncher.launch(Intent.createChooser(shareIntent, null))
                val pageAttributes = getCurrentPageAttributes()
                pageAttributes.post_id = post.postId
                viewModel.logElementClickedEvent(
                    "ShareButton",
                    "Share",
                    pageAttributes
                )
            }

            2 -> if (post.enableComment) {
                eventList.add("CommentClick_ETFeed")
                eventList.add("CommentClick_Total")
                (activity as? HomeActivity)?.openCommentPage(
                    post.link,
                    post.postId,
                    post.title,
                    postCount.commentCount
                )
            } else {
                bookmarkClick(post.postId, postCount.isBookmarked)
            }

            3 -> bookmarkClick(post.postId, postCount.isBookmarked)
        }
        myEvent.trackEvent(eventList)
    }

    override fun onBookmarkClick(post: SimplePost, isBookmarked: Boolean) {
        bookmarkClick(post.postId, isBookmarked)
    }

    /**
     * A logged-out user gets the bookmark login dialog (only under HomeActivity) and nothing
     * changes. A bookmarked post is unmarked; otherwise it is added, its article is downloaded
     * through a Glide request manager, and a Save click is logged.
     */
    private fun bookmarkClick(postId: Long, isBookmarked: Boolean) {
        if (!accountManager.getCurrentAccount().loggedIn) {
            (activity as? HomeActivity)
                ?.showLoginToAddBookmarkDialog()
            return
        }
        if (isBookmarked) {
            viewModel.updateBookmarkState(postId, false)
        } else {
            viewModel.addBookmark(postId)
            val glide = Glide.with(this)
            viewModel.downloadArticle(glide, postId)
            val pageAttributes = getCurrentPageAttributes()
            pageAttributes.post_id = postId
            viewModel.logElementClickedEvent(
                "SaveButton",
                "Save",
                pageAttributes
            )
        }
    }

    override fun onWallDisplayed() {
        // Derives paywall data from latestPipaAction and stores it on the tracker's shared state.
        MParticleTracker.paywallData = MParticleTracker.getWallData(latestPipaAction)
    }

    override fun onPageVisible() {
        // elapsedRealtime is monotonic, so the start time isn't affected by wall-clock changes.
        mStartReadingTime = SystemClock.elapsedRealtime()
    }

    /**
     * Returns a new instance on each call, so callers can set post_id without affecting other
     * events.
     */
    override fun getCurrentPageAttributes(): PageTrackingAttributes {
        return PageTrackingAttributes()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun isContainerVisible(): Boolean = mUserVisible

    override fun setUserVisible(userVisible: Boolean) {
        mUserVisible = userVisible
    }

    companion object {
        /**
         * Identifier for this fragment, exposed to other classes.
         */
        const val TAG = "MyRentalsFragment"
    }
}

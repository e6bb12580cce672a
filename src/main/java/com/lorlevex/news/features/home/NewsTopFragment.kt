/*
 * Shows the home top-news feed in a RecyclerView and routes every user action from that feed.
 * Lists come from NewsTopViewModel's uiState and go into NewsTopAdapter; pull-to-refresh and a
 * timer that checks for new articles (started in onResume, stopped in onStop) both ask the view
 * model to reload. Like, share, comment and bookmark clicks go to the view model for updates and
 * event logging, while navigation goes to HomeActivity or the parent fragment. As a VideoContainer
 * it drives autoplay with the activity-scoped VideoViewModel player, gated by visibility flags.
 * Reading start time and the deepest scroll percentage are kept for logPageViewEvent, which runs
 * after most navigation clicks.
 */
package com.lorlevex.news.features.home

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.alsavio.custom.VideoActivity
import com.survicate.surveys.Survicate
import com.lorlevex.R
import com.lorlevex.news.CategoryConfig
import com.lorlevex.news.Const
import com.lorlevex.news.MyEvent
import com.lorlevex.news.common.PostClickListener
import com.lorlevex.news.common.PostModel
import com.lorlevex.news.server.json.top.HomeNewsItem
import com.lorlevex.news.common.viewHolder.BaseVideoViewHolder
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.home.components.NewsTopViewModel
import com.lorlevex.news.features.search.PostCountBookmarks
import com.lorlevex.news.features.video.VideoListConfig
import com.lorlevex.news.features.video.VideoViewModel
import com.lorlevex.news.repository.AccountManager
import com.lorlevex.news.repository.BookmarkRepository
import com.lorlevex.news.repository.PostRepository
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.top.GetTopPostsListResponse
import com.lorlevex.news.server.json.top.SimplePost
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.utils.RecyclerViewUtils
import com.lorlevex.news.utils.Utils
import com.lorlevex.news.utils.VideoUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Acts as its adapter's click listener, the video container for autoplay and the page tracker, so
 * most overrides below are callbacks from the adapter or video utilities.
 */
class NewsTopFragment : Fragment(),
    VideoContainer,
    PostClickListener,
    PageTracker,
    NewsTopAdapter.ActionClickListener {

    /**
     * Built once in onViewCreated and reattached by every setupRecyclerView call.
     */
    private lateinit var newsTopAdapter: NewsTopAdapter
    private var mCategoryLinkClickedListener: OnCategoryLinkClickListener? = null
    /**
     * Highest vertical scroll percentage seen; it only grows, and logPageViewEvent reports it.
     */
    private var mMaxScroll = 0

    private var mTopCategoryId = 0
    /**
     * Assigned only when arguments exist, so the fragment must be created with an arguments
     * bundle, as newInstance does, before any tracking reads it.
     */
    private lateinit var mTopCatName: String
    /**
     * Read from the "viewpager_mode" argument, which newInstance does not put, so fragments made
     * by newInstance get false.
     */
    private var mViewPagerMode = false

    /**
     * Set only on tablets, where the inflated layout is wrapped in this frame.
     */
    private var mFrameLayout: FrameLayout? = null
    private var isTablet = false

    private lateinit var mVideoViewModel: VideoViewModel
    private lateinit var mLayoutManager: LinearLayoutManager

    private lateinit var myEvent: MyEvent
    /**
     * Written by setUserVisible from the video visibility callbacks; isContainerVisible needs it
     * true before videos may play.
     */
    private var mUserVisible: Boolean = false

    private lateinit var postRepository: PostRepository
    private lateinit var videoListConfig: VideoListConfig

    /**
     * A cancelled Timer cannot be rescheduled, so setupRefreshData replaces it on every resume.
     */
    private var refreshDataTimer: Timer? = null
    /**
     * Elapsed-realtime mark from onPageVisible; stays 0 until that callback runs.
     */
    private var mStartReadingTime: Long = 0

    private lateinit var accountManager: AccountManager
    private lateinit var bookmarkRepository: BookmarkRepository
    /**
     * Kept at share time because the result callback receives only the activity result, not the
     * post.
     */
    private var sharedPostId: Long = 0

    private lateinit var actionLogViewModel: ActionLogViewModel
    private lateinit var newArticlesCountText: TextView
    private lateinit var refreshLayout: SwipeRefreshLayout

    private lateinit var recyclerView: RecyclerView

    private lateinit var progressBar: ProgressBar

    private lateinit var viewModel: NewsTopViewModel

    /**
     * Registered as a field so it exists before the fragment is created. The callback ignores the
     * result code, so postShare runs whether the chooser was used or dismissed.
     */
    private val shareActivityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            viewModel.postShare(sharedPostId)
        }

    companion object {
        const val TAG: String = "NewsTopFragment"

        private const val SURVICATE_SCREEN_NAME = "homescreen"

        /**
         * Create the instance of this Fragment.
         *
         * @param categoryId        Category ID
         * @param catName           Category name
         */
        fun newInstance(categoryId: Int, catName: String): NewsTopFragment {
            val fragment: NewsTopFragment = NewsTopFragment()
            val args = Bundle()
            // Keys must match the ones onCreate reads.
            args.putInt("category_id", categoryId)
            args.putString("category_name", catName)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // getInt gives 0 when the key is missing.
            mTopCategoryId = bundle.getInt("category_id")
            mTopCatName = bundle.getString("category_name", "")
            mViewPagerMode = bundle.getBoolean("viewpager_mode")
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only tablets rebuild the layout manager on a configuration change; phones keep the
        // existing one.
        if (isTablet) {
            setupRecyclerView()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Tablets return a FrameLayout holding the inflated view instead of the view itself.
        isTablet = resources.getBoolean(R.bool.isTablet)
        val view = inflater.inflate(R.layout.fragment_news_top, container, false)
        if (isTablet) {
            mFrameLayout = FrameLayout(requireContext())
            mFrameLayout!!.addView(view)
            return mFrameLayout!!
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returning here leaves every lateinit field unset, so later callbacks assume the fragment
        // was attached when its view was created.
        val activity = activity ?: return

        val serviceLocator = ServiceLocator.getInstance(view.context)
        postRepository = serviceLocator.postRepository
        videoListConfig = serviceLocator.videoListConfig
        myEvent = serviceLocator.myEvent
        accountManager = serviceLocator.accountManager
        bookmarkRepository = BookmarkRepository.getInstance(view.context)
        // Scoped to this fragment, unlike the activity-scoped VideoViewModel.
        actionLogViewModel = ViewModelProvider(this)[ActionLogViewModel::class.java]

        progressBar = view.findViewById(R.id.progressBar)
        recyclerView = view.findViewById(R.id.list)

        // The fragment fills several listener roles, and the light or dark mode is read once here,
        // so the adapter keeps the mode of its creation.
        newsTopAdapter = NewsTopAdapter(
            activity,
            this,
            this,
            Glide.with(this),
            isTablet,
            isLightMode(),
            this,
            videoListConfig = videoListConfig
        )
        // Needs both newsTopAdapter and recyclerView assigned first.
        setupRecyclerView()

        newArticlesCountText = view.findViewById(R.id.new_article_count)
        newArticlesCountText.visibility = View.GONE

        refreshLayout = view.findViewById(R.id.refresh_layout)
        // viewModel is assigned later in setupViewModel; the lambda reads it only when the user
        // swipes.
        refreshLayout.setOnRefreshListener {
            viewModel.refreshData()
        }

        // A nullable cast: no parent gives null, but a parent that does not implement the listener
        // throws ClassCastException.
        mCategoryLinkClickedListener = parentFragment as OnCategoryLinkClickListener?
        setupViewModel()
    }

    private fun isLightMode(): Boolean {
        val uiMode = resources.configuration.uiMode
        // Any mode except night-yes counts as light, including undefined. For example, with the
        // night bits equal to UI_MODE_NIGHT_YES the result is false.
        return uiMode and Configuration.UI_MODE_NIGHT_MASK != Configuration.UI_MODE_NIGHT_YES
    }

    private fun setupRefreshData() {
        refreshDataTimer?.cancel()
        // A non-daemon timer; its task runs on the timer's own thread, not the main thread.
        refreshDataTimer = Timer(false)
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                viewModel.checkNewData()
            }
        }
        // Delay 0 checks immediately on every resume, then every 900000 ms, which is 15 minutes.
        refreshDataTimer!!.scheduleAtFixedRate(timerTask, 0, 15 * 60 * 1000L)
    }

    private fun setupViewModel() {
        val activity = activity ?: return
        // Scoped to the activity, so the same player is shared with other fragments of that
        // activity.
        mVideoViewModel = ViewModelProvider(activity)[VideoViewModel::class.java]
        val videoContainerObserver = VideoUtils.getVideoContainerObserver()
        lifecycle.addObserver(videoContainerObserver)

        viewModel = ViewModelProvider(this)[NewsTopViewModel::class.java]

        viewModel.uiState.observe(viewLifecycleOwner) { uiState ->
            if (uiState.result is Result.Success) {
                // Assumes a successful result always carries a List<HomeNewsItem>. The cast is
                // unchecked and fails only when an element is used.
                val items = (uiState.result as Result.Success<*>).data as List<HomeNewsItem>
                // The callback runs after the diff is applied, so the scroll targets the new list.
                // A diffIndex of -1 means no scroll, and exceptions from the scroll are dropped.
                newsTopAdapter.submitList(items) {
                    try {
                        if (newsTopAdapter.diffIndex > -1) {
                            recyclerView.scrollToPosition(newsTopAdapter.diffIndex)
                        }
                    } catch (err: Exception) {}
                }
            }
        }

        viewModel.newArticlesCount
            .observe(viewLifecycleOwner) { newArticlesCount ->
                if (newArticlesCount!! > 0) {
                    newArticlesCountText.visibility = View.VISIBLE
                    val handler = Handler(Looper.getMainLooper())
                    // Hides the banner 5000 ms after it was shown.
                    handler.postDelayed({
                        newArticlesCountText.visibility = View.GONE
                    }, 5000)

                    // Picks the singular string for exactly 1 and the plural one otherwise; for
                    // example, 3 gives new_articles_text formatted with 3.
                    newArticlesCountText.text = getString(if (newArticlesCount == 1) R.string.new_article_text else R.string.new_articles_text, newArticlesCount)
                    viewModel.refreshData()
                } else {
                    newArticlesCountText.visibility = View.GONE
                }
                // Set again on every emission; a tap hides the banner at once.
                newArticlesCountText.setOnClickListener {
                    newArticlesCountText.visibility = View.GONE
                }
            }

        viewModel.liveFetchTopPostListResult.observe(viewLifecycleOwner) { fetchTopPostListResult ->
            if (fetchTopPostListResult is Result.Success<*>) {
                // Success and Error both stop the refresh spinner and the progress bar.
                refreshLayout.isRefreshing = false
                progressBar.visibility = View.GONE
            } else if (fetchTopPostListResult is Result.Error) {
                refreshLayout.isRefreshing = false
                progressBar.visibility = View.GONE
                Toast.makeText(
                    context,
                    getString(if (fetchTopPostListResult.exception?.message == getString(
                            R.string.no_internet_error
                        )
                    ) R.string.network_error
                    else R.string.cannot_connect_server),
                    Toast.LENGTH_LONG
                ).show()
            } else if (fetchTopPostListResult is Result.Loading) {
                // During a pull-to-refresh the swipe spinner already shows, so the progress bar
                // stays hidden.
                progressBar.visibility =
                    if (!refreshLayout.isRefreshing) View.VISIBLE else View.GONE
            }
        }
        viewModel.networkError.observe(viewLifecycleOwner) { networkError ->
            if (!networkError.isNullOrEmpty()) {
                Toast.makeText(
                    context,
                    getString(if (networkError == getString(R.string.no_internet_error)) R.string.network_error else R.string.connection_error_and_try_again),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    private fun setupRecyclerView() {
        val recyclerView = this.recyclerView
        // A new layout manager on every call; scrollToTop uses whichever was made last.
        mLayoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = mLayoutManager

        recyclerView.adapter = newsTopAdapter
        // Then video autoplay is hooked onto the list with this fragment as its container.
        RecyclerViewUtils.enforceSingleScrollDirection(recyclerView)
        VideoUtils.setupAutoPlayVideoList(
            videoListConfig,
            recyclerView,
            this,
            true
        )

        // Below API 23 no scroll listener is set and mMaxScroll stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
                val offset = recyclerView.computeVerticalScrollOffset()
                val extent = recyclerView.computeVerticalScrollExtent()
                val range = recyclerView.computeVerticalScrollRange()

                // Offset as a share of the scrollable distance; for example, offset 500, range
                // 3000 and extent 1000 give 25. If the content fits and offset is 0, then 0f/0 is
                // NaN, toInt gives 0 and the max is unchanged.
                val percentage = 100.0f * offset / (range - extent)
                mMaxScroll = Math.max(percentage.toInt(), mMaxScroll)
            })
        } else {
            mMaxScroll = 0
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with onResume, so no new-data checks run while stopped.
        refreshDataTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        setupRefreshData()
    }

    fun refresh() {
        // Posted so it runs after the layout is ready. Setting isRefreshing in code does not call
        // the refresh listener, so refreshData is called here directly.
        refreshLayout.post {
            refreshLayout.isRefreshing = true
            viewModel.refreshData()
            scrollToTop()
        }
    }

    fun scrollToTop() {
        mLayoutManager.smoothScrollToPosition(recyclerView, null, 0)
    }

    /**
     * Invoked when Post actions are clicked, i.e., Like, Comment, Share or Bookmark.
     *
     * @param post      POST model the action applies to
     * @param postCount POST count response model
     * @param type      Action type, can be 0: Like, 1: Share, 2: Comment or 3: Bookmark
     */
    override fun onPostCountClick(post: SimplePost, postCount: PostCountBookmarks, type: Int) {
        // Filled per action type and sent once at the end; bookmark paths add no tags, so an empty
        // list is sent for them and for unknown types.
        val tags: MutableList<String> = ArrayList()
        when (type) {
            0 -> {
                viewModel.updateLikeStatus(post.postId)
                // The prefix comes from the state before the toggle; myLike 1 gives
                // "UnlikeClick_ETFeed" and "UnlikeClick_Total".
                val likeTag = if (postCount.myLike == 1) "UnlikeClick_" else "LikeClick_"
                tags.add(likeTag + "ETFeed")
                tags.add(likeTag + "Total")
                // Only a like, not an unlike, is logged as an element click.
                if (postCount.myLike == 0) {
                    val pageAttributes: PageTrackingAttributes = getCurrentPageAttributes()
                    pageAttributes.post_id = post.postId
                    viewModel.logElementClickedEvent("LikeButton", "Like", pageAttributes)
                }
            }
            1 -> {
                tags.add("ShareClick_ETFeed")
                tags.add("ShareClick_Total")

                sharedPostId = post.postId
                // Records action code 2 with the current time in milliseconds.
                actionLogViewModel.insertAction(2, Calendar.getInstance().timeInMillis)

                val sendIntent: Intent = Utils.makeShareIntent(post.title, post.link, getString(R.string.download_title))
                val shareIntent: Intent = Intent.createChooser(sendIntent, null)

                val pageAttributes: PageTrackingAttributes = getCurrentPageAttributes()
                pageAttributes.post_id = post.postId
                viewModel.logElementClickedEvent("ShareButton", "Share", pageAttributes)
                // The chooser result comes back to shareActivityResultLauncher, which uses
                // sharedPostId set above.
                shareActivityResultLauncher.launch(shareIntent)
            }
            2 -> {
                // With comments disabled, this type falls through to a bookmark toggle and adds no
                // tags.
                if (post.enableComment) {
                    tags.add("CommentClick_ETFeed")
                    tags.add("CommentClick_Total")

                    val mainActivity: HomeActivity? = activity as? HomeActivity
                    mainActivity?.openCommentPage(
                        post.link,
                        post.postId,
                        post.title,
                        postCount.commentCount
                    )
                } else {
                    bookmarkClick(post, postCount.isBookmarked)
                }
            }
            3 -> bookmarkClick(post, postCount.isBookmarked)
        }
        myEvent!!.trackEvent(tags)
    }

    /**
     * Invoked when Bookmark icon is clicked
     *
     * @param post          Post to be added to db
     * @param isBookmarked  Set current status of bookmarked
     */
    override fun onBookmarkClick(post: SimplePost, isBookmarked: Boolean) {
        bookmarkClick(post, isBookmarked)
    }

    private fun bookmarkClick(post: SimplePost, isBookmarked: Boolean) {
        // Logged-out users get a login prompt from HomeActivity and nothing changes.
        if (!accountManager.currentAccount.loggedIn) {
            val mainActivity = activity as? HomeActivity
            mainActivity?.showLoginToAddBookmarkDialog()
        } else {
            // isBookmarked is the current state, so true removes the bookmark and false adds it.
            if (isBookmarked) {
                viewModel.deleteBookmark(post.postId)
            } else {
                viewModel.addBookmark(post)
                // Adding also calls downloadArticle with this fragment's Glide request manager;
                // only adding is logged as a Save click.
                viewModel.downloadArticle(Glide.with(this), post.postId)

                val pageAttributes: PageTrackingAttributes = getCurrentPageAttributes()
                pageAttributes.post_id = post.postId
                viewModel.logElementClickedEvent("SaveButton", "Save", pageAttributes)
            }
        }
    }

    /**
     * Called when clicked on "MORE" link in Category Link
     * @param catId         Category ID
     * @param title         Title of the category
     */
    override fun onMoreLinkClick(catId: Int, title: String) {
        // Category id 0 is ignored: no tracking, no navigation, no page view log.
        if (catId == 0) return
        if (!TextUtils.isEmpty(title)) {
            // For example, catId 12 with title "Hot Topic" tracks "SpecialCoverage__12_hot_topic",
            // lowercased in the default locale.
            myEvent!!.trackEvent(
                "SpecialCoverage__" + catId + "_" + title.lowercase(Locale.getDefault())
                    .replace(' ', '_')
            )
        }
        mCategoryLinkClickedListener?.onMoreLinkClicked(catId, title)
        logPageViewEvent()
    }

    override fun onMoreTopicClick(postHome: GetTopPostsListResponse.RawPost) {
        // The election event is tracked only when that id matches and tracking is enabled;
        // navigation happens either way.
        if (postHome.id == CategoryConfig.NewsCatId.ELECTION_LATEST_NEWS.toLong()
            && Const.FeatureConfig.ENABLE_TRACKING
        ) {
            myEvent!!.trackEvent("election_open_from_top_page")
        }
        mCategoryLinkClickedListener?.onMoreLinkClicked(
            postHome.id.toInt(),
            postHome.title
        )
        logPageViewEvent()
    }

    override fun onViewFullExternalCodeClick() {
        // Opens a fixed category with an empty title.
        mCategoryLinkClickedListener?.onMoreLinkClicked(CategoryConfig.NewsCatId.CCP_VIRUS, "")
        logPageViewEvent()
    }

    override fun onHotTopicClick(categoryId: Int, categoryName: String) {
        // The event name comes from a map keyed by the id as a string.
        val eventName = CategoryConfig.TRACKING_EVENT_MAP.get(categoryId.toString());
        myEvent!!.trackEvent(eventName)

        val homeActivity = activity

        // Navigation and the page view log happen only when hosted by HomeActivity.
        if (homeActivity is HomeActivity) {
            homeActivity.openCategoryScreen(categoryId, categoryName)
            logPageViewEvent()
        }
    }

    override fun onHomePostClick(postId: Long, postLink: String, sectionType: String) {
        // An empty sectionType gives an empty referrer; "video" gives "home/video".
        openArticleDetail(postId, postLink, if (sectionType.isEmpty()) "" else "home/$sectionType")
        logPageViewEvent()
    }

    fun openArticleDetail(postId: Long, postLink: String, mParticleReferrer: String) {
        val mainActivity: HomeActivity? = activity as? HomeActivity
        if (mainActivity != null) {
            val traceScreen: String = String.format("home", mTopCategoryId, mTopCatName)
            mainActivity.openArticleDetail(
                postId,
                false,
                false,
                traceScreen,
                postLink,
                false,
                null,
                false,
                mParticleReferrer,
                false
            )
        }
    }

    override fun promotionClick(type: String, id: Long, link: String) {
        // Dispatches on the promotion type; unknown types open nothing but still reach the
        // tracking below.
        if ("article" == type) {
            openArticleDetail(id, link, "")
        } else if ("webview" == type) {
            openWebViewFragment(link, "")
        } else if ("author" == type) {
            val homeActivity = activity
            if (homeActivity is HomeActivity) {
                homeActivity.openAuthorPage(id, "", "")
            }
        } else if ("category" == type) {
            // Reuses onHotTopicClick with an empty name, so this path also tracks that map event
            // and may log a page view before the one at the end.
            onHotTopicClick(id.toInt(), "")
        } else if ("othersite" == type) {
            Utils.openWebPage(requireContext(), link)
        }
        // A promotion with this one id also fires an extra tracking event.
        if (id == 2211458L) {
            myEvent!!.trackEvent("homepage_open_promotion")
        }
        logPageViewEvent()
    }

    override fun openWebViewFragment(url: String, title: String) {
        val homeActivity = activity
        if (homeActivity is HomeActivity) {
            homeActivity.openWebViewFragment(url, title)
        }
    }

    override fun onVideoContainerVisible() {
        setUserVisible(true)
        // When no video has played yet (-1), the shared player is paused and the method returns
        // before resetting holders or entering the survey screen.
        if (newsTopAdapter.latestPlayedVideoItemPosition == -1) {
            mVideoViewModel.player?.pause()
            return
        }

        VideoUtils.resetVideoViewHolderState(
            videoListConfig,
            recyclerView,
            newsTopAdapter,
            mVideoViewModel,
            true
        )

        // Survey SDK exceptions are dropped so they cannot break visibility handling.
        try {
            Survicate.enterScreen(SURVICATE_SCREEN_NAME)
        } catch (ignored: Exception) {}
    }

    /**
     * Attach the ExoPlayer instance to the player view
     */
    override fun attachPlayerToPlayerView(playerView: PlayerView) {
        // Tablets never attach the shared player here; clearing first detaches any player the view
        // held.
        if (!isTablet) {
            playerView.setPlayer(null)
            playerView.setPlayer(mVideoViewModel.player)
        }
    }

    override fun isLatestPlayingVideo(post: PostModel, isTrailer: Boolean): Boolean {
        return mVideoViewModel.isLatestPlayingVideo(post, isTrailer)
    }

    override fun onVideoContainerInvisible() {
        setUserVisible(false)
        // Pausing and saving the position happen only when VideoUtils allows it for this device
        // type and activity.
        if (VideoUtils.canPauseVideo(isTablet, activity as Activity?)) {
            mVideoViewModel.player?.pause()
            mVideoViewModel.saveVideoPositionToDatabase()
        }

        try {
            Survicate.leaveScreen(SURVICATE_SCREEN_NAME)
        } catch (ignored: Exception) {}
    }

    override fun isContainerVisible(): Boolean {
        // Every condition must hold: nothing shown in the outside container, a visible parent
        // VideoContainer, this fragment visible and marked user-visible. No parent gives false; a
        // parent that is not a VideoContainer throws.
        val childFragment = activity?.supportFragmentManager?.findFragmentById(R.id.fragment_container_outside)
        val parentVideoContainer: VideoContainer? = this.parentFragment as VideoContainer?
        return childFragment == null && parentVideoContainer != null && parentVideoContainer.isContainerVisible() &&
            isVisible && mUserVisible
    }

    override fun playVideoInRecyclerView(viewHolder: RecyclerView.ViewHolder) {
        if (!isTablet) {
            // The post counts as a trailer when it has a non-empty trailerVideoUrl.
            if (viewHolder is BaseVideoViewHolder) {
                mVideoViewModel.setCurrentVideo(
                    viewHolder.post,
                    !TextUtils.isEmpty(viewHolder.post.trailerVideoUrl),
                    "home"
                )
                (activity as? VideoActivity)?.currentMediaItem = null
                mVideoViewModel.player?.play()
            }
            // Recorded for any holder on phones, even a non-video one; onVideoContainerVisible
            // tests it against -1.
            newsTopAdapter.latestPlayedVideoItemPosition = viewHolder.absoluteAdapterPosition
        }
    }

    override fun onVideoThumbnailClick(viewHolder: RecyclerView.ViewHolder) {
        // Assumes the thumbnail belongs to a BaseVideoViewHolder; any other holder throws.
        val post = (viewHolder as BaseVideoViewHolder).post
        onHomePostClick(post.id, post.url, "")
    }

    override fun inviteApp() {
        val shareIntent: Intent = Intent()
        shareIntent.setAction(Intent.ACTION_SEND)
        shareIntent.setType("text/plain")

        // Without a context nothing is launched or tracked.
        val context = context ?: return

        shareIntent.putExtra(Intent.EXTRA_TEXT, context.resources.getString(R.string.invite_link))
        val chooser = Intent.createChooser(shareIntent, null)
        // Request code 11 identifies the result, which is delivered to onActivityResult.
        startActivityForResult(chooser, 11)

        myEvent!!.trackEvent("invitation_banner")
    }

    override fun onPageVisible() {
        // Restarts the reading-time clock used by logPageViewEvent.
        mStartReadingTime = SystemClock.elapsedRealtime()
    }

    override fun getCurrentPageAttributes(): PageTrackingAttributes {
        return PageTrackingAttributes(
            current_url = "Home",
            clean_url = "Home",
            page_type = "home",
            primary_category = mTopCategoryId.toString(),
            primary_category_name = mTopCatName
        )
    }

    fun logPageViewEvent() {
        // Whole seconds by integer division; for example, 95400 ms gives 95. If onPageVisible
        // never ran, this measures from device boot.
        val timeSpentOnPage = (SystemClock.elapsedRealtime() - mStartReadingTime) / 1000
        viewModel.logPageViewEvent(
            mTopCategoryId.toString(),
            mTopCatName,
            timeSpentOnPage,
            mMaxScroll
        )
    }

    override fun openArticleDetail(postId: Long) {
        val homeActivity = activity

        if (homeActivity is HomeActivity) {
            // For example, postId 42 gives "article/42".
            val traceScreen = String.format("article/%d", postId)
            homeActivity.openArticleDetail(postId, true, false, traceScreen, null, true)
        }
    }

    override fun openExternalBrowser(url: String) {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            // Without an app to handle the URL the exception is dropped and nothing opens.
            startActivity(intent)
        } catch (ignored: ActivityNotFoundException) { }
    }

    override fun setUserVisible(userVisible: Boolean) {
        mUserVisible = userVisible
    }
}

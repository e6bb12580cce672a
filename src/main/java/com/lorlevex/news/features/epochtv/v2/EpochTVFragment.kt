/*
 * Shows the EpochTV feed as a vertical list that can auto-play video, be refreshed by a pull-down
 * and load more items as the user scrolls. The list's actions (like, share, comment, bookmark,
 * open article, open category) go to EpochTVViewModel or to HomeActivity, and each one logs a
 * tracking event. onCreate reads the category arguments, onCreateView inflates the layout, and
 * onViewCreated builds the adapter and RecyclerView before setupViewModel assigns viewModel and
 * observes its state. The listeners registered before that assignment read viewModel only when
 * they fire. Playback goes through an activity-scoped VideoViewModel, so its player is shared with
 * other screens of the same activity.
 */
package com.lorlevex.news.features.epochtv.v2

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

import androidx.fragment.app.Fragment
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.alsavio.custom.VideoActivity
import com.lorlevex.R
import com.lorlevex.news.MyEvent
import com.lorlevex.news.common.PostClickListener
import com.lorlevex.news.common.PostModel
import com.lorlevex.news.common.viewHolder.BaseVideoViewHolder
import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.account.AccountViewModel
import com.lorlevex.news.features.audio.AudioViewModel
import com.lorlevex.news.features.home.ActionLogViewModel
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.features.home.VideoContainer
import com.lorlevex.news.features.search.PostCountBookmarks
import com.lorlevex.news.features.video.VideoListConfig
import com.lorlevex.news.features.video.VideoViewModel
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.top.SimplePost
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.utils.RecyclerViewUtils
import com.lorlevex.news.utils.Utils
import com.lorlevex.news.utils.VideoUtils

/**
 * The adapter and the shared video helpers call back into this fragment through the
 * VideoContainer, PostClickListener and ActionClickListener interfaces it implements.
 */
class EpochTVFragment : Fragment(), VideoContainer, PostClickListener, EpochTVAdapter.ActionClickListener,
    PageTracker {

    /**
     * Filled from the fragment arguments in onCreate; categoryId is sent as the primary category
     * in the tracking calls.
     */
    private var categoryId: Int = 0
    private var categoryPath: String = ""
    private var categoryName: String = ""
    private lateinit var recyclerView: RecyclerView
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var viewModel: EpochTVViewModel
    private lateinit var actionLogViewModel: ActionLogViewModel
    private lateinit var epochTVAdapter: EpochTVAdapter
    /**
     * Set from outside through setUserVisible and required by isContainerVisible before a video
     * counts as on screen.
     */
    private var mUserVisible: Boolean = false
    /**
     * Only created on tablets, where it wraps the inflated layout.
     */
    private var mFrameLayout: FrameLayout? = null
    private var isTablet = false
    private lateinit var audioViewModel: AudioViewModel
    private lateinit var videoViewModel: VideoViewModel
    private var currentAccount: AccountEntity? = null
    /**
     * Written just before the share chooser opens, so the result callback knows which post to
     * report.
     */
    private var sharedPostId: Long = 0
    /**
     * Start of the current reading period; reset in onCreate and onPageVisible and turned into
     * whole seconds by logPageViewEvent.
     */
    private var mStartReadingTime: Long = 0
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var progressBar: ProgressBar
    private var myEvent: MyEvent? = null
    private lateinit var videoListConfig: VideoListConfig
    /**
     * Kept so the old listener can be removed when setupRecyclerView runs again after a
     * configuration change.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Registered in a property initializer, so it exists before the fragment is started. The
     * result code is not checked, so backing out of the chooser still records a share.
     */
    private val shareActivityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Record the share once the chooser returns
            viewModel.postShare(sharedPostId)
        }

    companion object {
        const val TAG: String = "EpochTVFragment"
        /**
         * The argument keys here must match the ones read in onCreate.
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            categoryId = bundle.getInt("category_id")
            // A missing key falls back to an empty string rather than null.
            categoryPath = bundle.getString("category_path", "")
            categoryName = bundle.getString("category_name", "")
        }
        // Make lifecycle observer work in this fragment
        lifecycle.addObserver(VideoUtils.getVideoContainerObserver())
        // Starts the reading timer when the fragment is created, before any page-visible callback.
        mStartReadingTime = SystemClock.elapsedRealtime()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // isTablet keeps the value read in onCreateView, so the list is rebuilt only on devices
        // that were already tablets.
        viewModel.updateIsTablet()
        if (isTablet)
            setupRecyclerView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Comes from a resource qualifier, so the device's configuration decides it.
        isTablet = resources.getBoolean(R.bool.isTablet)
        val rootView = inflater.inflate(R.layout.fragment_home_epochtv, container, false)
        if (isTablet) {
            // On tablets the inflated layout is wrapped in an extra FrameLayout, and that wrapper
            // becomes the fragment's view.
            mFrameLayout = FrameLayout(requireContext())
            mFrameLayout?.addView(rootView)
            return mFrameLayout
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns early when the fragment is detached, which leaves the lateinit fields below
        // unset.
        val activity = activity ?: return
        val serviceLocator = ServiceLocator.getInstance(view.context)
        videoListConfig = serviceLocator.videoListConfig
        myEvent = serviceLocator.myEvent
        actionLogViewModel = ViewModelProvider(this)[ActionLogViewModel::class.java]
        progressBar = view.findViewById(R.id.progressBar)
        recyclerView = view.findViewById(R.id.recycler_view)

        // The fragment is passed three times, as the click listener, the action listener and the
        // video container; the light-mode flag comes from the current night-mode setting.
        epochTVAdapter = EpochTVAdapter(
            activity,
            this,
            this,
            Glide.with(this),
            isTablet,
            isLightMode(),
            this,
            videoListConfig
        )
        setupRecyclerView()
        refreshLayout = view.findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener {
            // A pull-down refresh only resets the view model's result, and the spinner is cleared
            // by the uiState observer.
            viewModel.resetResult()
        }
        val accountViewModel = ViewModelProvider(activity)[AccountViewModel::class.java]
        // currentAccount follows the activity-wide account, and bookmarkClick uses it to check
        // login.
        accountViewModel.liveCurrentAccount.observe(viewLifecycleOwner) {
            currentAccount = it
        }
        audioViewModel = ViewModelProvider(activity)[AudioViewModel::class.java]
        setupViewModel()
    }

    private fun isLightMode(): Boolean {
        // Masks uiMode down to its night bits, so any value other than UI_MODE_NIGHT_YES,
        // including undefined, counts as light mode.
        val isDarkModeOn = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        return !isDarkModeOn
    }

    private fun setupViewModel() {
        val activity = activity ?: return
        videoViewModel = ViewModelProvider(activity)[VideoViewModel::class.java]
        lifecycle.addObserver(VideoUtils.getVideoContainerObserver())
        viewModel = ViewModelProvider(this)[EpochTVViewModel::class.java]
        // Success and Error both stop the swipe spinner and hide the progress bar; only Success
        // replaces the adapter's list.
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            val networkResult = state.getHomeEpochTVResult
            if (networkResult is Result.Success) {
                refreshLayout.isRefreshing = false
                progressBar.visibility = View.GONE
                epochTVAdapter.submitList(state.items)
            } else if (networkResult is Result.Error) {
                refreshLayout.isRefreshing = false
                progressBar.visibility = View.GONE
                Toast.makeText(
                    context,
                    getString(
                        if (networkResult.exception?.message == getString(R.string.no_internet_error))
                            R.string.network_error
                        else
                            R.string.cannot_connect_server
                    ),
                    Toast.LENGTH_LONG
                ).show()
            } else if (networkResult is Result.Loading) {
                // While a swipe refresh is showing, the centre progress bar is hidden so that only
                // one loading indicator appears.
                if (refreshLayout.isRefreshing)
                    progressBar.visibility = View.GONE
            }
        }

        viewModel.networkError.observe(viewLifecycleOwner) {
            // Null or empty values are ignored, so clearing the error shows nothing.
            if (!it.isNullOrEmpty()) {
                Toast.makeText(
                    context,
                    getString(
                        if (it == getString(R.string.no_internet_error))
                            R.string.network_error
                        else
                            R.string.connection_error_and_try_again
                    ),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    private fun setupRecyclerView() {
        val context = recyclerView.context
        // A new layout manager is made on every call and kept in mLayoutManager, which scrollToTop
        // uses.
        mLayoutManager = LinearLayoutManager(context)

        recyclerView.apply {
            // A null item animator turns off change animations when the list is updated.
            itemAnimator = null
            layoutManager = mLayoutManager
            adapter = epochTVAdapter
        }
        RecyclerViewUtils.enforceSingleScrollDirection(recyclerView)
        // Runs after the layout manager is set, because setupScrollListener casts
        // recyclerView.layoutManager.
        setupScrollListener()
        VideoUtils.setupAutoPlayVideoList(
            videoListConfig,
            recyclerView,
            this,
            true
        )
    }

    private fun setupScrollListener() {
        val layoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager

        // Removes the previous listener so repeated setup does not stack listeners that each call
        // loadMore.
        scrollListener?.let { recyclerView.removeOnScrollListener(it) }
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // First save the visible positions
                val visibleItemPositions = viewModel.visibleItemPositions
                // Retries until compareAndSet succeeds against the value just read, so the newest
                // first/last pair is always stored even if another writer changes it between the
                // read and the write.
                while (true) {
                    val oldValue = visibleItemPositions.value
                    val newValue =
                        Pair(
                            layoutManager.findFirstVisibleItemPosition(),
                            layoutManager.findLastVisibleItemPosition()
                        )
                    if (visibleItemPositions.compareAndSet(
                            oldValue,
                            newValue
                        )
                    ) {
                        break
                    }
                }

                // Load the next page once the last visible item is close to the end of the list
                val totalItemCount: Int = layoutManager.itemCount
                // Loads more once the last visible position is within 36 items of the end. With
                // 100 items, a last visible position of 64 gives 64 + 36 = 100 >= 100, so loadMore
                // is called, and it is called again on each scroll event while this holds.
                if (layoutManager.findLastVisibleItemPosition() + 3 * 12 >= totalItemCount) {
                    viewModel.loadMore()
                }
            }
        }
        scrollListener = listener
        recyclerView.addOnScrollListener(listener)
    }

    fun refresh() {
        // Posting defers the work until the refresh layout has been laid out, so the spinner can
        // appear before the reset starts.
        refreshLayout.post {
            refreshLayout.isRefreshing = true
            viewModel.resetResult()
        }
    }

    fun scrollToTop() {
        // Relies on mLayoutManager, so it works only after setupRecyclerView has run.
        mLayoutManager.smoothScrollToPosition(recyclerView, null, 0)
    }

    override fun onPostCountClick(post: SimplePost, postCount: PostCountBookmarks, type: Int) {
        // Type 0 is like, 1 is share, 2 is comment and 3 is bookmark; any other value does
        // nothing.
        when (type) {
            0 -> {
                viewModel.updateLikeStatus(post.postId)
                // The like event is logged only when postCount.myLike is 0.
                if (postCount.myLike == 0) {
                    // currentPageAttributes builds a new object on every read, so setting post_id
                    // here does not change later calls.
                    val attributes = currentPageAttributes
                    attributes.post_id = post.postId
                    viewModel.logElementClickedEvent(
                        "LikeButton", "Like",
                        attributes
                    )
                }
            }
            1 -> {
                sharedPostId = post.postId
                val shareIntent = Intent.createChooser(
                    Utils.makeShareIntent(
                        post.title,
                        post.link,
                        getString(R.string.download_title)
                    ), null
                )
                val attributes = currentPageAttributes
                attributes.post_id = post.postId
                viewModel.logElementClickedEvent(
                    "ShareButton",
                    "Share",
                    attributes
                )

                // sharedPostId must be set before launch, because the result callback reads it.
                shareActivityResultLauncher.launch(shareIntent)
            }
            2 -> {
                // When comments are off for the post, the comment action falls back to toggling
                // the bookmark.
                if (post.enableComment) {
                    (activity as? HomeActivity)?.openCommentPage(post.link, post.postId, post.title, postCount.commentCount)
                } else {
                    bookmarkClick(post, postCount.isBookmarked)
                }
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
     * The page view is logged before leaving, so it covers the time spent on this list.
     */
    override fun onCategoryClick(categoryId: Int, categoryName: String) {
        logPageViewEvent()
        (activity as? HomeActivity)?.openEpochTVChannelFragment(categoryId, categoryName)
    }

    private fun bookmarkClick(post: SimplePost, isBookmarked: Boolean) {
        // A null account counts as not logged in and shows the login dialog.
        if (currentAccount?.loggedIn == true) {
            // isBookmarked is the state before the click: true removes the bookmark, and false
            // saves it, downloads the article for offline use and logs the save.
            if (isBookmarked) {
                viewModel.deleteBookmark(post.postId)
            } else {
                viewModel.addBookmark(post)
                viewModel.downloadArticle(Glide.with(this), post.postId)
                val attributes = currentPageAttributes
                attributes.post_id = post.postId
                viewModel.logElementClickedEvent(
                    "SaveButton",
                    "Save",
                    attributes
                )
            }
        } else {
            (activity as? HomeActivity)?.showLoginToAddBookmarkDialog()
        }
    }

    override fun onVideoThumbnailClick(viewHolder: RecyclerView.ViewHolder) {
        // The cast assumes the adapter only reports video thumbnails from BaseVideoViewHolder; the
        // empty section type gives an empty referrer.
        val post = (viewHolder as BaseVideoViewHolder).post
        onItemPostClick(post.id, post.url, "")
    }

    override fun onAudioClick(post: PostModel) {
        if (activity is HomeActivity)
            (activity as HomeActivity).audioButtonClick(post)
    }

    /**
     * Opens the article through HomeActivity with "EpochTV" as the source; nothing happens when
     * the fragment is not hosted by HomeActivity.
     */
    fun openArticleDetail(postId: Long, postLink: String, mParticleReferrer: String) {
        (activity as? HomeActivity)?.openArticleDetail(
            postId,
            false,
            false,
            "EpochTV",
            postLink,
            false,
            null,
            false,
            mParticleReferrer,
            true
        )
    }

    override fun onVideoContainerVisible() {
        // A position of -1 means no item in this list has played yet.
        if (epochTVAdapter.latestPlayedVideoItemPosition == -1) {
            // If there is no video played, pause the player
            videoViewModel.player?.pause()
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
        // Clearing the player first makes PlayerView attach again even when it already held this
        // player.
        playerView.player = null
        playerView.player = videoViewModel.player
    }

    override fun isLatestPlayingVideo(post: PostModel, isTrailer: Boolean): Boolean {
        return videoViewModel.isLatestPlayingVideo(post, isTrailer)
    }

    override fun onVideoContainerInvisible() {
        // Pausing and saving the playback position happen only when VideoUtils allows the video to
        // be paused for this device and activity.
        if (VideoUtils.canPauseVideo(isTablet, activity)) {
            videoViewModel.player?.pause()
            videoViewModel.saveVideoPositionToDatabase()
        }
    }

    override fun isContainerVisible(): Boolean {
        // A fragment shown in the outside container covers this list, so the container counts as
        // hidden.
        val outsideFragment = activity?.supportFragmentManager?.findFragmentById(R.id.fragment_container_outside)
        // A null parent makes the whole check false.
        val parentContainer = parentFragment as VideoContainer?
        return outsideFragment == null
                && parentContainer != null
                && parentContainer.isContainerVisible()
                && isVisible
                && mUserVisible
    }

    override fun playVideoInRecyclerView(viewHolder: RecyclerView.ViewHolder) {
        if (!isTablet) {
            // We don't auto play videos in tablet mode
            if (viewHolder is BaseVideoViewHolder) {
                // The second argument is true when the post has a non-empty trailer URL, so the
                // trailer is treated as the current video.
                videoViewModel.setCurrentVideo(
                    viewHolder.post,
                    !TextUtils.isEmpty(viewHolder.post.trailerVideoUrl)
                )
                (activity as? VideoActivity)?.currentMediaItem = null
                videoViewModel.player?.play()
            }
            // The position is recorded even when the holder is not a video holder.
            epochTVAdapter.latestPlayedVideoItemPosition = viewHolder.absoluteAdapterPosition
        }
    }

    override fun onPageVisible() {
        // Restarts the reading timer each time the page becomes visible again.
        mStartReadingTime = SystemClock.elapsedRealtime()
    }

    override fun onItemPostClick(postId: Long, postLink: String, sectionType: String) {
        // A non-empty section type becomes a referrer such as "EpochTV/Featured", and an empty one
        // stays an empty string.
        openArticleDetail(postId, postLink, if (sectionType.isEmpty()) "" else "EpochTV/$sectionType")
        logPageViewEvent()
    }

    override fun onMoreLinkClick(categoryId: Int, title: String) {
        logPageViewEvent()
        (activity as? HomeActivity)?.openCategoryScreen(categoryId, title)
    }

    /**
     * Builds a new attributes object on every read, always with the "EpochTV" name and the
     * "category" page type.
     */
    override fun getCurrentPageAttributes(): PageTrackingAttributes
        = PageTrackingAttributes(
            primary_category = categoryId.toString(),
            primary_category_name = "EpochTV",
            current_url = "EpochTV",
            clean_url = "EpochTV",
            page_type = "category"
        )

    /**
     * The duration is whole seconds, since integer division turns 12,500 ms into 12.
     */
    fun logPageViewEvent() {
        viewModel.logPageViewEvent(
            -1,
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
        // Only stored here; isContainerVisible reads it.
        mUserVisible = userVisible
    }

}

/*
 * Shows one news category as a grid of posts. It supports pull-to-refresh, loading more items
 * while scrolling, ads mixed into the list, and taps on like, share, comment and bookmark that
 * also send tracking events. onViewCreated reads the fragment arguments, gets services from the
 * ServiceLocator, builds the adapter and grid, and calls setupViewModel as its last step. From
 * then on, each uiState the view model emits is turned into adapter rows:
 * getViewItemsFromTermPosts picks a view type for each post, getItemsWithAds inserts ad rows, and
 * a loading placeholder may be added at the end. The category id and name set from the arguments
 * feed navigation, view-type choice and every tracking payload. sharedPostId carries the shared
 * post from the share tap to the chooser's result callback.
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
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.lorlevex.R
import com.lorlevex.news.CategoryConfig
import com.lorlevex.news.MyEvent
import com.lorlevex.news.common.PostClickListener
import com.lorlevex.news.common.PostModel
import com.lorlevex.news.common.viewHolder.BaseVideoViewHolder
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.WebViewActivity
import com.lorlevex.news.features.ads.AdCustomTargets
import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.features.author.Item
import com.lorlevex.news.features.author.TermPostListViewModel
import com.lorlevex.news.features.author.UiState
import com.lorlevex.news.features.category.CategoryAdapter
import com.lorlevex.news.features.search.PostCountBookmarks
import com.lorlevex.news.features.video.VideoListConfig
import com.lorlevex.news.repository.AccountManager
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.author.TermPost
import com.lorlevex.news.server.json.top.SimplePost
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.utils.Utils
import com.lorlevex.news.utils.VideoUrlUtil
import com.lorlevex.news.utils.VideoUtils
import java.util.Calendar
import kotlinx.coroutines.flow.update

/**
 * Passes itself to the adapter as the click and video callback, and acts as the PageTracker whose
 * page attributes come only from the category id and name.
 */
class NewsCategoryFragment : Fragment(), PostClickListener, VideoContainer, PageTracker {

    companion object {
        const val TAG = "NewsCategoryFragment"

        /**
         * Stores the id, path and name under the keys that onViewCreated reads back. No
         * "extra_category_url" is put here, so mCategoryUrl keeps its default unless the arguments
         * are built some other way.
         */
        fun newInstance(
            categoryId: Int,
            urlPath: String,
            catName: String
        ): NewsCategoryFragment {
            return NewsCategoryFragment().apply {
                arguments = Bundle().apply {
                    putInt("category_id", categoryId)
                    putString("category_path", urlPath)
                    putString("category_name", catName)
                }
            }
        }
    }

    /**
     * Read only when the server answers "Invalid term id", as the page to open in the web view
     * instead of the list.
     */
    private var mCategoryUrl = ""
    /**
     * Stays 0 until the arguments are read, and becomes -1 if "category_id" is missing. Matching
     * the partners or opinion id changes both the row layout and what a post tap opens.
     */
    private var mTabCategoryId = 0
    /**
     * The path and name are set only inside arguments?.let, so the fragment must be created with
     * arguments (as newInstance does) before anything reads them.
     */
    private lateinit var mTabCategoryUrlPath: String
    private lateinit var mTabCategoryName: String

    /**
     * Wraps the inflated layout and serves as the root view that onCreateView returns.
     */
    private lateinit var mFrameLayout: FrameLayout

    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var progressBar: ProgressBar
    lateinit var viewModel: TermPostListViewModel
    lateinit var myEvent: MyEvent

    private lateinit var actionLogViewModel: ActionLogViewModel

    /**
     * Holds the post id between launching the share chooser and its result callback, which gets
     * only an ActivityResult and not the post.
     */
    private var sharedPostId = 0L

    /**
     * Read again on every configuration change. When true, every row in a normal category uses the
     * tablet item type.
     */
    private var mIsTablet = false

    private lateinit var categoryAdapter: CategoryAdapter

    /**
     * Latest value from liveAdCustomTargets. It is copied into each ad row only when the list is
     * built, so rows built before it arrives hold null.
     */
    private var adCustomTargets: AdCustomTargets? = null

    // time the user started reading this page
    private var mStartReadingTime = 0L

    var mUserVisible = false

    private var errorToast: Toast? = null

    lateinit var accountManager: AccountManager

    lateinit var videoListConfig: VideoListConfig

    /**
     * Uses viewModel, which is assigned only in setupViewModel, so this relies on onViewCreated
     * having run first.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        mIsTablet = resources.getBoolean(R.bool.isTablet)
        // Update tablet flow state
        viewModel.isTabletFlow.update{ mIsTablet }

        // Switch layout while orientation changes
        if (mIsTablet) {
            // Builds a new grid so the column count resource for the new configuration takes
            // effect. On phones the current layout manager is kept.
            setRecyclerViewLayoutManager()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflated layout is attached with attachToRoot false and then added by hand to this
        // frame.
        mFrameLayout = FrameLayout(requireActivity())
        val view = inflater.inflate(R.layout.fragment_item_list, container, false)
        mFrameLayout.addView(view)

        return mFrameLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mIsTablet = resources.getBoolean(R.bool.isTablet)
        arguments?.let {
            // The default URL is used whenever the arguments have no "extra_category_url" entry.
            mCategoryUrl = it.getString("extra_category_url", "https://www.news.example")
            mTabCategoryId = it.getInt("category_id", -1)
            mTabCategoryUrlPath = it.getString("category_path", "")
            mTabCategoryName = it.getString("category_name", "")
        }

        actionLogViewModel =
            ViewModelProvider(this)[ActionLogViewModel::class.java]

        val serviceLocator = ServiceLocator.getInstance(view.context)
        myEvent = serviceLocator.myEvent
        accountManager = serviceLocator.accountManager
        videoListConfig = serviceLocator.videoListConfig
        // The fragment is passed in two argument slots, together with a Glide manager tied to this
        // fragment's lifecycle.
        categoryAdapter = CategoryAdapter(
            requireContext(),
            this,
            Glide.with(this),
            this,
            videoListConfig
        )

        // Set up the RecyclerView
        recyclerView = view.findViewById<RecyclerView>(R.id.list).apply {
            adapter = categoryAdapter
            // Turning off the item animator means a newly submitted list replaces rows without
            // change animations.
            itemAnimator = null
        }
        // Observe playback state changes
        lifecycle.addObserver(VideoUtils.getVideoContainerObserver())

        progressBar = view.findViewById(R.id.progressBar)

        // Must come after recyclerView and categoryAdapter are assigned, because the span lookup
        // asks the adapter for view types.
        setRecyclerViewLayoutManager()

        // Set up the RecyclerView scroll listener
        setupScrollListener(recyclerView)

        // Set up SwipeRefreshLayout
        refreshLayout = view.findViewById(R.id.refresh_layout)
        // This listener is registered before setupViewModel assigns viewModel. It only runs on a
        // later user swipe, after that assignment.
        refreshLayout.setOnRefreshListener { viewModel.refreshData() }

        setupViewModel()
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this)[TermPostListViewModel::class.java]
        // Tells the view model which term to load: this category's id and path, with the term type
        // "category".
        viewModel.setTermInfo(
            mTabCategoryId.toLong(),
            "",
            "category",
            mTabCategoryUrlPath
        )
        viewModel
            .liveAdCustomTargets
            .observe(viewLifecycleOwner) { adCustomTargets = it }
        viewModel.uiState.observe(viewLifecycleOwner) { uiState ->
            when (val category = uiState.getTermPostsListResult) {
                is Result.Loading -> {
                    // Shows the centre spinner only on a first load with nothing on screen. During
                    // a swipe refresh the refresh indicator is already showing.
                    if (uiState.items.isEmpty() && !refreshLayout.isRefreshing) {
                        progressBar.visibility = View.VISIBLE
                    }
                }

                is Result.Success<*> -> {
                    progressBar.visibility = View.GONE
                    refreshLayout.isRefreshing = false
                    val viewItems = getViewItemsFromTermPosts(uiState)
                    categoryAdapter.submitList(viewItems)
                }

                is Result.Error -> {
                    progressBar.visibility = View.GONE
                    refreshLayout.isRefreshing = false
                    // Lists items even on error, so rows already in uiState stay visible instead
                    // of being cleared.
                    categoryAdapter.submitList(getViewItemsFromTermPosts(uiState))
                    // When getting error Invalid term id, redirect to article list web page
                    when {
                        // Matched against the exception message text. The list fragment is popped
                        // and the category's web page opens in its place.
                        category.exception?.message?.contains("Invalid term id") == true -> {
                            parentFragmentManager.popBackStack()
                            (activity as? HomeActivity)?.openWebViewFragment(mCategoryUrl, mTabCategoryName)
                        }
                        else -> {
                            // Show a network error if the message matches the no-internet text,
                            // otherwise a generic connection error.
                            errorToast?.cancel()
                            // The previous error toast is cancelled first, so repeated errors
                            // replace each other instead of queueing up.
                            errorToast = Toast.makeText(
                                context,
                                getString(
                                    if (category.exception?.message == getString(R.string.no_internet_error)) {
                                        R.string.network_error
                                    } else {
                                        R.string.connection_error_and_try_again
                                    }
                                ),
                                Toast.LENGTH_LONG
                            ).apply { show() }
                        }
                    }
                }
            }
        }

        // A second error channel. Unlike the uiState path, it makes a new toast each time without
        // cancelling an earlier one.
        viewModel.networkError.observe(viewLifecycleOwner) { errorMessage ->
            // Show the error message to the user.
            if (!errorMessage.isNullOrEmpty()) {
                Toast.makeText(
                    context,
                    getString(
                        if (errorMessage == getString(R.string.no_internet_error)) {
                            R.string.network_error
                        } else {
                            R.string.connection_error_and_try_again
                        }
                    ),
                    Toast.LENGTH_LONG
                ).apply { show() }
            }
        }
    }

    private fun setRecyclerViewLayoutManager() {
        // GridLayout LayoutManager
        val numColumns  = resources.getInteger(R.integer.search_column)
        // The column count comes from a resource that can differ by configuration, which is why
        // onConfigurationChanged rebuilds this manager.
        val gridLayoutManager = GridLayoutManager(requireContext(), numColumns )
        // Ads and the loading placeholder fill the whole row. For example, with 2 columns a
        // 300x250 banner takes span 2 and a news item takes span 1.
        gridLayoutManager.spanSizeLookup = object: GridLayoutManager.SpanSizeLookup(){
            override fun getSpanSize(position: Int): Int {
                // These view types take the full row width
                return when (categoryAdapter.getItemViewType(position)) {
                    PostModel.TYPE_BANNER_AD_320_100,
                    PostModel.TYPE_AD_GOOGLE_NATIVE_CATEGORY,
                    PostModel.TYPE_LOADING_MORE_PLACE_HOLDER,
                    PostModel.TYPE_BANNER_AD_300_250,
                    -> numColumns
                    else -> 1
                }
            }
        }
        recyclerView.layoutManager = gridLayoutManager
    }

    /**
     * Chooses a type for each post in order: partners and opinion categories first, then tablet,
     * then a special type for the first post, and the default type for the rest. A tablet in the
     * opinion category therefore still gets TYPE_OPINION.
     */
    private fun getViewItemsFromTermPosts(uiState: UiState): MutableList<CategoryAdapter.ViewItem?> {
        val viewItems = uiState.items.mapIndexed { index, item ->
            when {
                mTabCategoryId == CategoryConfig.NewsCatId.PARTNERS -> PostModel.TYPE_PARTNERS
                mTabCategoryId == CategoryConfig.NewsCatId.OPINION -> PostModel.TYPE_OPINION
                mIsTablet -> PostModel.TYPE_TABLET_ITEM_NEWS_DEFAULT
                // The first post counts as a video only if hasVideo() is true and featuredVideoUrl
                // is non-empty. YouTube URLs then get their own type.
                index == 0 -> if (item.post.hasVideo() && !TextUtils.isEmpty(item.post.featuredVideoUrl)) {
                    if (VideoUrlUtil.isYoutubeVideo(item.post.featuredVideoUrl)) {
                        PostModel.TYPE_FIRST_POST_VIDEO_YOUTUBE
                    } else {
                        PostModel.TYPE_FIRST_POST_VIDEO_DEFAULT
                    }
                } else {
                    PostModel.TYPE_FIRST_POST_NON_VIDEO
                }
                else -> PostModel.TYPE_ITEM_NEWS_DEFAULT
            }.let { viewType ->
                CategoryAdapter.ViewItem(
                    viewType = viewType,
                    item = item
                )
            }
        }.let {
            (uiState.adsSettings?.let { adsSettings ->
                getItemsWithAds(
                    adsSettings = adsSettings,
                    viewItems = it
                )
            } ?: it).toMutableList()
        }
        // The placeholder is added after the ad merge, so it always ends up last. It uses post id
        // 0.
        if (uiState.hasMoreItems) {
            viewItems.add(
                CategoryAdapter.ViewItem(
                    PostModel.TYPE_LOADING_MORE_PLACE_HOLDER,
                    Item(post = TermPost(0L))
                )
            )
        }
        // Submit the updated list of items to the categoryAdapter
        return viewItems
    }

    /**
     * Example with start 6, interval 6, 20 rows and 2 ad ids, repeat false: rows 6 to 19 are split
     * into chunks of 6, 6 and 2. Chunk 0 gets adIds[0] and chunk 1 gets adIds[1]. Chunk 2 has
     * index 2, which is not below the 2 ids, so it gets no ad, and 22 rows result. With repeat
     * true, chunk 2 gets adIds[0]. Missing interval or start values default to 6.
     */
    private fun getItemsWithAds(
        adsSettings: GetAdsSettingsResponse.Category,
        viewItems: List<CategoryAdapter.ViewItem?>
    ): List<CategoryAdapter.ViewItem?> {
        adsSettings.adIds?.takeIf { it.isNotEmpty() }?.let { adIds ->
            try {
                val adInterval = adsSettings.interval ?: 6
                val startPosition = adsSettings.start ?: 6
                // If start is larger than the row count, subList throws. If the interval is not
                // positive, chunked throws. Either way the catch below leads to the list being
                // returned without ads. A start equal to the size gives no ads.
                val toBeInsertAds = viewItems
                    .subList(startPosition, viewItems.size)
                    .chunked(adInterval)
                    .flatMapIndexed { index, items ->
                        val adId = adIds[index % adIds.size]
                        if (index < adIds.size || adsSettings.repeat == true) {
                            items.toMutableList().apply {
                                // The position passed is start plus index times interval, counted
                                // in the list without ads (6, 12, 18 in the example), not the
                                // row's final index after earlier ads are inserted.
                                add(0, getAdsViewItem(startPosition + index * adInterval, adId))
                            }
                        } else {
                            items
                        }
                    }

                // Merge the toBeInsertAds into viewItems after startPosition
                return viewItems
                    .subList(0, startPosition)
                    .toMutableList()
                    .apply {
                        addAll(toBeInsertAds)
                    }
            } catch (e: Exception) {
                // Fall back to the list without ads
            }
        }
        // Reached when adIds is null or empty, or when the insertion above threw.
        return viewItems
    }

    /**
     * Builds an ad row with an Item whose post id is the negated position, so ad rows made for
     * different positions get different ids.
     */
    private fun getAdsViewItem(
        position: Int,
        adId: GetAdsSettingsResponse.AdId
    ): CategoryAdapter.ViewItem {
        val viewType =
            if (adId.format == "native") PostModel.TYPE_AD_GOOGLE_NATIVE_CATEGORY else PostModel.TYPE_BANNER_AD_300_250
        return CategoryAdapter.ViewItem(
            viewType = viewType,
            item = Item(TermPost(-position.toLong())),
            adId = adId,
            adCustomTargets = adCustomTargets
        )
    }

    private fun setupScrollListener(list: RecyclerView) {
        // The check runs on every scroll callback, so loadMore is called repeatedly while the user
        // stays within 36 rows of the end. For example, with 100 items and the last visible at
        // position 64, 64 + 36 ≥ 100 triggers it.
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as GridLayoutManager?
                if (layoutManager != null) {
                    val totalItemCount = layoutManager.itemCount
                    val lastItemPosition = layoutManager.findLastVisibleItemPosition()

                    // Load more data once within 36 items of the end
                    if (lastItemPosition + 36 >= totalItemCount) {
                        viewModel.loadMore()
                    }
                }
            }
        })
    }

    fun refresh() {
        // Posted to the refresh layout's queue, so the indicator, the reload and the scroll to the
        // top run together on the UI thread once the view can handle them.
        refreshLayout.post {
            refreshLayout.isRefreshing = true
            viewModel.refreshData()
            scrollToTop()
        }
    }

    fun scrollToTop() {
        // Passes no RecyclerView.State and smoothly scrolls to position 0.
        recyclerView.layoutManager?.smoothScrollToPosition(recyclerView, null,0)
    }

    override fun onAuthorClick(authorId: Long) {
        // Open the author's page
        (activity as? HomeActivity)?.openAuthorPage(authorId, "", "")
    }

    override fun onVideoThumbnailClick(viewHolder: RecyclerView.ViewHolder) {
        // The cast requires the view holder to be a BaseVideoViewHolder. Any other holder type
        // throws here.
        onItemClick((viewHolder as BaseVideoViewHolder).post)
    }

    override fun onPostClick(postId: Long, postLink: String) {
        val context = activity ?: return
        // In the partners category every post tap opens the web view titled "Partners" instead of
        // the article detail.
        if (mTabCategoryId == CategoryConfig.NewsCatId.PARTNERS) {
            WebViewActivity.startActivity(context, "", "" ,"Partners")
        } else {
            (activity as? HomeActivity)?.openArticleDetail(
                postId,
                false,
                false,
                String.format("category/%d/%s", mTabCategoryId,
                    mTabCategoryName),
                postLink,
                true,
            )
        }
        // Runs after either branch, so each post tap logs a page view whose duration counts from
        // the last onPageVisible.
        logPageViewEvent()
    }

    override fun onPostCountClick(
        post: SimplePost,
        postCount: PostCountBookmarks,
        type: Int
    ) {
        // type selects the action: 0 like, 1 share, 2 comment, 3 bookmark. Any other value sends
        // an empty event list.
        val eventList = arrayListOf<String>()
        when (type) {
            0 -> {
                viewModel.updateLikeStatus(post.postId)
                // postCount holds the state from before the tap. myLike 1 means the post is
                // already liked, so this tap is an unlike and the element-click event below is
                // skipped.
                val action = if (postCount.myLike == 1) "UnlikeClick_" else "LikeClick_"
                eventList.add("${action}ETFeed")
                eventList.add("${action}Total")
                if (postCount.myLike == 0) {
                    // Log event
                    val pageTrackingAttributes = getCurrentPageAttributes()
                    pageTrackingAttributes.post_id = post.postId
                    viewModel.logElementClickedEvent(
                        elementName = "LikeButton",
                        elementType = "Like",
                        currentPageAttributes = pageTrackingAttributes
                    )
                }
            }

            1 -> {
                eventList.apply {
                    add("ShareClick_ETFeed")
                    add("ShareClick_Total")
                }
                // Must be set before the chooser is launched, because the result callback reads it
                // to report the share.
                sharedPostId = post.postId
                actionLogViewModel.insertAction(2, Calendar.getInstance().timeInMillis)
                val intent = Intent.createChooser(
                    Utils.makeShareIntent(post.title, post.link, getString(R.string.download_title)),
                    null
                )
                // Log event
                val pageTrackingAttributes = getCurrentPageAttributes()
                pageTrackingAttributes.post_id = post.postId
                viewModel.logElementClickedEvent(
                    elementName = "ShareButton",
                    elementType = "Share",
                    currentPageAttributes = pageTrackingAttributes
                )
                shareActivityResultLauncher.launch(intent)
            }

            // When comments are off, the tap falls back to a bookmark toggle and no comment events
            // are added.
            2 -> {
                if (post.enableComment) {
                    eventList.apply {
                        add("CommentClick_ETFeed")
                        add("CommentClick_Total")
                    }
                    (activity as? HomeActivity)?.openCommentPage(
                        postLink = post.link,
                        postId = post.postId,
                        postTitle = post.title,
                        commentCount = postCount.commentCount
                    )
                } else bookmarkClick(post, postCount.isBookmarked)
            }

            3 -> bookmarkClick(post, postCount.isBookmarked)
        }
        // Sent for every type, even when the list is empty, as with type 3 or comment taps on
        // posts without comments.
        myEvent.trackEvent(eventList)
    }

    override fun onBookmarkClick(
        post: SimplePost,
        isBookmarked: Boolean
    ) {
        bookmarkClick(post, isBookmarked)
    }

    private fun bookmarkClick(
        post: SimplePost,
        isBookmarked: Boolean
    ) {
        // Users who are not logged in only see the login dialog. No bookmark change or event
        // happens.
        if (!accountManager.getCurrentAccount().loggedIn) {
            (activity as? HomeActivity)?.showLoginToAddBookmarkDialog()
        } else {
            when (isBookmarked) {
                // Removing a bookmark is not logged. Only adding one downloads the article and
                // logs a "SaveButton" event.
                true -> viewModel.deleteBookmark(post.postId)

                false -> {
                    viewModel.addBookmark(post)
                    viewModel.downloadArticle(Glide.with(this), post.postId)
                    // Log event
                    val pageTrackingAttributes = getCurrentPageAttributes()
                    pageTrackingAttributes.post_id = post.postId
                    viewModel.logElementClickedEvent(
                        elementName = "SaveButton",
                        elementType = "Save",
                        currentPageAttributes = pageTrackingAttributes
                    )
                }
            }
        }
    }

    /**
     * Registered in a property initializer, which runs while the fragment is constructed, as
     * registerForActivityResult requires. The share is reported whatever result the chooser
     * returns.
     */
    private val shareActivityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // Update share count
            viewModel.postShare(sharedPostId)
        }

    override fun onPageVisible() {
        // Uses elapsedRealtime, so the reading time measured from here does not change when the
        // wall clock is changed.
        mStartReadingTime = SystemClock.elapsedRealtime()
    }

    override fun getCurrentPageAttributes(): PageTrackingAttributes {
        // For example, id 5 and name "Sports" give "category/5/Sports". The same string fills both
        // current_url and clean_url.
        val displaySection = String.format(
            "category/%d/%s",
            mTabCategoryId,
            mTabCategoryName
        )
        return PageTrackingAttributes(
            current_url = displaySection,
            primary_category = mTabCategoryId.toString(),
            primary_category_name = mTabCategoryName,
            clean_url = displaySection,
            page_type = "category",
        )
    }

    fun logPageViewEvent() {
        val displaySection = String.format(
            "category/%d/%s",
            mTabCategoryId,
            mTabCategoryName
        )
        // The post id is 0 and the referrer is empty because this is a category page view. The
        // duration is in whole seconds by integer division, so 12,750 ms gives 12.
        viewModel.logPageViewEvent(
            0L,
            categoryId = mTabCategoryId.toString(),
            categoryName = mTabCategoryName,
            currentUrl = displaySection,
            cleanUrl = displaySection,
            referrer = "",
            pageType = "category",
            duration = (SystemClock.elapsedRealtime() - mStartReadingTime) / 1000
        )
    }

    override fun setUserVisible(userVisible: Boolean) {
        // Only stores the flag in mUserVisible.
        mUserVisible = userVisible
    }
}

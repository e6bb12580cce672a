/*
 * Shows an author's page as a grid of that author's posts, with an author header row, ad rows
 * placed by server settings, a trailing loading row and a mini audio player. onViewCreated reads
 * the arguments, hands the term info to TermPostListViewModel and observes its uiState. Each
 * success or error rebuilds the whole row list through getViewItemsFromTermPosts and submits it to
 * AuthorPostAdapter. Scrolling near the end calls loadMore, and pull-to-refresh calls refreshData.
 * Row callbacks send share, like, comment, bookmark, play and download actions to the view models,
 * HomeActivity or DownloadService. The time between onStart and onStop is logged as a page view.
 */
package com.lorlevex.news.features.author

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadService
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.braze.models.outgoing.BrazeProperties
import com.bumptech.glide.Glide
import com.alsavio.custom.PlayerProvider
import com.alsavio.custom.download.MyDownloadService
import com.alsavio.custom.utils.Util
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.lorlevex.R
import com.lorlevex.news.MyEvent
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.common.PostClickListener
import com.lorlevex.news.db.entities.PostWrapper
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.account.AccountViewModel
import com.lorlevex.news.features.ads.AdCustomTargets
import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.features.audio.AudioViewModel
import com.lorlevex.news.features.epochcasts.EpochCastAdapter
import com.lorlevex.news.features.home.ActionLogViewModel
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.features.search.PostCountBookmarks
import com.lorlevex.news.features.search.SearchFragment
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.author.TermPost
import com.lorlevex.news.server.json.author.asAuthors
import com.lorlevex.news.server.json.author.asPostEntity
import com.lorlevex.news.server.json.top.SimplePost
import com.lorlevex.news.tracking.MParticleTracker
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.utils.Utils
import java.io.IOException
import java.util.Calendar

/**
 * The fragment is passed to AuthorPostAdapter as both listeners, so every row tap lands in the
 * overrides below. PageTracker supplies the tracking attributes used when clicks are logged.
 */
class AuthorFragment : Fragment(R.layout.fragment_author), PostClickListener, EpochCastAdapter.ActionClickListener,
    PageTracker {
    lateinit var adapter: AuthorPostAdapter
    lateinit var viewModel: TermPostListViewModel

    /**
     * Read from the arguments, with -1 when the key is missing. It selects which entry of a post's
     * authorList becomes the header row, and it is sent as the category id in tracking.
     */
    private var authorId: Long = 0
    private lateinit var urlPath: String
    private lateinit var slug: String
    /**
     * When this is non-empty, onDestroy logs a "back_to_iam" custom event carrying it as
     * page_name.
     */
    private var brazeIAMPageName: String? = null
    /**
     * authorName and authorLink stay empty until getAuthorDetailViewItem finds the author, so page
     * views, page attributes and article headers produced before the first load carry empty
     * values.
     */
    private var authorName = ""
    private var authorLink = ""
    lateinit var myEvent: MyEvent
    /**
     * Set just before the share chooser is launched, because the result callback has no other way
     * to know which post was shared.
     */
    private var sharedPostId: Long = 0

    private var isTablet = false

    /**
     * Holds one prepared DownloadHelper per post id so repeated download taps reuse it. Every
     * entry is released in onDestroy.
     */
    private val downloadHelperMap: MutableMap<Long, DownloadHelper> = mutableMapOf()
    private var mStartReadingTime: Long = 0
    lateinit var progressBar: ProgressBar
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var accountViewModel: AccountViewModel
    private lateinit var actionLogViewModel: ActionLogViewModel
    private lateinit var audioViewModel: AudioViewModel

    private var adCustomTargets: AdCustomTargets? = null

    private var featuredAudioUrl: String? = null
    private var errorToast: Toast? = null
    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment reaches STARTED. The callback records a share whatever result code the
     * chooser returns.
     */
    private val shareActivityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        viewModel.postShare(sharedPostId)
    }
    private lateinit var recyclerView: RecyclerView
    /**
     * Kept so that setupScrollListener can detach the old listener whenever the layout manager is
     * rebuilt.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        myEvent = ServiceLocator.getInstance(view.context).myEvent
        isTablet = resources.getBoolean(R.bool.isTablet)
        // Reading time is counted from view creation and restarted in onStart. onStop measures
        // from the latest start.
        mStartReadingTime = SystemClock.elapsedRealtime()
        progressBar = view.findViewById(R.id.progressBar)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                parentFragmentManager.popBackStack()
            }
        })
        // A missing author id becomes -1 and missing path or slug become "". The Braze page name
        // stays null.
        arguments?.let {
            authorId = it.getLong(EXTRA_AUTHOR_ID, -1)
            urlPath = it.getString(EXTRA_PATH, "")
            slug = it.getString(EXTRA_SLUG, "")
            brazeIAMPageName = it.getString(EXTRA_BRAZE_IAM_PAGE_NAME, null)
        }
        accountViewModel = ViewModelProvider(this).get(AccountViewModel::class.java)
        viewModel = ViewModelProvider(this).get(TermPostListViewModel::class.java)
        // Scoped to the activity rather than the fragment, so the current audio and player state
        // are shared with HomeActivity and outlive this page.
        audioViewModel = requireActivity().run {
            ViewModelProvider(requireActivity()).get(AudioViewModel::class.java)
        }
        // This must run before uiState is observed, so that the view model knows which author's
        // posts to load.
        viewModel.setTermInfo(termId = authorId, slug = slug, urlPath = urlPath, slugType = "authors")
        // The cached value is copied into each ad row when rows are built. Ad rows built before it
        // arrives carry null targets.
        viewModel.liveAdCustomTargets.observe(viewLifecycleOwner) {
            adCustomTargets = it
        }

        adapter = AuthorPostAdapter(requireContext(), this, this, Glide.with(this))
        actionLogViewModel = ViewModelProvider(this).get(ActionLogViewModel::class.java)

        refreshLayout = view.findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener {
            viewModel.refreshData()
        }

        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = this@AuthorFragment.adapter
            // Without an animator, resubmitting the full list on every state change does not
            // animate row changes.
            itemAnimator = null
        }
        // Needs recyclerView and adapter set first, because it reads view types from the adapter
        // and attaches the scroll listener to recyclerView.
        setRecyclerViewLayoutManager()

        viewModel.uiState.observe(viewLifecycleOwner) { result ->
            when (val termPostResult = result.getTermPostsListResult) {
                is Result.Loading -> {
                    // The centre spinner appears only on the first load. It stays hidden during a
                    // pull-to-refresh, which has its own indicator, and during load-more, when
                    // items are already shown.
                    if (result.items.isEmpty() && !refreshLayout.isRefreshing) {
                        progressBar.visibility = View.VISIBLE
                    }
                }

                is Result.Success -> {
                    progressBar.visibility = View.GONE
                    refreshLayout.isRefreshing = false
                    adapter.submitList(getViewItemsFromTermPosts(result))
                }

                is Result.Error -> {
                    progressBar.visibility = View.GONE
                    refreshLayout.isRefreshing = false
                    // On error, the rows already loaded are still submitted, so the grid keeps its
                    // content and only a toast reports the failure.
                    adapter.submitList(getViewItemsFromTermPosts(result))
                    val message = termPostResult.exception?.message
                    // The previous error toast is cancelled so that repeated failures replace it
                    // instead of queuing one toast after another.
                    errorToast?.cancel()
                    errorToast = Toast.makeText(
                        context,
                        getString(
                            if (message == getString(R.string.no_internet_error)) {
                                R.string.network_error
                            } else {
                                R.string.connection_error_and_try_again
                            }
                        ),
                        Toast.LENGTH_LONG
                    )
                    errorToast?.show()
                }
            }
        }
        // Handles a separate error stream whose toasts are not tracked in errorToast. Null or
        // empty messages are ignored.
        viewModel.networkError.observe(viewLifecycleOwner) { message ->
            if (message?.isNotEmpty() == true) {
                Toast.makeText(
                    context,
                    getString(
                        if (message == getString(R.string.no_internet_error)) {
                            R.string.network_error
                        } else {
                            R.string.connection_error_and_try_again
                        }
                    ),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        // Requires the host activity to be HomeActivity, because the cast throws otherwise.
        setupAudioUI(view, (activity as HomeActivity))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isNewTablet = resources.getBoolean(R.bool.isTablet)
        val wasTablet = isTablet
        isTablet = isNewTablet
        // The view model is told the new form factor before the grid is rebuilt.
        viewModel.isTabletFlow.value = isTablet
        // The layout manager is rebuilt when the device is a tablet before or after the change, so
        // the column count is re-read in those cases.
        if (isTablet || wasTablet) {
            setRecyclerViewLayoutManager()
        }
    }

    override fun onDestroy() {
        // Releases every stored DownloadHelper, including helpers whose downloads were already
        // requested, and then empties the map.
        downloadHelperMap.values.forEach { it.release() }
        downloadHelperMap.clear()
        if (brazeIAMPageName?.isNotEmpty() == true) {
            val properties = BrazeProperties()
            properties.addProperty("page_name", brazeIAMPageName)
            // The Braze event is skipped when the fragment has no context.
            getContext()?.let { context ->
                val brazeUser = MParticleTracker.getBrazeInstance(context)
                brazeUser?.logCustomEvent("back_to_iam", properties)
            }
        }
        super.onDestroy()
    }

    /**
     * The column count comes from a resource, so it can change with configuration. For example,
     * with 2 columns the header, ad and loading rows span 2 cells, and posts sit two per row.
     */
    private fun setRecyclerViewLayoutManager() {
        val gridColumnCount = resources.getInteger(R.integer.author_post_column)
        val gridLayoutManager = GridLayoutManager(this.requireContext(), gridColumnCount)
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Author header, native ad, banner ad and loading rows take the full width
                return when (adapter.getItemViewType(position)) {
                    AuthorPostAdapter.VIEW_TYPE_AUTHOR_DETAIL,
                    AuthorPostAdapter.VIEW_TYPE_GOOGLE_NATIVE_AD_CATEGORY,
                    AuthorPostAdapter.VIEW_TYPE_BANNER_AD_300_250,
                    AuthorPostAdapter.VIEW_TYPE_LOADING_MORE -> {
                        gridColumnCount
                    }

                    else -> 1
                }
            }
        })
        recyclerView.layoutManager = gridLayoutManager
        // The scroll listener captures the layout manager it was created with, so it has to be
        // rebound to the new one.
        setupScrollListener(recyclerView)
    }

    private fun setupAudioUI(view: View, activity: HomeActivity) {
        val miniPlayer = view.findViewById<View>(R.id.article_detail_mini_player)
        val miniPlayerTitle = miniPlayer.findViewById<TextView>(R.id.miniPlayerTitle)
        val miniPlayerDescription = miniPlayer.findViewById<TextView>(R.id.miniPlayerDescription)
        val miniPlayerThumbnail = miniPlayer.findViewById<ImageView>(R.id.miniPlayerThumbnail)
        val playPauseButton = miniPlayer.findViewById<ImageView>(R.id.miniPlayerPlayPauseButton)
        val stopButton = miniPlayer.findViewById<ImageView>(R.id.miniPlayerCloseButton)
        // This local progressBar is the mini player's progress indicator and shadows the page
        // spinner field.
        val progressBar = miniPlayer.findViewById<LinearProgressIndicator>(R.id.miniPlayerProgressbar)

        // A null model hides the mini player. Each new model replaces the click listener, so a tap
        // opens the post that is current at that moment.
        audioViewModel.liveCurrentPost.observe(viewLifecycleOwner) { model ->
            if (model == null) {
                miniPlayer.visibility = View.GONE
            } else {
                miniPlayer.visibility = View.VISIBLE
                miniPlayerTitle.text = model.title
                miniPlayerDescription.text = model.author
                Glide.with(this).load(model.featuredImage).into(miniPlayerThumbnail)
                miniPlayer.setOnClickListener {
                    activity.miniPlayerClicked(false, model.id)
                }
            }
        }

        audioViewModel.liveIsPlaying.observe(viewLifecycleOwner) { isPlaying ->
            featuredAudioUrl?.apply {
                audioViewModel.isCurrentPlayingAudio(this)
            }
            playPauseButton.setImageResource(
                if (isPlaying) {
                    com.google.android.gms.cast.framework.R.drawable.cast_ic_mini_controller_pause
                } else {
                    com.google.android.gms.cast.framework.R.drawable.cast_ic_mini_controller_play
                }
            )
        }
        audioViewModel.liveProgress.observe(viewLifecycleOwner) { progress ->
            progressBar.setProgressCompat(progress, true)
        }
        // Sets the icon from the player's state right away when a player exists, instead of
        // waiting for liveIsPlaying.
        if (audioViewModel.player != null) {
            playPauseButton.setImageResource(
                if (audioViewModel.player!!.isPlaying) {
                    com.google.android.gms.cast.framework.R.drawable.cast_ic_mini_controller_pause
                } else {
                    com.google.android.gms.cast.framework.R.drawable.cast_ic_mini_controller_play
                }
            )
        }
        playPauseButton.setOnClickListener {
            // Without a player, the tap does nothing.
            val player = audioViewModel.player ?: return@setOnClickListener
            if (player.isPlaying) {
                player.pause()
            } else {
                // A player that has finished stays at its end, so it seeks back to the default
                // position first, and the tap then replays from the start.
                if (player.playbackState == Player.STATE_ENDED) {
                    player.seekToDefaultPosition()
                }
                player.play()
            }
        }

        stopButton.setOnClickListener {
            // Pauses before clearing the current audio in the view model.
            audioViewModel.player?.pause()
            audioViewModel.setCurrentAudio(null, null, false)
        }
    }

    /**
     * Rows are built in this order: posts mapped to view types, ads inserted, the author header
     * put at index 0, then a loading row appended when more pages exist. An empty post list yields
     * no header.
     */
    private fun getViewItemsFromTermPosts(state: UiState): List<AuthorPostAdapter.ViewItem> {
        val items = state.items.map { item ->
            // 2: audio post, 1: regular post
            val viewType = if (item.post.appTopId == 4) {
                AuthorPostAdapter.VIEW_PODCAST_ITEM
            } else {
                AuthorPostAdapter.VIEW_TYPE_POST_ITEM
            }
            AuthorPostAdapter.ViewItem(viewType, item)
        }

        // Without ad settings the posts are shown unchanged.
        val itemsWithAds = state.adsSettings?.let { getItemsWithAds(it, items) } ?: items
        val itemsWithAuthorDetail = itemsWithAds.toMutableList().apply {
            val firstItem = this.firstOrNull()
            // The header is taken from whichever row comes first after ad insertion, and only when
            // that post lists authorId among its authors.
            val authorViewItem = getAuthorDetailViewItem(firstItem?.item?.post)
            if (authorViewItem != null) {
                this.add(0, authorViewItem)
            }
            if (state.hasMoreItems) {
                // Loading row
                this.add(AuthorPostAdapter.ViewItem(AuthorPostAdapter.VIEW_TYPE_LOADING_MORE))
            }
        }
        return itemsWithAuthorDetail
    }

    /**
     * Worked case: 14 posts, start 6, interval 6, two ad ids, repeat false. Posts 6 to 13 split
     * into chunks [6..11] and [12,13]. Chunk 0 gets an ad with adIds[0] and chunk 1 gets an ad
     * with adIds[1]. The result is posts 0–5, an ad, posts 6–11, an ad, posts 12–13. A third chunk
     * would get no ad unless repeat is true, in which case adIds[0] is used again.
     */
    private fun getItemsWithAds(
        adsSettings: GetAdsSettingsResponse.Category,
        viewItems: List<AuthorPostAdapter.ViewItem>
    ): List<AuthorPostAdapter.ViewItem> {
        // Null or empty ad ids return the rows untouched.
        val adIds = adsSettings.adIds?.takeIf { it.isNotEmpty() } ?: return viewItems
        return try {
            val start = adsSettings.start ?: 6
            val interval = adsSettings.interval ?: 6

            // A start beyond the list size, a negative start or an interval of 0 makes subList or
            // chunked throw. The catch then returns the rows without ads.
            viewItems.subList(start, viewItems.size)
                .chunked(interval)
                .mapIndexed { index, chunk ->
                    val adId = adIds[index % adIds.size]
                    (if (index < adIds.size || adsSettings.repeat == true) {
                        // The index passed here is a position among posts, not a row position. For
                        // example, the second ad gets 1 * 6 + 6 = 12.
                        listOf(getAdsViewItem(index * interval + start, adId)) + chunk
                    } else {
                        chunk
                    })
                }
                .flatten()
                .let { adsSettingsItem ->
                    val beforeItems = viewItems.subList(0, start).toMutableList()
                    beforeItems.addAll(adsSettingsItem)

                    // This returns from getItemsWithAds itself: the first start posts followed by
                    // the ad-interleaved rest.
                    return beforeItems.toList()
                }
        } catch (_: Exception) {
            viewItems
        }
    }

    /**
     * Each ad row gets a placeholder TermPost whose id is the negated post index. For example, idx
     * 6 gives id -6, so ad rows in one pass have distinct ids.
     */
    private fun getAdsViewItem(
        idx: Int,
        adId: GetAdsSettingsResponse.AdId
    ): AuthorPostAdapter.ViewItem {
        // 3: native ad, 4: banner ad
        val viewType = when (adId.format) {
            "native" -> AuthorPostAdapter.VIEW_TYPE_GOOGLE_NATIVE_AD_CATEGORY
            else -> AuthorPostAdapter.VIEW_TYPE_BANNER_AD_300_250
        }
        val post = TermPost(id = -idx.toLong())
        return AuthorPostAdapter.ViewItem(
            viewType = viewType,
            item = Item(post = post),
            adId = adId,
            adCustomTargets = adCustomTargets
        )
    }

    /**
     * As a side effect, this stores the matched author's name and page link for tracking and
     * article headers. When no post is given or the author is not listed, it returns null and the
     * old values remain.
     */
    private fun getAuthorDetailViewItem(post: TermPost?): AuthorPostAdapter.ViewItem? {
        // Author header row
        val viewType = AuthorPostAdapter.VIEW_TYPE_AUTHOR_DETAIL
        post?.authorList?.firstOrNull { it.id == authorId }?.run {
            authorName = name
            authorLink = pageLink
            // Inside run, the bare names refer to the matched author. The header row reuses
            // TermPost fields: the bio goes in description, the avatar in thumbnail, and the name
            // in link.
            val authorPost = TermPost(
                id = id,
                title = title,
                description = bio,
                thumbnail = avatarUrl,
                link = name
            )
            return AuthorPostAdapter.ViewItem(viewType = viewType, item = Item(post = authorPost))
        }
        return null
    }

    private fun setupScrollListener(list: RecyclerView) {
        val layoutManager = list.layoutManager as GridLayoutManager?
        scrollListener?.let { list.removeOnScrollListener(it) }
        // The previous listener was removed first, so each layout rebuild leaves exactly one
        // listener attached.
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: 50 rows with the last visible at position 14 gives 14 + 36 = 50 >= 50,
                // so loadMore is called. It is called again on every scroll event while the list
                // stays in that range, in either direction.
                layoutManager?.run {
                    val itemCount = this.getItemCount()
                    // Load the next page when within 36 items of the end
                    if (this.findLastVisibleItemPosition() + 6 * 6 >= itemCount) {
                        viewModel.loadMore()
                    }
                }
            }
        }
        list.addOnScrollListener(scrollListener!!)
    }

    /**
     * Closes the keyboard, then opens the article with a header such as "author/42/" followed by
     * authorName. Nothing opens when the host is not HomeActivity.
     */
    override fun onPostClick(postId: Long, postLink: String) {
        SearchFragment.closeKeyboard(activity)
        val homeActivity = activity as? HomeActivity
        homeActivity?.run {
            val header = String.format("author/%d/%s", authorId, authorName)
            openArticleDetail(postId, false, false, header, postLink, false, null, false, null, false)
        }
    }

    /**
     * The type codes are 0 like, 1 share, 2 comment (or bookmark when comments are off) and 3
     * bookmark. Any other type only sends an empty event list.
     */
    override fun onPostCountClick(post: SimplePost, postCount: PostCountBookmarks, type: Int) {
        val events = mutableListOf<String>()
        when (type) {
            1 -> {
                events.add("ShareClick_ETFeed")
                events.add("ShareClick_Total")
                sharedPostId = post.postId
                // Records action code 2 with the current time through ActionLogViewModel.
                actionLogViewModel.insertAction(2, Calendar.getInstance().timeInMillis)
                val shareIntent = Utils.makeShareIntent(
                    title = post.title,
                    link = post.link,
                    downloadTitle = getString(R.string.download_title)
                )

                val shareChooserIntent = Intent.createChooser(shareIntent, null)
                shareActivityResultLauncher.launch(shareChooserIntent)

                val pageAttributes = getCurrentPageAttributes()
                pageAttributes.post_id = post.postId
                viewModel.logElementClickedEvent(
                    elementName = "ShareButton",
                    elementType = "Share",
                    currentPageAttributes = pageAttributes
                )
            }

            2 -> {
                if (post.enableComment) {
                    events.add("CommentClick_ETFeed")
                    events.add("CommentClick_Total")
                    val homeActivity = activity as? HomeActivity
                    homeActivity?.openCommentPage(
                        postLink = post.link,
                        postId = post.postId,
                        postTitle = post.title,
                        commentCount = postCount.commentCount
                    )
                } else {
                    // With comments disabled, this button acts as bookmark, and no feed events are
                    // added.
                    bookmarkClick(post, postCount.isBookmarked)
                }
            }

            3 -> {
                bookmarkClick(post, postCount.isBookmarked)
            }

            0 -> {
                viewModel.updateLikeStatus(post.postId)
                // postCount is the state before the tap, so myLike 1 means the post was liked and
                // this tap is an unlike.
                val prefixName = if (postCount.myLike == 1) "UnlikeClick_" else "LikeClick_"
                events.add("${prefixName}ETFeed")
                events.add("${prefixName}Total")
                // The element click is logged only when liking from myLike 0.
                if (postCount.myLike == 0) {
                    val pageAttributes = getCurrentPageAttributes()
                    pageAttributes.post_id = post.postId
                    viewModel.logElementClickedEvent(
                        elementName = "LikeButton",
                        elementType = "Like",
                        currentPageAttributes = pageAttributes
                    )
                }
            }
        }

        // This is also called with an empty list, for example on bookmark taps.
        myEvent.trackEvent(events)
    }

    override fun onBookmarkClick(post: SimplePost, isBookmarked: Boolean) {
        bookmarkClick(post, isBookmarked)
    }

    /**
     * Logged-out users get the login dialog and nothing changes. Otherwise the tap toggles:
     * bookmarked posts are deleted, and other posts are added, downloaded through downloadArticle
     * and logged as a Save click.
     */
    private fun bookmarkClick(post: SimplePost, isBookmarked: Boolean) {
        if (!accountViewModel.accountManager.currentAccount.loggedIn) {
            val homeActivity = activity as? HomeActivity
            homeActivity?.showLoginToAddBookmarkDialog()
            return
        }

        if (isBookmarked) {
            viewModel.deleteBookmark(post.postId)
        } else {
            viewModel.addBookmark(post)

            val glideRequests = Glide.with(this)
            viewModel.downloadArticle(glideRequests, post.postId)

            val pageAttributes = getCurrentPageAttributes()
            pageAttributes.post_id = post.postId
            viewModel.logElementClickedEvent(
                elementName = "SaveButton",
                elementType = "Save",
                currentPageAttributes = pageAttributes
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Restarting here means time spent stopped, for example in the background, is excluded
        // from the next page view.
        mStartReadingTime = SystemClock.elapsedRealtime()
    }

    override fun onStop() {
        super.onStop()
        val postLink = authorLink.relativeUrlPath()
        val postId = authorId.toString()
        val postAuthor = authorName
        // Integer division truncates. For example, 61500 ms gives 61 seconds.
        val readingTimeSeconds = (SystemClock.elapsedRealtime() - mStartReadingTime) / 1000
        // postId is fixed at -1, and the author id string is sent as the category id.
        viewModel.logPageViewEvent(
            postId = -1L, categoryId = postId, categoryName = postAuthor,
            slug = slug, currentUrl = authorLink, cleanUrl = postLink, referrer = "", pageType = "page",
            duration = readingTimeSeconds
        )
    }

    /**
     * A new object is built on each call, so callers can set post_id without affecting one
     * another.
     */
    override fun getCurrentPageAttributes(): PageTrackingAttributes {
        val pageAttributes = PageTrackingAttributes(
            current_url = authorLink.relativeUrlPath(),
            page_type = "page",
            primary_category = authorId.toString(),
            primary_category_name = authorName,
            clean_url = authorLink)
        return pageAttributes
    }

    // Path part of a site link; for other links the part before the query string
    private fun String.relativeUrlPath(): String =
        if (isEmpty()) "" else substringAfter("https://www.newsportal.example", substringBefore("?", this))

    /**
     * Online, the post cast detail screen opens. Offline, playback is attempted directly, and that
     * also falls back to the detail screen when the post has no audio URL.
     */
    override fun onAudioItemClick(termPost: TermPost) {
        if (Utils.isNetworkAvailable(requireContext())) {
            (activity as? HomeActivity)?.openPostCastDetailScreen(true, termPost.id())
        } else {
            onPlayClick(termPost)
        }
    }

    /**
     * This does nothing without a media item or download info. The first tap only creates and
     * prepares a helper, and the request is sent once preparation finishes. Later taps reuse the
     * stored helper.
     */
    override fun onDownloadClick(item: com.lorlevex.news.features.epochcasts.Item) {
        val mediaItem = item.mediaItem ?: return
        val downloadInfo = item.downloadInfo
        if (downloadInfo != null) {
            var downloadHelper = downloadHelperMap[item.post.id()]
            if (downloadHelper == null) {
                downloadHelper = DownloadHelper.forMediaItem(
                    requireContext(),
                    mediaItem,
                    DefaultRenderersFactory(requireContext().applicationContext),
                    PlayerProvider.httpDataSourceFactory
                )

                // prepare finishes asynchronously. The prepared helper is stored in
                // downloadHelperMap and the download is requested from onPrepared.
                val appContext = requireContext().applicationContext
                val postId = item.post.id()
                downloadHelper!!.prepare(object : DownloadHelper.Callback {
                    override fun onPrepared(helper: DownloadHelper, tracksInfoAvailable: Boolean) {
                        // If another prepare for the same post finished first, put returns that
                        // older helper, and it is released so only one stays stored.
                        downloadHelperMap.put(postId, helper)?.release()
                        if (!downloadInfo.isDownloadExist) {
                            sendDownloadRequest(appContext, mediaItem, helper)
                        }
                    }

                    override fun onPrepareError(helper: DownloadHelper, e: IOException) {
                        // A failed helper is not stored, so the next tap starts a new prepare.
                        helper.release()
                    }
                })
                return
            }
            // Uses the isDownloadExist value carried by the tapped item, so a download already
            // known to exist is not requested again.
            if (!downloadInfo.isDownloadExist) {
                downloadHelper?.let { helper ->
                    sendDownloadRequest(requireContext(), mediaItem, helper)
                }
            }
        }
    }

    /**
     * The media metadata bundle is passed through Util.marshall and attached as the request data.
     * Passing false to sendAddDownload asks for the service to be started without foreground
     * status.
     */
    private fun sendDownloadRequest(context: Context, mediaItem: MediaItem, helper: DownloadHelper) {
        val mediaMetadata = mediaItem.mediaMetadata
        val renderersInfo = Util.marshall(mediaMetadata.toBundle())
        val downloadRequest = helper.getDownloadRequest(renderersInfo)

        DownloadService.sendAddDownload(
            context,
            MyDownloadService::class.java,
            downloadRequest,
            false
        )
    }

    /**
     * Same flow as share type 1 in onPostCountClick, but without feed events or the action log
     * entry.
     */
    override fun onShareClick(postId: Long, title: String, link: String) {
        sharedPostId = postId
        val shareIntent = Utils.makeShareIntent(
            title = title,
            link = link,
            downloadTitle = getString(R.string.download_title)
        )

        val shareChooserIntent = Intent.createChooser(shareIntent, null)
        shareActivityResultLauncher.launch(shareChooserIntent)

        val pageAttributes = getCurrentPageAttributes()
        pageAttributes.post_id = postId
        viewModel.logElementClickedEvent(
            elementName = "ShareButton",
            elementType = "Share",
            currentPageAttributes = pageAttributes
        )
    }

    /**
     * Converts the post into a PostWrapper carrying its authors and square image, which is the
     * form AudioViewModel takes.
     */
    override fun onPlayClick(termPost: TermPost) {
        val postWrapper = PostWrapper(termPost.asPostEntity())
        postWrapper.authors = termPost.asAuthors()
        postWrapper.squareImage = termPost.squareImage
        playAudio(postWrapper)
    }

    private fun playAudio(postWrapper: PostWrapper) {
        // Posts without an audio URL open the detail screen instead of playing.
        if (TextUtils.isEmpty(postWrapper.post.featuredAudioUrl)) {
            (activity as? HomeActivity)?.openPostCastDetailScreen(true, postWrapper.id)
            return
        }
        audioViewModel.setCurrentAudio(postWrapper, postWrapper.squareImage, true)
        // Without a player, the audio is only set as current. With one, the start time is
        // recorded, volume is set to full and playback starts.
        if (audioViewModel.player != null) {
            audioViewModel.startTime = SystemClock.elapsedRealtime()
            audioViewModel.player?.volume = 1.0f
            audioViewModel.player?.play()
        }
    }

    /**
     * Argument keys read in onViewCreated, and a tag string.
     */
    companion object {
        const val TAG = "AuthorFragment"
        const val EXTRA_AUTHOR_ID = "extra_author_id"
        const val EXTRA_PATH = "extra_path"
        const val EXTRA_SLUG = "extra_slug"
        const val EXTRA_BRAZE_IAM_PAGE_NAME = "EXTRA_BRAZE_IAM_PAGE_NAME"
    }
}

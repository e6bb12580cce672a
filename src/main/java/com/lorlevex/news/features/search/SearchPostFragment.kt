/*
 * Shows one tab of search results, either articles or videos as picked by the "extra_search_type"
 * argument, in a grid fed by a SearchViewModel shared with the parent fragment or activity.
 * onViewCreated wires everything in order: it builds the adapter, installs the layout manager and
 * scroll listener, then observes the matching UI state, whose Loading, Success and Error states
 * drive updateLayout. Scrolling near the end of the list asks the view model for the next page.
 * Clicks on posts, counters and bookmarks either navigate through HomeActivity or call view model
 * actions, and bookmarking checks login first.
 */
package com.lorlevex.news.features.search

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorlevex.R
import com.lorlevex.news.common.PostClickListener
import com.lorlevex.news.common.PostModel
import com.lorlevex.news.features.account.AccountViewModel
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.search.SearchedPost
import com.lorlevex.news.server.json.top.SimplePost
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.utils.Utils

class SearchPostFragment : Fragment(R.layout.fragment_search_page), PostClickListener {

    companion object {
        const val TAG = "SearchPostFragment"
    }

    /**
     * Obtained from parentFragment or the activity (see onViewCreated), so tabs under the same
     * parent share one instance and one searchTerm.
     */
    internal lateinit var viewModel: SearchViewModel

    // Used to check login before bookmarking
    private lateinit var accountViewModel: AccountViewModel
    private lateinit var recyclerView: RecyclerView
    private lateinit var searchPostAdapter: SearchPostAdapter
    private lateinit var loadDataProgressBar: ProgressBar
    private lateinit var emptyTextView: TextView
    /**
     * 0 selects the article stream; any other value selects videos. It stays 0 when the argument
     * is missing.
     */
    internal var pageType: Int = 0
    private var isTablet: Boolean = false
    /**
     * Kept so setupScrollListener can remove the previous listener before adding a new one, which
     * stops listeners from piling up when the layout is rebuilt on rotation.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Below codes added for sharing
     */
    private val shareActivityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        // Runs whenever the chooser returns, whatever its result code, and reports the post stored
        // in sharedPostId.
        viewModel.postShare(sharedPostId)
    }

    /**
     * Written just before the chooser launches, so the launcher callback knows which post was
     * shared. It stays 0 until the first share.
     */
    private var sharedPostId: Long = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bails out before any lateinit field is set, so later calls on this fragment assume this
        // setup succeeded.
        if (activity == null) return

        isTablet = resources.getBoolean(R.bool.isTablet)
        loadDataProgressBar = view.findViewById(R.id.loadDataProgressBar)
        emptyTextView = view.findViewById(R.id.emptyText)
        pageType = arguments?.getInt("extra_search_type") ?: 0

        // The fragment is passed both as the adapter's listener and as its item click listener, so
        // all row and counter taps come back to the overrides below.
        searchPostAdapter =
            SearchPostAdapter(requireContext(), this, Glide.with(this)).apply {
                setOnItemClickListener(this@SearchPostFragment)
            }

        recyclerView = view.findViewById<RecyclerView>(R.id.category_list)
            .apply {
                adapter = searchPostAdapter
                // With no item animator, list diffs from submitList apply without change
                // animations.
                itemAnimator = null
            }

        setRecyclerViewLayoutManager()

        accountViewModel = ViewModelProvider(this)[AccountViewModel::class.java]
        viewModel = ViewModelProvider(parentFragment ?: requireActivity())[SearchViewModel::class.java]

        // Page type 0 shows articles, anything else shows videos
        if (pageType == 0) {
            viewModel.articlesUiState.observe(viewLifecycleOwner) { searchPostUiState ->
                updateLayout(searchPostUiState)
            }
        } else {
            viewModel.videosUiState.observe(viewLifecycleOwner) { searchPostUiState ->
                updateLayout(searchPostUiState)
            }
        }
    }

    private fun setRecyclerViewLayoutManager() {
        // The column count comes from resources, so it can differ by device or orientation. It is
        // re-read each time this method runs.
        val spanCount = resources.getInteger(R.integer.search_column)

        val gridLayoutManager = GridLayoutManager(requireContext(), spanCount)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // With spanCount 3, a banner ad row takes all 3 columns while each post takes 1, so
            // posts sit three to a row around full-width ads.
            override fun getSpanSize(position: Int): Int {
                // View types 68 and 96 take the full row
                return when (searchPostAdapter.getItemViewType(position)) {
                    PostModel.TYPE_BANNER_AD_320_100,
                    PostModel.TYPE_BANNER_AD_300_250,
                    -> spanCount

                    else -> 1
                }
            }
        }

        recyclerView.layoutManager = gridLayoutManager

        setupScrollListener()
    }

    private fun setupScrollListener() {
        // The cast works because GridLayoutManager extends LinearLayoutManager, and the null check
        // skips setup when no manager is set.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?

        if (layoutManager != null) {
            scrollListener?.let { recyclerView.removeOnScrollListener(it) }
            recyclerView.addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)

                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // Loads the next page once the last visible item is within 36 of the
                            // end. For example, with 100 items this triggers when the last visible
                            // position reaches 64 or more.
                            val visibleThreshold = 12 * 3

                            // The check runs only when scrolling settles to idle, not on every
                            // scroll frame, and an empty list never triggers a load.
                            val totalItemCount = layoutManager.itemCount
                            if (totalItemCount > 0 &&
                                layoutManager.findLastVisibleItemPosition() + visibleThreshold >= totalItemCount
                            ) {
                                if (pageType == 0) {
                                    viewModel.loadMoreArticles()
                                } else {
                                    viewModel.loadMoreVideos()
                                }
                            }
                        }
                    }
                }.also { scrollListener = it },
            )
        }
    }

    /**
     * Maps one UI state onto the spinner, the empty text and the adapter list. Every branch
     * submits a list, so the adapter always mirrors the latest state.
     */
    private fun updateLayout(searchPostUiState: SearchPostUiState) {
        when (searchPostUiState.searchResult) {
            is Result.Loading -> {
                // A first-page load with nothing to show uses the full-screen spinner instead of a
                // trailing row.
                if (searchPostUiState.searchedItems.isEmpty()) {
                    loadDataProgressBar.visibility = View.VISIBLE
                    searchPostAdapter.submitList(searchPostUiState.searchedItems)
                } else {
                    // During a later page load, the list is copied and an extra item with a blank
                    // SearchedPost and zero counts is added at the end, while the state's own list
                    // is left unchanged.
                    val loadingItems = searchPostUiState.searchedItems.toMutableList()
                        .apply {
                            add(
                                SearchedItem(
                                    SearchedPost(), PostCountBookmarks(0)
                                )
                            )
                        }
                    searchPostAdapter.submitList(loadingItems)
                }
                emptyTextView.visibility = View.GONE
            }

            is Result.Success -> {
                loadDataProgressBar.visibility = View.GONE
                // "No results" appears only when a search term exists and the result list is
                // empty, so an empty term shows a blank page instead.
                emptyTextView.visibility = if (viewModel.searchTerm.isEmpty()
                    || searchPostUiState.searchedItems.isNotEmpty()
                ) View.GONE else View.VISIBLE

                searchPostAdapter.submitList(searchPostUiState.searchedItems)
            }

            is Result.Error -> {
                // On error the spinner and empty text are both hidden, and whatever items were
                // already loaded stay visible.
                loadDataProgressBar.visibility = View.GONE
                emptyTextView.visibility = View.GONE

                searchPostAdapter.submitList(searchPostUiState.searchedItems)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only tablets rebuild the grid on rotation, which picks up the span count for the new
        // configuration and re-attaches the scroll listener.
        if (isTablet) setRecyclerViewLayoutManager()
    }

    /**
     * Opens the article through HomeActivity with a referrer of "search/" plus the current term;
     * nothing happens if the host is some other activity.
     */
    override fun onPostClick(postId: Long, postLink: String) {
        SearchFragment.closeKeyboard(activity)

        (activity as? HomeActivity)?.openArticleDetail(
            postId,
            articleDetailOnly = false,
            isFromNotification = false,
            referrerString = "search/${viewModel.searchTerm}",
            linkUrl = postLink,
            replaceOldFragment = false,
        )
    }

    override fun onPostCountClick(post: SimplePost, postCount: PostCountBookmarks, type: Int) {
        // 0: like, 1: share, 2: comment, 3: bookmark
        when (type) {
            0 -> {
                viewModel.updateLikeStatus(post.postId)

                // The like event is logged only when myLike is 0 in the counts passed in, so
                // unliking a post is not tracked.
                if (postCount.myLike == 0) {
                    val pageTrackingAttributes = PageTrackingAttributes()
                    pageTrackingAttributes.post_id = post.postId
                    viewModel.logElementClickedEvent(
                        "LikeButton",
                        "Like",
                        pageTrackingAttributes,
                    )
                }
            }

            1 -> {
                // Stored before launch because the result callback only receives the result, not
                // the post.
                sharedPostId = post.postId
                shareActivityResultLauncher.launch(
                    Intent.createChooser(
                        Utils.makeShareIntent(
                            post.title, post.link, getString(R.string.download_title)
                        ),
                        null
                    )
                )

                val pageTrackingAttributes = PageTrackingAttributes()
                pageTrackingAttributes.post_id = post.postId
                viewModel.logElementClickedEvent(
                    "ShareButton",
                    "Share",
                    pageTrackingAttributes,
                )
            }

            2 -> {
                // When comments are disabled, a comment tap falls back to toggling the bookmark.
                if (post.enableComment) {
                    // Returns without action if the host is not a HomeActivity.
                    val activity = activity as? HomeActivity ?: return
                    activity.openCommentPage(
                        postLink = post.link,
                        postId = post.postId,
                        postTitle = post.title,
                        commentCount = postCount.commentCount,
                    )
                } else {
                    bookmarkClick(post, postCount.isBookmarked)
                }
            }

            3 -> {
                bookmarkClick(post, postCount.isBookmarked)
            }
        }
    }

    /**
     * Row bookmark taps share the same login check and toggle as the counter bookmark action.
     */
    override fun onBookmarkClick(post: SimplePost, isBookmarked: Boolean) {
        bookmarkClick(
            post = post,
            isBookmarked = isBookmarked,
        )
    }

    private fun bookmarkClick(
        post: SimplePost,
        isBookmarked: Boolean,
    ) {
        // A logged-out user gets the login dialog and the bookmark state is left untouched.
        if (!accountViewModel.accountManager.currentAccount.loggedIn) {
            (activity as? HomeActivity)?.showLoginToAddBookmarkDialog()
            return
        }

        // isBookmarked is the state before the tap: true removes the bookmark, false adds it and
        // logs a Save event.
        if (isBookmarked) {
            viewModel.deleteBookmark(post.postId)
        } else {
            viewModel.addBookmark(post)

            val pageTrackingAttributes = PageTrackingAttributes()
            pageTrackingAttributes.post_id = post.postId
            viewModel.logElementClickedEvent(
                "SaveButton",
                "Save",
                pageTrackingAttributes,
            )
        }
    }

}

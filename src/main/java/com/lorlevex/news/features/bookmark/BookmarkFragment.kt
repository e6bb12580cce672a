/*
 * Shows the user's saved articles in a swipe-to-refresh list and lets them open an article, delete
 * a bookmark, or undo the deletion. onViewCreated wires the views and the adapter, then observes
 * three LiveData streams from the view models: the list UI state, network error text, and the
 * current account. The account state decides whether the login button and logged-out empty text
 * appear. Scrolling near the end asks BookmarkViewModel for more items. onPageVisible starts a
 * reading timer and refreshes, and the elapsed seconds are logged when an item is opened and on
 * every onStop.
 */
package com.lorlevex.news.features.bookmark

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.lorlevex.R
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.features.account.AccountViewModel
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.ResultCallback
import com.lorlevex.news.server.json.BookMarkItem
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.tracking.PageTrackingAttributes

/**
 * Bookmark fragments to handle user bookmarks
 */
class BookmarkFragment : Fragment(), BookmarkAdapter.ClickListener, PageTracker {

    companion object {
        const val TAG = "BookmarkFragment"
        fun newInstance() = BookmarkFragment()
    }

    /**
     * Assigned in onViewCreated; refresh, paging, delete and page-view logging all go through it,
     * so those paths need onViewCreated to have run first.
     */
    internal lateinit var bookmarkViewModel: BookmarkViewModel
    private lateinit var mBookmarkAdapter: BookmarkAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var accountViewModel: AccountViewModel
    private lateinit var emptyGroup: Group
    internal lateinit var loginButton: TextView
    /**
     * Holds the elapsedRealtime milliseconds taken at the last onPageVisible. It stays 0 until
     * then, and logPageViewEvent subtracts it to get a duration.
     */
    private var mStartReadingTime: Long = 0
    /**
     * Keeps only the latest delete confirmation, so that onPause can dismiss it.
     */
    private var snackbar: Snackbar? = null
    internal lateinit var rootLayout: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_saved_articles, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp)
        toolbar.setNavigationOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                parentFragmentManager.popBackStack()
            }
        })
        val titleText: TextView = toolbar.findViewById(R.id.text_title)
        titleText.text = getString(R.string.saved_stories)

        // Everything below runs only while the fragment is attached to an activity, including the
        // lateinit fields, the adapter and every observer.
        val activity: FragmentActivity = activity ?: return
        val refreshLayout: SwipeRefreshLayout = view.findViewById(R.id.refresh_layout)
        recyclerView = view.findViewById(R.id.recycler_view)
        val progressBar: ProgressBar = view.findViewById(R.id.progress_bar)
        val saveTitle: TextView = view.findViewById(R.id.save_title)
        val emptyText: TextView = view.findViewById(R.id.tv_empty)
        loginButton = view.findViewById(R.id.login)
        loginButton.setOnClickListener {
            (activity as? HomeActivity)?.openLoginPage(null)
        }
        emptyGroup = view.findViewById(R.id.empty_group)
        rootLayout = view.findViewById(R.id.root_layout)
        val layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager
        // Glide.with(this) ties image requests made by the adapter to this fragment's lifecycle.
        mBookmarkAdapter = BookmarkAdapter(activity, this, Glide.with(this))
        recyclerView.adapter = mBookmarkAdapter

        // Both view models are scoped to this fragment, not the activity, so their state is kept
        // only for this fragment instance.
        accountViewModel = ViewModelProvider(this).get(AccountViewModel::class.java)
        bookmarkViewModel = ViewModelProvider(this).get(BookmarkViewModel::class.java)

        refreshLayout.setOnRefreshListener {
            // A visible login button means the user is logged out. In that case the spinner is
            // cleared at once and no refresh is requested.
            if (loginButton.isVisible) {
                refreshLayout.isRefreshing = false
            } else {
                bookmarkViewModel.refreshData()
            }
        }
        setupScrollListener(recyclerView)

        // On Success the list is submitted and either the empty group or the item-count title is
        // shown. On Error any items the state still carries are shown and a toast appears. On
        // Loading the centre progress bar appears only when the list is empty and no
        // pull-to-refresh spinner is already running.
        bookmarkViewModel.articlesUiState.observe(viewLifecycleOwner) { uiState ->
            val result: Result<*> = uiState.bookMarkListResult
            if (result is Result.Success<*>) {
                mBookmarkAdapter.submitList(uiState.bookMarkItems)
                if (uiState.bookMarkItems.isEmpty()) {
                    emptyGroup.visibility = View.VISIBLE
                    saveTitle.visibility = View.GONE
                } else {
                    emptyGroup.visibility = View.GONE
                    saveTitle.visibility = View.VISIBLE
                    // The count fills the save_title format; for example, three items pass 3 into
                    // the string.
                    saveTitle.text = String.format(getString(R.string.save_title), uiState.bookMarkItems.size)
                }
                refreshLayout.isRefreshing = false
                progressBar.visibility = View.GONE
            } else if (result is Result.Error) {
                mBookmarkAdapter.submitList(uiState.bookMarkItems)
                refreshLayout.isRefreshing = false
                progressBar.visibility = View.GONE
                // An error whose message equals the no-internet string gets the network_error
                // text; any other error, including one with a null exception, gets
                // cannot_connect_server.
                Toast.makeText(
                    context,
                    getString(
                        if (result.exception?.message ==
                            getString(R.string.no_internet_error)
                        ) R.string.network_error else R.string.cannot_connect_server
                    ),
                    Toast.LENGTH_LONG
                ).show()
            } else if (result is Result.Loading) {
                if (uiState.bookMarkItems.isEmpty() && !refreshLayout.isRefreshing) {
                    emptyGroup.visibility = View.GONE
                    progressBar.visibility = View.VISIBLE
                }
            }
        }
        // A null or empty value is ignored. Otherwise the same no-internet test applies, but the
        // fallback text here is connection_error_and_try_again.
        bookmarkViewModel.networkError.observe(viewLifecycleOwner) {
            if (it?.isNotEmpty() == true) {
                Toast.makeText(
                    context,
                    getString(
                        if (it == getString(R.string.no_internet_error))
                            R.string.network_error else R.string.connection_error_and_try_again
                    ),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        // Only the empty-state text and the login button change here; the list itself is not
        // reloaded when the account changes.
        accountViewModel.liveCurrentAccount.observe(viewLifecycleOwner) { data ->
            if (data.loggedIn) {
                emptyText.text = getString(R.string.bookmark_empty_tips)
                loginButton.visibility = View.GONE
            } else {
                emptyText.text = getString(R.string.bookmark_empty_tips_no_login)
                loginButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Scroll list to bottom, and load more data
     */
    private fun setupScrollListener(list: RecyclerView) {
        // Runs after the layout manager is set in onViewCreated, so the cast here finds it.
        val layoutManager: LinearLayoutManager? = list.layoutManager as LinearLayoutManager?
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (layoutManager != null) {
                    val totalItemCount: Int = layoutManager.itemCount
                    val lastVisibleItem: Int = layoutManager.findLastVisibleItemPosition()
                    val visibleThreshold = 12
                    // The lead is 12 × 3 = 36 items. With 50 items loaded and position 14 as the
                    // last visible one, 14 + 36 = 50 ≥ 50, so loadMore fires. It fires again on
                    // every later scroll callback while that stays true.
                    if (lastVisibleItem + (visibleThreshold * 3) >= totalItemCount) {
                        bookmarkViewModel.loadMore()
                    }
                }
            }

        })
    }

    /**
     * Delete item with click
     */
    override fun onBookmarkClick(item: BookMarkItem) {
        // Deletes by postId. On success a long Snackbar offers undo, which re-adds the post from
        // item.convertToSimplePost() and shows a short confirmation if that succeeds. An error
        // result does nothing.
        bookmarkViewModel.deleteBookmark(item.postId, object : ResultCallback<String> {
            override fun onResult(result: Result<String>) {
                if (result is Result.Success<*>) {
                    // Stored in the field so that onPause can dismiss it while the undo action is
                    // still pending.
                    snackbar = Snackbar.make(
                        rootLayout,
                        getString(R.string.bookmark_deleted),
                        Snackbar.LENGTH_LONG
                    ).setAction(getString(R.string.undo)) {
                        // The deleted item is captured by this lambda, so undo works from that
                        // item's own data.
                        bookmarkViewModel.addBookmark(
                            item.convertToSimplePost(),
                            object : ResultCallback<String> {
                                override fun onResult(result: Result<String>) {
                                    if (result is Result.Success<*>) {
                                        val undoSnack = Snackbar.make(
                                            rootLayout,
                                            getString(R.string.bookmark_restored),
                                            Snackbar.LENGTH_SHORT
                                        )
                                        undoSnack.show()
                                    }
                                }
                            }
                        )
                    }
                    snackbar?.show()
                }
                if (result is Result.Error) {

                }
            }
        })
    }

    override fun onItemClick(item: BookMarkItem) {
        // Logs the time spent on this page before handing navigation to HomeActivity. Nothing
        // opens when the host is not a HomeActivity.
        logPageViewEvent()
        (activity as? HomeActivity)?.let { homeActivity ->
            homeActivity.openArticleDetail(
                item.postId,
                false,
                false,
                "bookmark",
                null,
                false,
                null,
                true,
                null,
                false
            )
        }
    }

    /**
     * Tracking attributes of the bookmark page
     */
    override fun getCurrentPageAttributes(): PageTrackingAttributes
        {
            // Fixed values: the bookmark page has an empty primary category and the page type
            // "page".
            return PageTrackingAttributes(
                primary_category = "",
                primary_category_name = "",
                current_url = "bookmark",
                clean_url = "bookmark",
                page_type = "page"
            )
        }

    /**
     * Handle page visible to user
     * Record initial open time
     */
    override fun onPageVisible() {
        // The timer is reset before the data refresh, so each visible period is measured from this
        // point.
        mStartReadingTime = SystemClock.elapsedRealtime()
        bookmarkViewModel.refreshData()
    }

    /**
     * Hide unfinished snackbar
     */
    override fun onPause() {
        super.onPause()
        // Dismissing here keeps the undo action from firing after the user has left the screen.
        snackbar?.dismiss()
    }

    override fun onStop() {
        super.onStop()
        // Logs the reading duration each time the fragment stops, measured from the last
        // onPageVisible.
        logPageViewEvent()
    }

    fun logPageViewEvent() {
        // Integer division turns milliseconds into whole seconds; for example, 65400 ms since the
        // start time is logged as 65.
        val endReadingTime = SystemClock.elapsedRealtime()
        bookmarkViewModel.logPageViewEvent(
            "bookmark",
            (endReadingTime - mStartReadingTime) / 1000
        )
    }
}

/*
 * Shows the reading history as a list grouped under day headers, with a toolbar that goes back or
 * clears all entries. onViewCreated sets up the toolbar, adapter and swipe-to-delete, then
 * observes the view model's history LiveData. Each time new data arrives, the shared `histories`
 * list and `headerTitle` are rebuilt from scratch, header rows are inserted, and a copy of the
 * list is passed to the adapter. Tapping an item opens the article through HomeActivity, while
 * removals and clear-all go to the view model. onStart and onStop time the visit and log it as a
 * page view.
 */
package com.lorlevex.news.features.history

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorlevex.R
import com.lorlevex.news.common.ISwipeToDelete
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.common.PostModel
import com.lorlevex.news.common.SwipeToDeleteCallback
import com.lorlevex.news.db.HistoryTuple
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.tracking.PageTrackingAttributes

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HistoryFragment : Fragment(), HistoryAdapter.ClickListener, PageTracker {

    private lateinit var historyViewModel: HistoryViewModel
    /**
     * Flat list of header rows and entry rows, rebuilt on every emission. addData appends to it,
     * and the observer clears it.
     */
    private val histories = mutableListOf<HistoryTuple>()
    private lateinit var mHistoryAdapter: HistoryAdapter
    private lateinit var emptyGroup: Group

    /**
     * Day label of the most recently appended header. addData compares each entry against it, so
     * it must be reset before every rebuild.
     */
    private var headerTitle = ""
    private var mStartReadingTime = 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // onStop measures the logged duration from here. It is also reset in onStart, so each
        // stop logs only the time since the last start.
        mStartReadingTime = SystemClock.elapsedRealtime()
        return inflater.inflate(R.layout.fragment_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mToolbar = view.findViewById<Toolbar>(R.id.toolbar)
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        mToolbar.setNavigationOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                parentFragmentManager.popBackStack()
            }
        })

        val tvToolbarTitle = mToolbar.findViewById<TextView>(R.id.text_title)
        tvToolbarTitle.text = getString(R.string.history).uppercase(Locale.getDefault())

        mToolbar.addMenuProvider(object : MenuProvider{
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.history_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == R.id.clear_all) {
                    clearAll()
                }
                return true
            }

        })

        // If no activity is attached, setup stops here, so the list, the observer and swipe
        // handling are not set up.
        val mContext = activity ?: return

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        emptyGroup = view.findViewById(R.id.empty_group)

        recyclerView.layoutManager = LinearLayoutManager(mContext)

        mHistoryAdapter = HistoryAdapter(mContext, this, Glide.with(this))
        recyclerView.adapter = mHistoryAdapter

        historyViewModel = ViewModelProvider(this)[HistoryViewModel::class.java]
        historyViewModel.readHistoryLiveData.observe(
            viewLifecycleOwner
        ) { historyTuples ->
            histories.clear()
            headerTitle = ""

            if (!historyTuples.isNullOrEmpty()) {
                emptyGroup.visibility = View.GONE
                addData(historyTuples)
            } else emptyGroup.visibility = View.VISIBLE

            // A snapshot is passed, so later clear() calls and appends to histories do not change
            // the list the adapter already holds.
            mHistoryAdapter.submitList(histories.toList())
        }

        // The adapter itself handles swipe deletions through ISwipeToDelete.
        val onSwipe: ISwipeToDelete = mHistoryAdapter
        val swipeHandler = SwipeToDeleteCallback(mContext, onSwipe)

        ItemTouchHelper(swipeHandler).attachToRecyclerView(recyclerView)
    }

    // Inserts a date header row whenever the day changes between consecutive entries
    private fun addData(historyTuples: List<HistoryTuple>) {
        // Headers appear only when the label changes between consecutive entries. For example,
        // timestamps from today, today and yesterday yield [Today header, item, item, Yesterday
        // header, item].
        historyTuples.forEach { history ->
            val date = getDate(history.timestamp)
            // Real entries are tagged as items so the adapter can tell them apart from headers.
            history.type = PostModel.HISTORY_ITEM
            if (headerTitle != date) {
                // The header is a new HistoryTuple with only its type and title set.
                histories.add(HistoryTuple().apply {
                    type = PostModel.HISTORY_TITLE
                    title = date
                    headerTitle = date
                })
            }

            histories.add(history)
        }
    }

    private fun getDate(timestamp: Long): String {
        // Labels hold month and day only, so comparisons ignore the year.
        val dateFormat = SimpleDateFormat("MMMM dd", Locale.getDefault())

        val currentDate = dateFormat.format(Date())
        // Yesterday is exactly 86,400,000 ms (24 hours) before now. At 10:00 on March 5 it formats
        // as "March 04".
        val yesterday = dateFormat.format(Date(System.currentTimeMillis() - 86400000))
        val inputDate = dateFormat.format(Date(timestamp))

        // Returns the localized Today or Yesterday string, otherwise the formatted date, for
        // example "March 03".
        return when (inputDate) {
            currentDate -> getString(R.string.today)
            yesterday -> getString(R.string.yesterday)
            else -> inputDate
        }
    }

    /**
     * The tap opens an article only when the host is HomeActivity; otherwise it is ignored.
     */
    override fun onItemClick(item: HistoryTuple) {
        val homeActivity = activity
        if (homeActivity is HomeActivity) {
            homeActivity.openArticleDetail(
                item.postId, false, false, "history",
                null, true, null, true,
                isNormalDetail = false
            )
        }
    }

    override fun onItemRemoveClick(item: HistoryTuple) {
        // histories is not edited here; the displayed list changes only when the observer receives
        // new data.
        historyViewModel.deleteHistory(item.postId)
    }

    private fun clearAll() = historyViewModel.deleteAllHistories()

    override fun getCurrentPageAttributes(): PageTrackingAttributes {
        return PageTrackingAttributes(
            current_url = "history", title = "history",
            page_type = "page"
        )
    }

    override fun onStart() {
        super.onStart()
        mStartReadingTime = SystemClock.elapsedRealtime()
    }

    override fun onStop() {
        super.onStop()
        // Integer division gives whole seconds; for example, 65,400 ms elapsed logs 65.
        historyViewModel.logPageViewEvent("history",(SystemClock.elapsedRealtime() - mStartReadingTime) / 1000)
    }

    companion object {
        const val TAG = "HistoryFragment"
    }

}

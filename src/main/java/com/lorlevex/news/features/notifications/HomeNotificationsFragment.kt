/*
 * Shows the notification list from an activity-scoped HomeNotificationsViewModel, keeps the host's
 * badge in step with the unseen count, and lets a long press start a multi-select action mode for
 * deleting. Data flows from the notificationPosts LiveData through the observer in onViewCreated,
 * which parses each entity's live-stream JSON, counts unseen items and submits the list to
 * NotificationPostAdapter. Pull-to-refresh and scrolling near the end both ask the view model for
 * data. Selection lives in the adapter's selectedIds and is rebuilt as an empty list when action
 * mode ends. A normal tap logs a page view timed from onPageVisible, then opens a live stream,
 * post-cast detail or article detail screen through HomeActivity.
 */
package com.lorlevex.news.features.notifications

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.lorlevex.R
import com.lorlevex.news.common.PostModel
import com.lorlevex.news.db.entities.NotificationEntity
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.filelogger.FL
import com.lorlevex.news.server.json.RawLiveStream
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.tracking.PageTrackingAttributes

/**
 * The host activity must implement OnListFragmentInteractionListener, or onAttach throws.
 */
class HomeNotificationsFragment : Fragment(), NotificationPostAdapter.ClickListener,
    ActionMode.Callback, PageTracker {

    /**
     * Set in onAttach from the host context; it receives the unseen count through showBadge.
     */
    private var mListener: OnListFragmentInteractionListener? = null
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mRecyclerViewAdapter: NotificationPostAdapter
    private lateinit var emptyGroup: Group

    private lateinit var refreshLayout: SwipeRefreshLayout

    private var actionMode: ActionMode? = null
    /**
     * True from the first long press until onDestroyActionMode runs; while it is true, a tap
     * toggles selection instead of opening content.
     */
    private var isMultiSelect = false

    /**
     * Taken from the activity's ViewModelProvider, so the instance is scoped to the activity, not
     * to this fragment.
     */
    var mViewModel: HomeNotificationsViewModel? = null
    /**
     * Replaced by a new list on each non-null emission, never changed in place.
     */
    private var mNotifications = ArrayList<NotificationEntity>()

    /**
     * Holds elapsedRealtime from onPageVisible and stays 0 until that runs.
     */
    private var mStartReadingTime: Long = 0

    companion object {
        const val TAG = "HomeNotificationsFrgmnt"

        fun newInstance(): HomeNotificationsFragment {
            return HomeNotificationsFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_home_notifications, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model is scoped to the activity, so all setup below is skipped when there is
        // none.
        val activity = activity ?: return

        mRecyclerView = view.findViewById(R.id.recycler_view)
        emptyGroup = view.findViewById(R.id.empty_group)
        refreshLayout = view.findViewById(R.id.refresh_layout)

        mViewModel = ViewModelProvider(activity).get(HomeNotificationsViewModel::class.java)

        refreshLayout.setOnRefreshListener {
            mViewModel?.fetchNotificationsFromServer()
        }

        setupRecyclerView(activity)

        // Bound to viewLifecycleOwner, so the observer goes away with the view rather than with
        // the fragment.
        mViewModel?.notificationPosts?.observe(viewLifecycleOwner) {
            // A null list shows the empty view but leaves the adapter's previous list in place.
            if (it == null) {
                emptyGroup.visibility = View.VISIBLE // show empty view
            } else {
                if (it.isEmpty()) {
                    emptyGroup.visibility = View.VISIBLE // show empty view
                } else {
                    emptyGroup.visibility = View.GONE // hide empty view
                }
                // Fills liveInfo, which onItemClick reads to pick the live or premier label;
                // entities with empty JSON keep their current liveInfo.
                val gson = Gson()
                for (entity in it) {
                    if (!TextUtils.isEmpty(entity.liveInfoJson)) {
                        entity.liveInfo = gson.fromJson<RawLiveStream>(
                            entity.liveInfoJson,
                            RawLiveStream::class.java
                        )
                    }
                }
                // A new ArrayList is made from each emission before it is stored and submitted.
                mNotifications = ArrayList(it)
                // For example, 5 notifications with 2 seen gives showBadge(3).
                showOrHideBadge(countUnseen(mNotifications))
                mRecyclerViewAdapter.submitList(mNotifications)
            }

        }

        // Drives the swipe spinner for every load, including those started by scrolling.
        mViewModel?.isLoadingLiveData?.observe(viewLifecycleOwner) { isLoading ->
            refreshLayout.isRefreshing = isLoading
        }

        // Initial load; the scroll listener makes the same call to load more.
        mViewModel?.loadData()

    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.notifications_menu, menu)

        // For test use only
        val unseenAllItem = menu.findItem(R.id.debug_unseen_all)
        // The debug items are hidden here, but onOptionsItemSelected still handles their ids.
        unseenAllItem.isVisible = false

        val fcmTokenItem = menu.findItem(R.id.debug_fcm_token)
        fcmTokenItem.isVisible = false

        val liveVideoItem = menu.findItem(R.id.debug_live)
        liveVideoItem.isVisible = false
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun countUnseen(items: ArrayList<NotificationEntity>): Int {
        var count = 0
        for (n in items) {
            if (!n.seen) {
                count++
            }
        }
        return count
    }

    private fun setupRecyclerView(activity: FragmentActivity) {
        // The layout manager uses the fragment's context; the adapter is given the activity.
        val linearLayoutManager = LinearLayoutManager(context)
        mRecyclerView.layoutManager = linearLayoutManager
        mRecyclerViewAdapter =
            NotificationPostAdapter(activity, this, Glide.with(this))
        mRecyclerView.adapter = mRecyclerViewAdapter

        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The check runs only when scrolling stops, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val totalItemCount: Int = linearLayoutManager.itemCount
                    val lastItemPosition: Int = linearLayoutManager.findLastVisibleItemPosition()

                    // With 30 items, a last visible position of 20 gives 30 > 30, so no load;
                    // position 21 gives 31 > 30 and loads. With fewer than 10 items, every idle
                    // state calls loadData.
                    if (lastItemPosition + 10 > totalItemCount) {
                        //LoadMore
                        mViewModel?.loadData()
                    }
                }
            }
        })
    }

    /**
     * Toggles the item's id in selectedIds, shows the count as the action mode title, and redraws
     * only that row.
     */
    private fun multiSelect(notification: NotificationEntity?) {
        if (notification == null) return
        // Does nothing when no action mode is running, for example if startActionMode returned
        // null.
        val mActionMode: ActionMode = actionMode ?: return
        if (mRecyclerViewAdapter.selectedIds.contains(notification.id)) {
            mRecyclerViewAdapter.selectedIds.remove(notification.id)
        } else {
            mRecyclerViewAdapter.selectedIds.add(notification.id)
        }

        if (mRecyclerViewAdapter.selectedIds.size > 0) {
            mActionMode.title = "${mRecyclerViewAdapter.selectedIds.size}"
        } else {
            mActionMode.title = ""
            // Finishing calls onDestroyActionMode, which clears isMultiSelect and the selection.
            mActionMode.finish()
        }

        // Linear search by id; only the first matching row is refreshed.
        for (i in 0 until mRecyclerViewAdapter.itemCount) {
            if (mRecyclerViewAdapter.currentList[i].id == notification.id) {
                mRecyclerViewAdapter.notifyItemChanged(i)
                break
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnListFragmentInteractionListener) {
            mListener = context
        } else {
            // Fails at attach time, so a host without the interface breaks at once rather than
            // when the badge first updates.
            throw RuntimeException("$context must implement OnListFragmentInteractionListener")
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == R.id.clear_all) {
            clearAll()
        } else if (id == R.id.manage) {
            val activity = activity
            if (activity is HomeActivity) {
                activity.openNotificationSetting()
            }
        } else if (id == R.id.mark_read_all) {
            markAllAsRead()
        } else if (id == R.id.debug_unseen_all) {
            unseenAllNotifications()
        } else if (id == R.id.debug_fcm_token) {
            getFcmToken()
        } else if (id == R.id.debug_live) {
            val labelContent = getString(R.string.live)
            openLiveStream(labelContent)
        }

        // Returns the super result for every item, including those handled above.
        return super.onOptionsItemSelected(item)
    }

    private fun unseenAllNotifications() {
        mViewModel?.markAllNotificationsAsUnSeen()
    }

    private fun openLiveStream(labelContent: String) {
        val activity = activity
        if (activity is HomeActivity) {
            activity.openLiveVideoFragment(labelContent)
        }
    }

    private fun getFcmToken() {
        // Debug helper, reached only from the hidden debug_fcm_token item; the token is logged and
        // shown in a toast.
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    FL.d(
                        "HomeNotificationsFrgmnt",
                        "getInstanceId failed",
                        task.exception
                    )
                    return@addOnCompleteListener
                }

                // Get the FCM registration token
                val token = task.result
                val msg = "AAAA: token = $token"
                FL.d("HomeNotificationsFrgmnt", msg)
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            }
    }

    private fun addDebugNotif() {
        mViewModel?.addDebugNotif()
    }

    private fun showOrHideBadge(count: Int) {
        mListener?.showBadge(count)
    }

    private fun clearAll() {
        mViewModel?.deleteAllNotifications()
    }

    private fun markAllAsRead() {
        mViewModel?.markAllNotificationsAsRead()
    }

    /**
     * In multi-select mode a tap only toggles selection; otherwise it logs the view, marks this
     * item read and all items seen, then routes by content type.
     */
    override fun onItemClick(item: NotificationEntity) {
        if (isMultiSelect) {
            multiSelect(item)
        } else {
            // Log the event
            logPageViewEvent()
            // mark seen and read
            mViewModel?.markNotificationAsRead(item)
            mViewModel?.markAllNotificationsAsSeen()

            // open the content
            val id = item.id
            // This id marks a live stream notification rather than a post.
            if (id == PostModel.LIVE_STREAM_ID.toLong()) {
                // open premier
                val labelContent = if ("live" == item.liveInfo?.type) {
                    getString(R.string.live)
                } else {
                    getString(R.string.premier_label)
                }
                openLiveStream(labelContent)
            } else {
                val activity = activity as? HomeActivity
                activity?.let {
                    // Featured audio together with termTopParent 4 opens the post-cast detail
                    // screen; all other items open article detail with "NotificationCenter" as the
                    // source.
                    if (!TextUtils.isEmpty(item.featuredAudioUrl)
                        && item.termTopParent != null
                        && item.termTopParent == 4
                    ) {
                        it.openPostCastDetailScreen(
                            false, item.id
                        )
                    } else {
                        it.openArticleDetail(
                            item.id, false, true, "NotificationCenter", null,
                            true, null, true,
                            isNormalDetail = false
                        )
                    }
                }

            }
        }
    }

    /**
     * The first long press resets selectedIds, sets the flag and starts action mode, then every
     * long press toggles the item, so a long press on a selected row deselects it. Returning true
     * consumes the event.
     */
    override fun onItemLongClick(item: NotificationEntity): Boolean {
        if (!isMultiSelect) {
            mRecyclerViewAdapter.selectedIds = ArrayList()
            isMultiSelect = true

            val activity = activity
            // The null check keeps a second action mode from starting.
            if (actionMode == null && activity != null) {
                actionMode = activity.startActionMode(this@HomeNotificationsFragment)
            }
        }
        multiSelect(item)
        return true
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(R.menu.notifications_select, menu)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // False tells the framework the menu was not changed.
        return false
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_delete -> {
                // The delete call comes before finish, because finishing runs onDestroyActionMode,
                // which resets selectedIds.
                mViewModel?.deleteNotificationByIds(mRecyclerViewAdapter.selectedIds)
                actionMode?.finish()
                return true
            }
        }

        return false
    }

    /**
     * Lets callers outside the fragment end selection mode; it does nothing when no mode is
     * active.
     */
    fun finishActionMode() {
        actionMode?.finish()
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        actionMode = null
        isMultiSelect = false
        // The ids are copied before the reset so the rows that were selected can be redrawn as
        // unselected.
        val selectedIds = ArrayList(mRecyclerViewAdapter.selectedIds)
        mRecyclerViewAdapter.selectedIds = ArrayList()

        for (i in 0 until mRecyclerViewAdapter.itemCount) {
            if (selectedIds.contains(mRecyclerViewAdapter.currentList[i].id)) {
                mRecyclerViewAdapter.notifyItemChanged(i)
            }
        }
    }

    interface OnListFragmentInteractionListener {
        fun showBadge(count: Int)
    }

    fun markAllAsSeen() {
        mViewModel?.markAllNotificationsAsSeen()
    }

    override fun onPageVisible() {
        // Starts the read timer that logPageViewEvent measures against.
        mStartReadingTime = SystemClock.elapsedRealtime()
    }

    override fun getCurrentPageAttributes(): PageTrackingAttributes {
        return PageTrackingAttributes(
            title = "",
            primary_category_name = "NotificationCenter",
            current_url = "NotificationCenter",
            clean_url = "NotificationCenter",
            page_type = "notification"
        )
    }

    fun logPageViewEvent() {
        // Integer division truncates, so 2,999 ms becomes 2 seconds.
        val totalReadTimeSecond = (SystemClock.elapsedRealtime() - mStartReadingTime) / 1000
        mViewModel?.logPageViewEvent(totalReadTimeSecond)
    }

}

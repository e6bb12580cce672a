/*
 * Shows the magazine home screen as a grid: a filter header for categories and periods sits at the
 * top, and magazine posts fill the cells below it. Both are fed by a MagazineViewModel scoped to
 * the host activity. onCreate registers a back-stack listener and enters fullscreen. onViewCreated
 * joins the two adapters with a ConcatAdapter, subscribes to the view model's LiveData streams and
 * lays the result out with a GridLayoutManager. Filter taps come back through the listener
 * callbacks to the view model, and its updated LiveData then refreshes the adapters. Reading time
 * is measured from onStart to onStop and reported as a page-view event.
 */
package com.lorlevex.news.features.magazine

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.google.android.material.transition.MaterialElevationScale
import com.google.android.material.transition.MaterialSharedAxis
import com.lorlevex.R
import com.lorlevex.news.db.entities.PostAndMagazine
import com.lorlevex.news.depreciation.HtmlUtil
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.tracking.PageTrackingAttributes

/**
 * The fragment is its own listener for post clicks and filter selection, and as a PageTracker it
 * always reports the fixed "magazine" page.
 */
class HomeMagazineFragment : Fragment(),
    MagazinePostAdapter.ClickListener,
    MagazineFilterAdapter.FilterItemSelectedListener,
    PageTracker {

    private lateinit var refreshLayout: SwipeRefreshLayout
    private var magazinePostAdapter: MagazinePostAdapter? = null
    /**
     * Guards the window changes: goFullScreen sets it after applying the flags and exitFullscreen
     * clears it, so repeated calls from the back-stack listener and the lifecycle only act on a
     * real transition.
     */
    private var isFullscreen: Boolean = false
    /**
     * Kept so onDestroy can remove the same instance that onCreate added to the parent fragment
     * manager.
     */
    private var onBackStackChangedListener: FragmentManager.OnBackStackChangedListener? = null

    private lateinit var mViewModel: MagazineViewModel
    /**
     * Category id from the arguments, where 0 matches the All Categories entry. It is cleared once
     * the category list contains it, so later list emissions don't apply it again.
     */
    private var mFilterCatId = 0
    /**
     * Wrapper returned as the root view, so a tablet configuration change can swap the inflated
     * layout inside it while the root stays the same.
     */
    private var mFrameLayout: FrameLayout? = null
    private var mIsTablet = false
    private var mStartReadingTime: Long = 0
    private lateinit var filterAdapter: MagazineFilterAdapter

    companion object {
        const val TAG = "HomeMagazineFragment"

        fun newInstance(catId: Int): HomeMagazineFragment {
            val fragment = HomeMagazineFragment()
            val bundle = Bundle()
            bundle.putInt("category_id", catId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val parentFragmentManager = parentFragmentManager
        // Runs on every back-stack change of the parent manager. It goes fullscreen when this
        // fragment is the one in fragment_container_outside, and restores the status bar
        // otherwise, for example when another screen is pushed on top.
        onBackStackChangedListener = FragmentManager.OnBackStackChangedListener {
            val fragment = parentFragmentManager.findFragmentById(R.id.fragment_container_outside)
            if (fragment is HomeMagazineFragment) {
                goFullScreen()
            } else {
                exitFullscreen()
            }
        }
        parentFragmentManager.addOnBackStackChangedListener(onBackStackChangedListener!!)
        enterTransition = MaterialElevationScale(true).apply {
            duration = resources.getInteger(R.integer.category_motion_duration_small).toLong()
        }
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false).apply {
            duration = 50
        }
        returnTransition = MaterialElevationScale(false).apply {
            duration = resources.getInteger(R.integer.category_motion_duration_small).toLong()
        }
        goFullScreen()
    }

    private fun goFullScreen() {
        if (!isFullscreen) {
            // Returning here leaves isFullscreen false, so a later call can still apply the flags
            // once an activity is attached.
            val activity = activity ?: return
            val decorView = activity.window.decorView

            // Lay the content out behind the status bar.
            var uiOptions = decorView.systemUiVisibility
            // OR adds the layout-fullscreen bit and keeps every other visibility flag already set.
            uiOptions = uiOptions or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = uiOptions

            activity.window.statusBarColor = Color.TRANSPARENT

            isFullscreen = true
        }
    }

    private fun exitFullscreen() {
        if (isFullscreen) {
            val activity = activity ?: return
            val decorView = activity.window.decorView
            // Stop laying the content out behind the status bar.
            var uiOptions = decorView.systemUiVisibility
            // AND with the inverted bit clears only layout-fullscreen and leaves the other flags
            // as they were.
            uiOptions = uiOptions and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.inv()
            decorView.systemUiVisibility = uiOptions

            activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.colorPrimaryDark)

            isFullscreen = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val context = this.context ?: return container
        // The magazine style is applied to the context's theme before inflating, so the inflated
        // views resolve its attributes.
        context.theme.applyStyle(R.style.AppTheme_Magazine, true)
        val view = inflater.inflate(R.layout.magazine_home_fragment, container, false)
        mFrameLayout = FrameLayout(context)
        mFrameLayout!!.addView(view)

        return mFrameLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity: Activity = activity ?: return
        val bundle = arguments
        if (bundle != null) {
            mFilterCatId = bundle.getInt("category_id", 0)
        }
        // Reset here as well as in onStart; onConfigurationChanged saves and restores it around
        // its own call to this method.
        mStartReadingTime = SystemClock.elapsedRealtime()
        mIsTablet = resources.getBoolean(R.bool.isTablet)
        // setup recycle-view
        filterAdapter = MagazineFilterAdapter(activity, this)
        magazinePostAdapter = MagazinePostAdapter(this, Glide.with(this))
        // The filter adapter comes first, so position 0 of the combined list is its item, which
        // the span lookup below stretches across all columns.
        val concatAdapter = ConcatAdapter(filterAdapter, magazinePostAdapter!!)

        // The view model is scoped to the activity, so it and its filter state outlive this view
        // and survive a rebuild.
        mViewModel = ViewModelProvider(requireActivity())[MagazineViewModel::class.java]
        refreshLayout = view.findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener {
            mViewModel.reloadData()
        }

        mViewModel.liveCategoryList.observe(viewLifecycleOwner) { list ->
            val categories = ArrayList<MagazineCategory>()

            // add `All Categories`
            categories.add(MagazineCategory(0, getString(R.string.all_categories)))

            // Suppose mFilterCatId is 7 and the term with id 7 is at index 2. Then setPos becomes
            // 3, because slot 0 of categories holds All Categories. If no term matches, setPos
            // stays 0.
            var setPos = 0
            list?.forEachIndexed { index, term ->
                categories.add(MagazineCategory(term.id ?: 0, HtmlUtil.fromHtml(term.name).toString()))
                if (mFilterCatId == term.id) setPos = index + 1 // plus 1 because of `all categories`
            }
            filterAdapter.listCategory = categories
            filterAdapter.notifyItemChanged(setPos)

            // Only a category that was found pushes a filter update. Clearing mFilterCatId
            // afterwards stops later emissions, such as after a refresh, from forcing the initial
            // category again.
            if (setPos > 0) {
                mViewModel.updateCategoryFilter(mFilterCatId, setPos)
                mFilterCatId = 0
            }
        }
        mViewModel.liveFilterInfo.observe(viewLifecycleOwner) { filterInfo: FilterInfo? ->
            filterAdapter.filterInfo = filterInfo
            filterAdapter.notifyItemChanged(0)
        }

        mViewModel.liveMagazines.observe(viewLifecycleOwner) { items: List<PostAndMagazine>? ->
            val listData = ArrayList<PostAndMagazine>()
            // A null or empty result becomes a new empty list, so the adapter always receives a
            // non-null list.
            if (items != null && !items.isEmpty()) {
                listData.addAll(items)
            }
            magazinePostAdapter?.submitList(listData)
        }
        mViewModel.networkErrors.observe(viewLifecycleOwner) { loginError: String? ->
            if (loginError == null) return@observe

            // The error text is matched against the no-internet string. Any other non-null text is
            // reported as a server connection failure.
            val message = if (loginError == getString(R.string.no_internet_error)) {
                R.string.network_error
            } else R.string.cannot_connect_server

            Toast.makeText(activity, this.getString(message), Toast.LENGTH_LONG).show()
        }
        mViewModel.isLoading.observe(viewLifecycleOwner) { loading: Boolean ->
            refreshLayout.isRefreshing = loading
        }

        val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
        val magazineColumnCount = resources.getInteger(R.integer.magazine_block_column)
        val layoutManager = GridLayoutManager(context, magazineColumnCount)
        layoutManager.spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (position) {
                    // With 2 columns, position 0 takes both spans as a full-width header, and
                    // every post takes 1 span, so the posts fill two per row.
                    0 -> magazineColumnCount
                    else -> 1
                }
            }
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = concatAdapter
    }

    override fun onDestroyView() {
        // The status bar is restored before the view goes away, so screens shown afterwards don't
        // keep the transparent, laid-under status bar.
        exitFullscreen()
        super.onDestroyView()
    }

    override fun onDestroy() {
        if (onBackStackChangedListener != null) {
            // Uses the instance stored in onCreate, so the parent manager stops calling into this
            // fragment after it is destroyed.
            parentFragmentManager.removeOnBackStackChangedListener(onBackStackChangedListener!!)
        }
        super.onDestroy()
    }

    override fun onItemClick(item: PostAndMagazine) {
        val activity: Activity? = activity
        if (activity is HomeActivity) {
            // Navigation happens only when the host is HomeActivity; under any other host the
            // click does nothing.
            activity.openMagazineDetailScreen(item.magazine.editionId)
        }
    }

    override fun onCategorySelected(categoryId: Int, position: Int) {
        mViewModel.updateCategoryFilter(categoryId, position)
    }

    override fun onPeriodSelected(period: String, position: Int) {
        mViewModel.updatePeriodFilter(period, position)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // On tablets the layout is inflated again into mFrameLayout for the new configuration, and
        // onViewCreated runs again on the wrapper.
        if (mIsTablet) {
            val activity: Activity = activity ?: return
            if (mFrameLayout == null) return
            mFrameLayout!!.removeAllViews()
            val inflater = activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater
            inflater.inflate(R.layout.magazine_home_fragment, mFrameLayout as ViewGroup?)
            // Saved because onViewCreated resets mStartReadingTime. Restoring it afterwards keeps
            // the reading time measured since the last onStart.
            val startReadingTime = mStartReadingTime
            // Observers are removed first, so that after onViewCreated each LiveData has a single
            // observer bound to the new views rather than one for the old views too.
            mViewModel.liveCategoryList.removeObservers(viewLifecycleOwner)
            mViewModel.liveFilterInfo.removeObservers(viewLifecycleOwner)
            mViewModel.liveMagazines.removeObservers(viewLifecycleOwner)
            mViewModel.networkErrors.removeObservers(viewLifecycleOwner)
            mViewModel.isLoading.removeObservers(viewLifecycleOwner)
            onViewCreated(mFrameLayout!!, null)
            mStartReadingTime = startReadingTime
        }
    }

    override fun getCurrentPageAttributes(): PageTrackingAttributes {
        return PageTrackingAttributes(
            title = "",
            current_url = "magazine",
            primary_category_name = "",
            clean_url = "magazine",
            page_type = "page"
        )
    }

    override fun onStart() {
        super.onStart()
        // The timer restarts each time the fragment becomes visible, so onStop reports only the
        // latest visible stretch.
        mStartReadingTime = SystemClock.elapsedRealtime()
    }

    override fun onStop() {
        super.onStop()
        // This reports whole seconds since the last start. Integer division truncates, so
        // 2500 ms is logged as 2.
        mViewModel.logPageViewEvent(
            "magazine",
            (SystemClock.elapsedRealtime() - mStartReadingTime) / 1000
        )
    }

    interface NewMagazinesListener {

        fun showMagazineBadge(hasNewMagazines: Boolean)
    }
}

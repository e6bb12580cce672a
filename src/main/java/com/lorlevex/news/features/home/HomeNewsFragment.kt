/*
 * Shows the home news screen as a swipeable pager of category pages with a tab strip, built from
 * the menu list that MenuViewModel publishes, and opens the tab that matches a category navigation
 * request. onViewCreated must run first: it fetches the shared services, shows or hides a GDPR
 * mask from a preference, and observes two activity-scoped view models. A navigation request that
 * arrives before the menu list is kept in pendingNavigationInfo and resolved once the list
 * arrives. The page change listener handles swipe locking, event tracking and page view logging,
 * and applies the refresh flag that openTab sets. Visibility and tracking calls are passed on to
 * the current page, which falls back to the first page when none has been selected yet.
 */
package com.lorlevex.news.features.home

import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.lorlevex.R
import com.lorlevex.news.MyEvent
import com.lorlevex.news.SharedPreferenceBooleanLiveData
import com.lorlevex.news.SharedPrefs
import com.lorlevex.news.db.entities.MenuItemEntity
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.categoryindex.MenuViewModel
import com.lorlevex.news.features.home.components.GDPRDialog
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.view.LockableViewPager
import com.lorlevex.news.view.SwipeDirection
import java.lang.ref.WeakReference
import java.util.Locale

class HomeNewsFragment : androidx.fragment.app.Fragment(), VideoContainer, PageTracker,
        OnCategoryLinkClickListener {

    /**
     * Null until the first menu list arrives, and replaced with a new adapter on each later
     * emission; callers check it before asking for pages.
     */
    private var pagerAdapter: PagerAdapter? = null

    /**
     * Last position handled by onPageSelected; openTab compares against it to choose between
     * refreshing in place and switching tabs.
     */
    @JvmField
    var mPagerIdx: Int = 0
    /**
     * Set by openTab when it switches tabs, then read and reset by onPageSelected once the target
     * page is selected.
     */
    private var mRefresh: Boolean = false
    private lateinit var mViewPager: LockableViewPager
    lateinit var myEvent: MyEvent
    lateinit var sharedPrefs: SharedPrefs
    /**
     * The page whose selection was last handled, used to detect a real page change and to log the
     * page view of the page being left.
     */
    private var currentFragment: androidx.fragment.app.Fragment? = null
    private lateinit var homeViewModel: HomeViewModel
    /**
     * Written only through setUserVisible; isContainerVisible returns it unless an outside
     * fragment covers this screen.
     */
    private var user_visible: Boolean = false
    /**
     * Latest request delivered by HomeViewModel, kept so it can be resolved again when a menu list
     * arrives.
     */
    private var pendingNavigationInfo: CategoryNavigationInfo? = null
    /**
     * Stays null until the first emission, and handleCategoryNavigation does nothing while it is
     * null.
     */
    private var menuList: List<MenuItemEntity>? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: android.view.ViewGroup?,
            savedInstanceState: android.os.Bundle?): android.view.View? {
        return inflater.inflate(R.layout.fragment_home_news, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity is the owner of the view models below, so setup stops if the fragment is
        // not attached.
        val activity = getActivity() ?: return
        val serviceLocator = ServiceLocator.getInstance(view.context)
        myEvent = serviceLocator.myEvent
        sharedPrefs = serviceLocator.sharedPrefs

        val mask = view.findViewById<android.view.View>(R.id.viewpager_mask)
        mViewPager = view.findViewById(R.id.viewpager)

        // monitor showing/hiding gdpr mask view
        val showGdprDialogLiveData = SharedPreferenceBooleanLiveData(sharedPrefs.mSharedPrefs, "pref_show_gdpr_dialog", false)
        showGdprDialogLiveData.observe(viewLifecycleOwner) { show ->
            mask.visibility = if (show) android.view.View.VISIBLE else android.view.View.GONE
            if (show) {
                // click anywhere on the mask to show GDPRDialog manually
                val gdprDialog = GDPRDialog(requireActivity(), null, sharedPrefs)
                // The listener is only attached while the mask is shown; once hidden the mask is
                // GONE and cannot take clicks.
                mask.setOnClickListener { gdprDialog.show() }
            }
        }

        //viewModelProvider for HomeViewModel
        val viewModelProvider = ViewModelProvider(activity)
        // Scoping to the activity means these instances outlive this fragment's view and are
        // shared with anything else that gets them from the same activity.
        homeViewModel = viewModelProvider
                .get(HomeViewModel::class.java)
        homeViewModel.liveCategoryNavigationInfo
                .observe(viewLifecycleOwner) { info ->
                    pendingNavigationInfo = info
                    // Resolves at once if the menu is known; otherwise the request waits in
                    // pendingNavigationInfo.
                    handleCategoryNavigation(info, menuList)
                }

        val tabs = view.findViewById<TabLayout>(R.id.tabs)

        val menuViewModel = viewModelProvider.get(MenuViewModel::class.java)
        menuViewModel.liveNewsMenuList.observe(viewLifecycleOwner) { menuItems ->
            menuList = menuItems
            setupViewPager(mViewPager, menuItems)
            // Rebuilds the tabs from the new adapter's page titles.
            tabs.setupWithViewPager(mViewPager)
            setupTabLayout(tabs)
            // Replays a request that arrived before this menu list could resolve it.
            handleCategoryNavigation(pendingNavigationInfo,
                    menuList)
        }
    }

    private fun setupViewPager(viewPager: LockableViewPager,
                               menuItems: List<MenuItemEntity>) {
        // With this behavior only the visible page is resumed; the other live pages are held at
        // STARTED.
        pagerAdapter = PagerAdapter(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, menuItems)
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float,
                                        positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // May be null when the page at this position has not been instantiated yet or its
                // weak reference was cleared.
                val fragment = pagerAdapter?.getPage(position)
                val title = pagerAdapter?.getPageTitle(position)
                // If showing health page or election page ignore swipes and let the
                // webview handle the swipe
                if (("Health".equals(title.toString(), ignoreCase = true) || "Election".equals(title.toString(), ignoreCase = true))
                        && fragment is NewsCategoryWebFragment) {
                    viewPager.setAllowedSwipeDirection(SwipeDirection.NONE)
                } else {
                    viewPager.setAllowedSwipeDirection(SwipeDirection.BOTH)
                }
                // For example, the title "Top Stories" gives the event name "home_top_stories".
                myEvent.trackEvent("home_" + title.toString().lowercase(Locale.getDefault()).replace(' ', '_'))

                // Identity check, so selecting the page that is already current skips logging and
                // keeps currentFragment.
                if (currentFragment !== fragment) {
                    if (fragment != null) {
                        // The name comes from menuList, not the adapter title; a null or empty
                        // name skips the log, and a missing catId is sent as -1.
                        var title = menuList?.get(position)?.name
                        title = if (title.isNullOrEmpty()) "" else title
                        if (title.isNotEmpty()) {
                            // currentFragment still points at the previous page here, so the
                            // attributes describe the page being left.
                            homeViewModel.logTopBarElementClickedEvent(title,
                                    menuList?.get(position)?.catId ?: -1,
                                    getCurrentPageAttributes())
                        }
                    }

                    // The page view of the page being left is logged before currentFragment is
                    // replaced.
                    if (currentFragment != null) {
                        when (currentFragment) {
                            is NewsCategoryFragment -> (currentFragment as NewsCategoryFragment).logPageViewEvent()
                            is NewsTopFragment -> (currentFragment as NewsTopFragment).logPageViewEvent()
                            is NewsCategoryWebFragment -> (currentFragment as NewsCategoryWebFragment).logPageViewEvent()
                        }
                    }

                    currentFragment = fragment
                }

                // The refresh flag is applied only to category and top pages; for any other page
                // type it stays set until one of those is selected.
                if (fragment is NewsCategoryFragment && mRefresh) {
                    fragment.refresh()
                    mRefresh = false
                }
                if (fragment is NewsTopFragment && mRefresh) {
                    fragment.refresh()
                    mRefresh = false
                }

                // Stored last, so openTab sees the position whose selection has been fully
                // handled.
                mPagerIdx = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Pages are created through getItem and may be destroyed by the base class; the position map
     * holds weak references so the host can reach live pages without keeping them alive.
     */
    class PagerAdapter constructor(fm: androidx.fragment.app.FragmentManager,
                                   behavior: Int,
                                   private val menuItems: List<MenuItemEntity>) : androidx.fragment.app.FragmentStatePagerAdapter(fm, behavior) {

        private val mFragmentMap: MutableMap<Int, WeakReference<Fragment>> = java.util.HashMap()

        override fun instantiateItem(container: android.view.ViewGroup, position: Int): Any {
            // The base class returns an existing fragment for this position or creates one through
            // getItem.
            val fragment = super.instantiateItem(container, position) as Fragment
            mFragmentMap.put(position, WeakReference(fragment))
            return fragment
        }

        fun getPage(position: Int): Fragment? {
            val fragmentWeakReference = mFragmentMap[position]
            return fragmentWeakReference?.get()
        }

        override fun getItem(position: Int): androidx.fragment.app.Fragment {

            // Destructuring is by position in MenuItemEntity's components: the fourth is the name,
            // the sixth the view type and the seventh the path.
            val (_, _, _, name, _, viewType, path) = menuItems[position]
            // "partners" gets a category page with id -2 and an empty path, "top" a top page with
            // 1, "webview" a web page with the item's path; every other type gets a category page
            // with the item's catId and path.
            return when (viewType) {
                "partners" -> NewsCategoryFragment.newInstance(-2, "", name)
                "top" -> NewsTopFragment.newInstance(1, name)
                "webview" -> NewsCategoryWebFragment.newInstance(
                        menuItems[position].catId,
                        name, path, true)
                else -> NewsCategoryFragment.newInstance(
                        menuItems[position].catId,
                        menuItems[position].path, name)
            }
        }

        override fun destroyItem(container: android.view.ViewGroup, position: Int, `object`: Any) {
            // The entry is dropped before the base class destroys the page, so getPage never
            // returns a destroyed fragment.
            mFragmentMap.remove(position)
            super.destroyItem(container, position, `object`)
        }

        override fun getCount(): Int {
            return menuItems.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Gives "News" only for an empty menu list.
            return if (menuItems.isEmpty()) "News" else menuItems[position].name
        }
    }

    /**
     * Adds a listener on each menu emission; reselecting the current tab makes that page current
     * and scrolls it to the top.
     */
    private fun setupTabLayout(tabLayout: TabLayout) {
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {}

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {
                val fragment = pagerAdapter?.getPage(tab.position)
                if (fragment != null) {
                    currentFragment = fragment
                    when (fragment) {
                        is NewsCategoryFragment -> (fragment as NewsCategoryFragment).scrollToTop()
                        is NewsTopFragment -> (fragment as NewsTopFragment).scrollToTop()
                    }
                }
            }
        })
    }

    /**
     * Goes through the same matching as view model requests; with no path given, only catId can
     * match.
     */
    override fun onMoreLinkClicked(catId: Int, title: String) {
        handleCategoryNavigation(
                CategoryNavigationInfo(catId,
                        title = title),
                menuList)
    }

    /**
     * Finds the first tab whose catId equals the request's, or whose path equals the request's
     * path when that path is non-empty; for example, catId 5 with an empty path matches only a tab
     * with catId 5.
     */
    private fun handleCategoryNavigation(info: CategoryNavigationInfo?,
                                         menuList: List<MenuItemEntity>?) {
        if (menuList == null) return
        if (info == null) return

        val index = menuList.indexOfFirst {
            it.catId == info.catId ||
                    (info.categoryPath?.isNotEmpty() == true &&
                            it.path == info.categoryPath)
        }

        // When no tab matches, the request is stored in HomeViewModel (unless it is already there)
        // so a later menu list can still resolve it. A match clears it so it is not replayed.
        if (index > -1) {
            // Navigation only switches tabs and never asks the page to refresh.
            openTab(index, false)
            homeViewModel.setCategoryNavigationInfo(null)
        } else if (homeViewModel.liveCategoryNavigationInfo.value != info) {
            homeViewModel.setCategoryNavigationInfo(info)
        }
    }

    /**
     * If position is already selected and the adapter exists, a category or top page is refreshed
     * in place without switching; otherwise the flag is saved and the pager scrolls smoothly, and
     * onPageSelected applies the flag. For example, with mPagerIdx 2, openTab(2, true) refreshes
     * page 2 at once, while openTab(4, true) sets mRefresh and refreshes page 4 when it is
     * selected.
     */
    fun openTab(position: Int,
                refresh: Boolean) {
        if (mPagerIdx == position && pagerAdapter != null) {
            val fragment = pagerAdapter?.getPage(position)
            if (fragment is NewsCategoryFragment) {
                if (refresh) {
                    fragment.refresh()
                }
            } else if (fragment is NewsTopFragment) {
                if (refresh) {
                    fragment.refresh()
                }
            }
            return
        }
        mRefresh = refresh
        // Before onViewCreated the pager is not set yet, so only the flag is stored.
        if (::mViewPager.isInitialized)
            mViewPager.setCurrentItem(position, true)
    }

    /**
     * When no page has been selected, falls back to page 0 and resets mPagerIdx to 0; the result
     * can still be null if page 0 is not instantiated.
     */
    private val currentFragmentById: androidx.fragment.app.Fragment?
        get() {
            if (currentFragment == null) {
                if (pagerAdapter != null) {
                    // No current fragment and our adapter is set up, so pick the first item
                    mPagerIdx = 0
                    currentFragment = pagerAdapter?.getPage(mPagerIdx)
                }
            }
            return currentFragment
        }

    /**
     * Visibility is recorded before the current page is told, so the page can query
     * isContainerVisible and get the new value.
     */
    override fun onVideoContainerVisible() {
        val fragment = currentFragmentById
        setUserVisible(true)
        if (fragment is VideoContainer) {
            fragment.onVideoContainerVisible()
        }
    }

    override fun onPageVisible() {
        val fragment = currentFragmentById
        if (fragment is PageTracker) {
            fragment.onPageVisible()
        }
    }

    override fun onVideoContainerInvisible() {
        val fragment = currentFragmentById
        setUserVisible(false)
        if (fragment is VideoContainer) {
            fragment.onVideoContainerInvisible()
        }
    }

    /**
     * Returns false while the activity shows a fragment in fragment_container_outside, otherwise
     * the value last given to setUserVisible.
     */
    override fun isContainerVisible(): Boolean {
        val activity = activity
        val containerActiveFragment = activity?.supportFragmentManager
                ?.findFragmentById(R.id.fragment_container_outside)
        return if (containerActiveFragment != null) {
            false
        } else {
            user_visible
        }
    }

    /**
     * Only the three known page types log; any other page, or none, logs nothing.
     */
    fun logPageViewEvent() {
        val fragment = currentFragmentById
        when (fragment) {
            is NewsCategoryFragment -> fragment.logPageViewEvent()
            is NewsTopFragment -> fragment.logPageViewEvent()
            is NewsCategoryWebFragment -> fragment.logPageViewEvent()
        }
    }

    /**
     * Falls back to empty attributes when there is no current page or it is not a PageTracker.
     */
    override fun getCurrentPageAttributes(): PageTrackingAttributes {
        val fragment = currentFragmentById
        var tracker: PageTracker? = null
        if (fragment is PageTracker) {
            tracker = fragment
        }
        return tracker?.getCurrentPageAttributes() ?: PageTrackingAttributes()
    }

    override fun setUserVisible(user_visible: Boolean) {
        this.user_visible = user_visible
    }

    companion object {
        const val TAG = "HomeNewsFragment"

        /**
         * JvmStatic lets Java callers write HomeNewsFragment.newInstance() without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(): HomeNewsFragment {
            return HomeNewsFragment()
        }
    }
}

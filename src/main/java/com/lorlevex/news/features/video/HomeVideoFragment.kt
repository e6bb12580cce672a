/*
 * Shows video categories as swipeable pages with tabs, one EpochTVFragment per menu item from the
 * activity-scoped MenuViewModel. The adapter starts with an empty list, and the observer in
 * onViewCreated fills it and refreshes the pager, the tabs and their visibility. The adapter keeps
 * weak references to the pages it creates, keyed by position, so the host can reach the selected
 * page for scroll-to-top, tracking attributes and page-view logging. Visibility calls from the
 * enclosing container update userVisible and are passed on to the selected page.
 */
package com.lorlevex.news.features.video

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lorlevex.R
import com.lorlevex.news.CategoryConfig
import com.lorlevex.news.MyEvent
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.db.entities.MenuItemEntity
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.categoryindex.MenuViewModel
import com.lorlevex.news.features.epochtv.EpochTVFragment
import com.lorlevex.news.features.home.VideoContainer
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.tracking.PageTrackingAttributes
import java.lang.ref.WeakReference

class HomeVideoFragment : Fragment(R.layout.fragment_epoch_tv), VideoContainer, PageTracker {

    private lateinit var viewPager: ViewPager2
    lateinit var myEvent: MyEvent

    private var pagerAdapter: PagerAdapter? = null

    companion object {

        const val TAG = "HomeVideoFragment"
        private const val SHOW_TOOLBAR = "show_toolbar"

        @JvmStatic
        fun newInstance(showToolbar: Boolean) = HomeVideoFragment().apply {
            val bundle = Bundle()
            bundle.putBoolean(SHOW_TOOLBAR, showToolbar)
            arguments = bundle
        }
    }

    private val currentFragment: Fragment?
        // The page at the pager's selected position: null until the adapter has created it, or
        // after it was destroyed.
        get() = pagerAdapter?.getPage(viewPager.currentItem)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before the tab listener is added; onTabSelected reads it, and it would throw if used
        // before the view exists.
        myEvent = ServiceLocator.getInstance(view.context).myEvent
        val appBarLayout = view.findViewById<AppBarLayout>(R.id.app_bar)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)

        if (arguments?.getBoolean(SHOW_TOOLBAR) == true) {
            appBarLayout.visibility = View.VISIBLE
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            toolbar.setNavigationOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    // Pops the top entry of the parent's back stack.
                    parentFragmentManager.popBackStack()
                }
            })
        } else {
            appBarLayout.visibility = View.GONE
        }

        viewPager = view.findViewById(R.id.viewpager)
        val tabLayout: TabLayout = view.findViewById(R.id.tabs)
        val newAdapter = PagerAdapter(this)
        viewPager.adapter = newAdapter
        // The new adapter holds no items yet, so its count is 0 and the tabs start hidden.
        tabLayout.visibility = if (newAdapter.itemCount <= 1) View.GONE else View.VISIBLE
        // Titles are read from the adapter's current list, so they follow each setMenuItems call
        // once it is followed by a notify.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = newAdapter.getMenuItems()[position].name
        }.attach()

        tabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener{
            // Does nothing when the page has not been created or has been collected.
            override fun onTabReselected(tab: TabLayout.Tab) {
                (newAdapter.getPage(tab.position) as EpochTVFragment?)?.scrollToTop()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // The key is the prefix plus the tab title, e.g. a tab titled "Live" looks up
                // "VideoTab_Live"; an unmapped title passes null to trackEvent.
                val event: String? = CategoryConfig.TRACKING_EVENT_MAP["VideoTab_" + tab.text]
                myEvent.trackEvent(event)
            }
        })

        pagerAdapter = newAdapter

        // The observer is bound to the view lifecycle, so it stops when the view is destroyed.
        ViewModelProvider(requireActivity()).get(MenuViewModel::class.java).liveVideoMenuList
            .observe(
                viewLifecycleOwner,
                androidx.lifecycle.Observer {
                    pagerAdapter?.setMenuItems(it)
                    // Stable ids from getItemId and containsItem let the adapter keep pages whose
                    // items are still present and drop the rest.
                    pagerAdapter?.notifyDataSetChanged()
                    // Tabs are only shown here, never hidden again, even if a later list has one
                    // item.
                    if (it.size > 1) {
                        tabLayout.visibility = View.VISIBLE
                    }
                })
    }

    override fun onVideoContainerVisible() {
        // The page is read before the flag changes, so the selected page gets the same call.
        val page = currentFragment
        setUserVisible(true)
        if (page is VideoContainer) {
            page.onVideoContainerVisible()
        }
    }

    override fun onPageVisible() {
        if (currentFragment is PageTracker) {
            (currentFragment as PageTracker).onPageVisible()
        }
    }

    override fun onVideoContainerInvisible() {
        val page = currentFragment
        setUserVisible(false)
        if (page is VideoContainer) {
            page.onVideoContainerInvisible()
        }
    }

    /**
     * Starts false and changes only through setUserVisible.
     */
    private var userVisible: Boolean = false

    override fun isContainerVisible(): Boolean {
        // True only when nothing sits in fragment_container_outside and the flag is set.
        return activity?.supportFragmentManager?.findFragmentById(R.id.fragment_container_outside) == null
                && userVisible
    }

    override fun getCurrentPageAttributes(): PageTrackingAttributes? {
        // Falls back to empty attributes when there is no page or it does not track pages, so the
        // result is never null.
        return (currentFragment as? PageTracker)?.currentPageAttributes
            ?: PageTrackingAttributes()
    }

    fun logPageViewEvent() {
        (currentFragment as? EpochTVFragment)?.logPageViewEvent()
    }

    override fun setUserVisible(userVisible: Boolean) {
        this.userVisible = userVisible
    }

    class PagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        private var menuItems: List<MenuItemEntity> = emptyList()

        /**
         * Entries are never removed; after a page is collected, getPage returns null for that
         * position.
         */
        private val fragmentsMap: MutableMap<Int, WeakReference<Fragment>> = mutableMapOf()

        fun getPage(position: Int) = fragmentsMap[position]?.get()

        fun setMenuItems(items: List<MenuItemEntity>) {
            this.menuItems = items
        }

        fun getMenuItems(): List<MenuItemEntity> = menuItems

        override fun createFragment(position: Int): Fragment {
            // Destructuring goes by component order: the third, fourth and eighth components.
            val (_, _, categoryId, subTag, _, _, _, trackName) = menuItems[position]
            return (EpochTVFragment
                .newInstance(categoryId, trackName, subTag) as Fragment)
                .also { fragmentsMap[position] = WeakReference(it) }
        }

        override fun getItemCount(): Int = menuItems.size

        /**
         * The id depends on the item rather than its position, so moved items keep their pages.
         */
        override fun getItemId(position: Int): Long = menuItems[position].hashCode().toLong()

        override fun containsItem(itemId: Long): Boolean =
            menuItems.any { it.hashCode().toLong() == itemId }
    }
}

package com.lorlevex.news.features.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import com.alsavio.custom.VideoActivity
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorlevex.R
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.bookmark.BookmarkFragment
import com.lorlevex.news.features.health.HomeHealthFragment
import com.lorlevex.news.features.home.components.GDPRDialog
import com.lorlevex.news.features.live.LiveVideoViewModel
import com.lorlevex.news.features.notifications.HomeNotificationsFragment
import com.lorlevex.news.features.search.SearchFragment
import com.lorlevex.news.features.setting.HomeSettingsFragment
import com.lorlevex.news.features.video.HomeVideoFragment
import com.lorlevex.news.offer.FragmentNavigator
import com.lorlevex.news.pipa.WallCallback
import com.lorlevex.news.server.json.RawLiveStream
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.utils.ConfirmCallback
import com.lorlevex.news.utils.DisplayUtil
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip

class HomeActivity : VideoActivity(),
    HomeNotificationsFragment.OnListFragmentInteractionListener, WallCallback, CastStateListener,
    PageTracker, FragmentNavigator {

    private lateinit var mBottomNavigationView: BottomNavigationView
    /**
     * Starts on the home tab; the cast button's visibility is derived from this id.
     */
    private var mBottomNavSelectedId: Int = R.id.navigation_home

    private lateinit var mCheckLiveStreamRunnable: Runnable

    private var mHomeNewsFragment: HomeNewsFragment? = null
    private lateinit var mHomeNotificationsFragment: HomeNotificationsFragment
    private var mHomeVideoFragment: HomeVideoFragment? = null
    private var mHomeHealthFragment: HomeHealthFragment? = null
    private var mBookmarkFragment: BookmarkFragment? = null
    private var mHomeSettingsFragment: HomeSettingsFragment? = null
    private lateinit var mAppBar: AppBarLayout
    private lateinit var mDrawerLayout: DrawerLayout
    private lateinit var serviceLocator: ServiceLocator

    private var epochCastButton: MenuItem? = null
    private var epochCastTooltip: SimpleTooltip? = null

    private var searchEpochTv: Boolean = false

    private lateinit var mRotateLiveAlertTask: Runnable
    private var mLiveStreams: List<RawLiveStream>? = null
    private var mCurrentLiveStreamIndex: Int = 0

    private var mIsShowGDPRDialog: Boolean = false

    /**
     * Bound to the main looper so the polling and rotation runnables update views on the UI
     * thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    private fun setupLiveStreamData() {
        val viewModel = ViewModelProvider(this).get(LiveVideoViewModel::class.java)
        // polls the live streams every minute
        mCheckLiveStreamRunnable = Runnable {
            viewModel.getLiveVideoPage()
            // Reschedules itself, so once posted it repeats every 60 seconds until removed from
            // mHandler.
            mHandler.postDelayed(mCheckLiveStreamRunnable, 60000L)
        }
        // cycles the live alert through the available streams
        mRotateLiveAlertTask = Runnable {
            val streams = mLiveStreams
            // -1 in mCurrentLiveStreamIndex halts the rotation; it also stops when no streams are
            // stored, and nothing reposts the task in either case.
            if (!streams.isNullOrEmpty() && mCurrentLiveStreamIndex != -1) {
                mCurrentLiveStreamIndex =
                    if (mCurrentLiveStreamIndex < streams.size - 1) mCurrentLiveStreamIndex + 1 else 0
                showLiveAlert(
                    streams[mCurrentLiveStreamIndex].label,
                    streams[mCurrentLiveStreamIndex].title
                )
                mHandler.postDelayed(mRotateLiveAlertTask, 5000L)
            }
        }
        viewModel.liveVideoPages.observe(this) { list ->
            if (!list.isNullOrEmpty()) {
                mLiveStreams = list
                // An index of -1 hides the alert even when streams exist.
                if (list.isNotEmpty() && mCurrentLiveStreamIndex > -1) {
                    // Each new list restarts at its first stream, so an index left over from a
                    // longer earlier list never points past the end of a shorter one.
                    mCurrentLiveStreamIndex = 0
                    val stream = list[mCurrentLiveStreamIndex]
                    showLiveAlert(stream.label, stream.title)
                    // With a single stream nothing new is scheduled, since rotating would only
                    // redisplay the same alert.
                    if (list.size > 1) {
                        // The observer fires on every minute's poll, so any pending rotation is
                        // removed first to keep a single 5-second chain running instead of
                        // stacking one per poll.
                        mHandler.removeCallbacks(mRotateLiveAlertTask)
                        mHandler.postDelayed(mRotateLiveAlertTask, 5000L)
                    }
                } else {
                    hideLiveAlert()
                }
            } else {
                hideLiveAlert()
            }
        }
    }

    /**
     * Each call makes new instances; it must run before clearNotificationBadge, which reads the
     * lateinit mHomeNotificationsFragment.
     */
    private fun createFragments() {

        mHomeNewsFragment = HomeNewsFragment.newInstance()
        mHomeVideoFragment = HomeVideoFragment.newInstance(false)
        mHomeNotificationsFragment = HomeNotificationsFragment.newInstance()
        mHomeHealthFragment = HomeHealthFragment.newInstance()
        mBookmarkFragment = BookmarkFragment.newInstance()
        mHomeSettingsFragment = HomeSettingsFragment.newInstance()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.home_menu, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (menu == null) return true
        epochCastButton = menu.findItem(R.id.action_epoch_cast)
        if (epochCastButton != null) {
            // The action view is set again on each menu preparation, and the click listener below
            // attaches to that new view.
            epochCastButton!!.setActionView(R.layout.epoch_cast_action_view)
        }
        // check if epochcast button needs enabling
        epochCastButton?.isVisible = (mBottomNavSelectedId == R.id.navigation_home)
        // Add a listener for click events
        epochCastButton?.actionView?.setOnClickListener { v ->
            if (epochCastTooltip != null)
                epochCastTooltip!!.dismiss()
            logPageView()
            serviceLocator.trackingRepository.logElementClickedEvent(
                "AudioButton",
                "TopButton",
                "EpochCasts",
                null,
                null,
                getCurrentPageAttributes()
            )
            openEpochCastsScreen(219302);
        }
        epochCastButton?.isVisible = false
        // show tooltip for first time
        if (mPrefs.shouldShowEpochCastTooltip()) {
            val actionView = epochCastButton?.actionView

            mAppBar.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
                val isAppBarExpanded = verticalOffset >= 0
                if (!isAppBarExpanded || epochCastTooltip != null && epochCastTooltip!!.isShowing) {

                    if (verticalOffset < 0) {
                        if (epochCastTooltip != null && epochCastTooltip!!.isShowing) {
                            epochCastTooltip!!.dismiss()
                        }
                    }
                    return@addOnOffsetChangedListener
                }
                // Re-read on every offset change because tapping the tip text can clear the
                // preference after this listener was registered.
                if (!mPrefs.shouldShowEpochCastTooltip()) return@addOnOffsetChangedListener
                val selectedFragment = supportFragmentManager.findFragmentById(R.id.fragment_container_outside)
                if (selectedFragment != null) return@addOnOffsetChangedListener   // no tooltip while an outside fragment is shown
                // Dismissed before being replaced so a previous popup does not stay on screen
                // unreachable.
                if (epochCastTooltip != null) epochCastTooltip!!.dismiss()
                epochCastTooltip = SimpleTooltip.Builder(this)
                    .anchorView(epochCastButton?.actionView)
                    .gravity(Gravity.BOTTOM)
                    .maxWidth(DisplayUtil.convertDpToPixel(240f).toFloat())
                    .contentView(R.layout.epoch_cast_tip)
                    .arrowColor(resources.getColor(R.color.notification_tooltip))
                    .transparentOverlay(true)
                    .padding(R.dimen.simpletooltip_margin)
                    .dismissOnInsideTouch(false)
                    .dismissOnOutsideTouch(false)
                    .build()

                // Tapping the tip text dismisses it for good
                if (epochCastTooltip != null) {
                    val tipContentView = epochCastTooltip!!.findViewById<TextView>(R.id.epoch_cast_text)
                    tipContentView?.setOnClickListener {
                        mPrefs.setShouldShowEpochCastTooltip(false)
                        if (epochCastTooltip != null) epochCastTooltip!!.dismiss()
                    }
                }
                epochCastTooltip?.show()
            }
        } else {
            if (epochCastTooltip != null) epochCastTooltip!!.dismiss()
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // While the consent flag is set, the action waits for the dialog: confirming runs it,
        // declining opens cookie management and the action is never run.
        if (mIsShowGDPRDialog) {
            val consentDialog = GDPRDialog(this, object : ConfirmCallback {
                override fun onPositiveButtonClick() {
                    optionsItemSelected(item)
                }

                override fun onNegativeButtonClick() {
                    showManageCookieFragment()
                }
            }, mPrefs)

            consentDialog.show()
        } else {
            optionsItemSelected(item)
        }
        // The super result is returned at once, before the user has answered any consent dialog.
        return super.onOptionsItemSelected(item)
    }

    private fun optionsItemSelected(item: MenuItem) {
        when (item.itemId) {
            android.R.id.home -> {
                // The home button toggles the drawer, and the click is tracked only when opening
                // it.
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawers()
                } else {
                    mDrawerLayout.openDrawer(GravityCompat.START)
                    serviceLocator.trackingRepository.logElementClickedEvent(
                        "ProfileTab",
                        "TopButton",
                        "Profile",
                        null,
                        null,
                        getCurrentPageAttributes()
                    )
                }
            }
            R.id.action_search -> {
                logPageView()
                openSearch()
            }
            R.id.action_epoch_cast -> {
                logPageView()
                serviceLocator.trackingRepository.logElementClickedEvent(
                    "AudioButton",
                    "TopButton",
                    "EpochCasts",
                    null,
                    null,
                    getCurrentPageAttributes()
                )
                openEpochCastsScreen(219302)
                // lead to Epoch Casts
            }
        }
    }

    private fun openSearch() {
        val bundle = Bundle()
        // The current searchEpochTv value is handed to SearchFragment under the "search_epoch_tv"
        // key.
        bundle.putBoolean("search_epoch_tv", searchEpochTv)
        supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
            .replace(R.id.fragment_container_outside, SearchFragment::class.java, bundle)
            .addToBackStack("SearchFragment")
            .commit()
        myEvent.trackEvent("OPEN_SEARCH_PAGE")
    }

    private fun clearNotificationBadge() {
        mHomeNotificationsFragment.markAllAsSeen()
    }

    override fun showBadge(count: Int) {
        val badge = mBottomNavigationView.getOrCreateBadge(R.id.navigation_notifications)
        // A count of zero or less removes the badge instead of showing 0.
        if (count > 0) {
            badge.number = count
            badge.setBadgeTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
        } else {
            mBottomNavigationView.removeBadge(R.id.navigation_notifications)
        }
    }

    fun setEpochTVBadgeVisibility(visibilitySetting: Boolean) {
        val badge = mBottomNavigationView.getOrCreateBadge(R.id.navigation_video)
        // A badge without a number is shown; hiding removes the badge entirely rather than just
        // making it invisible.
        if (visibilitySetting) {
            badge.isVisible = true
        } else {
            mBottomNavigationView.removeBadge(R.id.navigation_video)
        }
    }

}

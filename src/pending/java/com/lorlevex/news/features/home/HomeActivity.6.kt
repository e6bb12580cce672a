package com.lorlevex.news.features.home

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.alsavio.custom.VideoActivity
import com.google.android.gms.cast.framework.CastStateListener
import com.lorlevex.R
import com.lorlevex.news.Const
import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.features.bookmark.BookmarkFragment
import com.lorlevex.news.features.epochtv.EpochTVViewModel
import com.lorlevex.news.features.notifications.HomeNotificationsFragment
import com.lorlevex.news.features.setting.HomeSettingsFragment
import com.lorlevex.news.features.video.HomeVideoFragment
import com.lorlevex.news.filelogger.FL
import com.lorlevex.news.offer.FragmentNavigator
import com.lorlevex.news.pipa.PipaViewModel
import com.lorlevex.news.pipa.WallCallback
import com.lorlevex.news.tracking.PageTracker
import java.util.Locale

class HomeActivity : VideoActivity(),
    HomeNotificationsFragment.OnListFragmentInteractionListener,
    WallCallback,
    CastStateListener,
    PageTracker,
    FragmentNavigator {
    private var currentAccount: AccountEntity? = null
    private var mIsTagSubPage = false
    private var mBottomNavSelectedId = R.id.navigation_home
    private var mLinkUrl: String? = null
    private lateinit var layoutBottomSheet: View
    private lateinit var toolbar: Toolbar
    lateinit var mPipaViewModel: PipaViewModel
    lateinit var epochTVViewModel: EpochTVViewModel
    var latestEpochTVPostPublishDate = 0L
    lateinit var mActiveFragment: Fragment
    private lateinit var mBookmarkFragment: BookmarkFragment
    private lateinit var mHomeNewsFragment: HomeNewsFragment
    private lateinit var mHomeNotificationsFragment: HomeNotificationsFragment
    private lateinit var mHomeSettingsFragment: HomeSettingsFragment
    private lateinit var mHomeVideoFragment: HomeVideoFragment
    /**
     * Builds the tag list for the paywall rule and runs it for the current account. Does nothing,
     * not even logging or the layout reset, when the paywall feature flag is off.
     */
    fun executePipaRule(source: String, otherTag: String) {
        if (!Const.FeatureConfig.ENABLE_PIPA_PAYWALL) {
            return
        }
        FL.e(TAG,"executePipaRule(): source: $source, tag: $otherTag", ", url:" + mLinkUrl)
        try {
            // layoutBottomSheet is lateinit, so resetting before it is assigned throws; the
            // exception is caught so the rule still runs.
            resetLayoutState()
        } catch (e: Exception) {
        }
        val tagList: MutableList<String> = ArrayList()
        if (!TextUtils.isEmpty(otherTag)) {
            tagList.add(otherTag)
        }
        // Tag order: otherTag if given, then the page kind, then UTM pairs. A blank otherTag adds
        // nothing.
        tagList.add(if (mIsTagSubPage) "subscription" else "home-page")
        if (mLinkUrl != null && !TextUtils.isEmpty(mLinkUrl)) {
            val uri = Uri.parse(mLinkUrl)
            // For each listed UTM parameter p with a non-empty value v in the link, adds both "p"
            // and "p_v". For example, a parameter src=mail adds "src" and "src_mail". Parameters
            // missing from the link add nothing.
            for (utmParam in Const.UTM_PARAMS) {
                val param = uri.getQueryParameter(utmParam)
                if (!TextUtils.isEmpty(param)) {
                    tagList.add(utmParam)
                    tagList.add("${utmParam}_$param")
                }
            }
        }
        FL.e(
            TAG,
            "executePipaRule(): tagList:$tagList linkUrl: $mLinkUrl"
        )
        val geoLocation = subsRepository.cachedLocation.value
        val ruleResponse = mPipaViewModel.cachedRuleResponse
        // The rule runs only when both the cached location and the cached rule response exist;
        // otherwise the call is a no-op.
        if(geoLocation != null && ruleResponse != null) {
            mPipaViewModel.executeRule(geoLocation, ruleResponse, accountManager.currentAccount, accountManager, 0L, mLinkUrl, tagList)
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // Keeps the selected bottom-nav id across recreation.
        savedInstanceState.putInt(BUNDLE_ARG_BOTTOM_NAV_SELECTED_ID, mBottomNavSelectedId)
        super.onSaveInstanceState(savedInstanceState)
    }

    private fun resetLayoutState() {
        videoListConfig.paywallDisplayed = false
        layoutBottomSheet.visibility = View.GONE
    }

    fun navigationItemSelected(item: MenuItem): Boolean {
        val ft = supportFragmentManager.beginTransaction()
        // Event name is "tab_" plus the lowercased item title, so a tab titled "Video" gives
        // "tab_video".
        myEvent.trackEvent("tab_" + item.title.toString().lowercase(Locale.getDefault()))

        logPageView()
        logElementClickedEvent(item.itemId)
        if (item.itemId != R.id.navigation_notifications) {
            // Finish the notifications fragment's action mode when another tab is selected.
            mHomeNotificationsFragment.finishActionMode()
        }
        if (item.itemId == R.id.navigation_notifications) {
            clearNotificationBadge()
        }
        if (item.itemId == R.id.navigation_home) {
            // Identity check: reselecting the active tab commits no transaction.
            if (mActiveFragment !== mHomeNewsFragment) {
                ft.hide(mActiveFragment).show(mHomeNewsFragment).commit()
                mActiveFragment = mHomeNewsFragment
                // When "Home" tab becomes visible, notify the fragment
                mHomeNewsFragment.onVideoContainerVisible()
                mHomeNewsFragment.onPageVisible()
            } else {
                // Clicking on the "Home" menu item again reopens the first tab
                mHomeNewsFragment.openTab(0, true)
            }
            toggleAppBar(true)
            return true
        } else if (item.itemId == R.id.navigation_video) {
            if (mActiveFragment !== mHomeVideoFragment) {
                ft.hide(mActiveFragment).show(mHomeVideoFragment).commit()
                mActiveFragment = mHomeVideoFragment
                mHomeVideoFragment.onVideoContainerVisible()
                mHomeVideoFragment.onPageVisible()
            }
            // Runs on every Video selection, including reselection, so the badge is cleared and
            // the seen date stored each time.
            setEpochTVBadgeVisibility(false)
            epochTVViewModel.updateLatestEpochTVSeenDate(latestEpochTVPostPublishDate)
            toggleAppBar(true)
            return true
        } else if (item.itemId == R.id.navigation_notifications) {
            if (mActiveFragment !== mHomeNotificationsFragment) {
                ft.hide(mActiveFragment).show(mHomeNotificationsFragment).commit()
                mActiveFragment = mHomeNotificationsFragment
                mHomeNotificationsFragment.onPageVisible()
            }
            toggleAppBar(true)
            return true
        } else if (item.itemId == R.id.navigation_bookmark) {
            if (mActiveFragment !== mBookmarkFragment) {
                // Hide the toolbar in BookmarkFragment, if its view is already inflated.
                mBookmarkFragment.view?.findViewById<Toolbar>(R.id.toolbar)?.visibility = View.GONE
                ft.hide(mActiveFragment).show(mBookmarkFragment).commit()
                mActiveFragment = mBookmarkFragment
                mBookmarkFragment.onPageVisible()
            }
            toggleAppBar(true)
            return true
        } else if (item.itemId == R.id.navigation_me) {
            if (mActiveFragment !== mHomeSettingsFragment) {
                // Hide the toolbar in HomeSettingsFragment, if its view is already inflated.
                mHomeSettingsFragment.view?.findViewById<Toolbar>(R.id.toolbar)?.visibility = View.GONE
                ft.hide(mActiveFragment).show(mHomeSettingsFragment).commit()
                mActiveFragment = mHomeSettingsFragment
                mHomeSettingsFragment.onPageVisible()
            }
            toggleAppBar(true)
            return true
        } else {
            // Unknown items return false so the navigation view does not mark them selected.
            invalidateOptionsMenu()
            return false
        }
    }

    companion object {
        private const val TAG = "HomeActivity"
        private const val BUNDLE_ARG_BOTTOM_NAV_SELECTED_ID = "bottom_nav_selected_id"
    }
}

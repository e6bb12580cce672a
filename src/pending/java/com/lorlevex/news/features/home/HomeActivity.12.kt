package com.lorlevex.news.features.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.add
import androidx.fragment.app.commit
import androidx.fragment.app.replace
import com.alsavio.custom.VideoActivity
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.lorlevex.R
import com.lorlevex.news.Const
import com.lorlevex.news.METContext
import com.lorlevex.news.MyEvent
import com.lorlevex.news.SharedPrefs
import com.lorlevex.news.billing.BillingClientLifecycle
import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.dialog.ConfirmDialog
import com.lorlevex.news.features.account.AccountManageNewsLetters
import com.lorlevex.news.features.account.AccountManagementFragment
import com.lorlevex.news.features.account.AccountViewModel
import com.lorlevex.news.features.developer.DeveloperOptionsFragment
import com.lorlevex.news.features.epochcasts.PostCastDetailFragment
import com.lorlevex.news.features.health.HomeHealthFragment
import com.lorlevex.news.features.login.EditUserNameFragment
import com.lorlevex.news.features.notifications.HomeNotificationsFragment
import com.lorlevex.news.features.onboard.OnboardFragment
import com.lorlevex.news.features.region.RegionViewModel
import com.lorlevex.news.features.video.HomeVideoFragment
import com.lorlevex.news.features.video.VideoListConfig
import com.lorlevex.news.filelogger.FL
import com.lorlevex.news.offer.FragmentNavigator
import com.lorlevex.news.pipa.PipaClientV2
import com.lorlevex.news.pipa.WallCallback
import com.lorlevex.news.pipa.server.SubsRepository
import com.lorlevex.news.repository.AccountManager
import com.lorlevex.news.repository.PostRepository
import com.lorlevex.news.tracking.MParticleTracker
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.utils.FeatureSupport
import com.lorlevex.news.utils.Utils
import kotlin.jvm.JvmStatic

class HomeActivity : VideoActivity(), HomeNotificationsFragment.OnListFragmentInteractionListener, WallCallback, CastStateListener, PageTracker, FragmentNavigator {
    private var referrerStr: String? = null
    lateinit var mPrefs: SharedPrefs
    lateinit var myEvent: MyEvent
    lateinit var billingClientLifecycle: BillingClientLifecycle
    lateinit var videoListConfig: VideoListConfig
    lateinit var accountViewModel: AccountViewModel
    var currentAccount: AccountEntity? = null
    var postRepository: PostRepository? = null
    private lateinit var regionViewModel: RegionViewModel
    private var castState: Int = CastState.NO_DEVICES_AVAILABLE
    lateinit var mActiveFragment: Fragment
    lateinit var subsRepository: SubsRepository
    private lateinit var serviceLocator: ServiceLocator
    lateinit var accountManager: AccountManager

    fun openAccountManageNewsLetterFragment() {
        // Each opener uses the same string for the tag and the back stack name. The fragment can
        // then be found with findFragmentByTag and removed with popBackStack by that name.
        supportFragmentManager.commit {
            setReorderingAllowed(true)
            add<AccountManageNewsLetters>(R.id.fragment_container_outside, "AccMngNewsLetters")
            addToBackStack("AccMngNewsLetters")
        }
    }

    fun openPostCastDetailScreen(fromShowList: Boolean, postId: Long) {
        val bundle = Bundle()

        bundle.putBoolean("from_show_list", fromShowList)
        bundle.putLong("post_id", postId)

        supportFragmentManager.commit {
            setReorderingAllowed(true)
            // The pop animations reuse the same bottom slide, so going back reverses the entry
            // motion.
            setCustomAnimations(
                    R.anim.enter_from_bottom,
                    R.anim.exit_to_bottom,
                    R.anim.enter_from_bottom,
                    R.anim.exit_to_bottom
            )

            add<PostCastDetailFragment>(R.id.fragment_container_outside, args = bundle)
            addToBackStack("PostCastDetailFragment")
        }
    }

    fun openGenericUrl(webUrl: String) {
        // Generic URLs go through processDeepLinks, the same path as deep links, rather than being
        // opened directly.
        val uri = Uri.parse(webUrl)
        processDeepLinks(uri)
    }


    /**
     * Opens the NewsCategoryWebFragment inside fragment_container_outside.
     */
    fun openWebViewFragment(webUrl: String?, title: String?) {
        val bundle = Bundle()
        bundle.putString("web_url", webUrl)
        bundle.putString("extra_title", title)
        bundle.putBoolean("extra_show_toolbar", true)

        supportFragmentManager.commit {
            setReorderingAllowed(true)
            setCustomAnimations(
                    R.anim.enter_from_right,
                    R.anim.exit_to_left,
                    R.anim.enter_from_left,
                    R.anim.exit_to_right
            )

            // replace removes whatever is in fragment_container_outside, unlike the other openers,
            // which add on top. Popping this entry restores the removed fragments.
            replace<NewsCategoryWebFragment>(R.id.fragment_container_outside, args = bundle)
            addToBackStack("NewsCategoryWebFragment")
        }
    }

    fun openAccountManagement(type: Int) {
        val bundle = Bundle()
        bundle.putInt("extra_management_type", type)
        supportFragmentManager.commit {
            setReorderingAllowed(true)
            add<AccountManagementFragment>(R.id.fragment_container_outside, "AccountManagementFrag", bundle)
            addToBackStack("AccountManagementFrag")
        }
    }

    private fun openOnboardFragment() {
        // When onboarding is disabled, no fragment or back stack entry is added.
        if (METContext.isEnabledOnboarding()) {
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                add<OnboardFragment>(R.id.fragment_container_outside, "OnboardFragment")
                addToBackStack("OnboardFragment")
            }
        }
    }

    fun openEditUserNameFragment() {
        supportFragmentManager.commit {
            setReorderingAllowed(true)
            add<EditUserNameFragment>(R.id.fragment_container_outside, "EditUserNameFragment")
            addToBackStack("EditUserNameFragment")
        }
    }

    override fun onCastConnected() {
        videoListConfig.setIsCasting(true)
    }

    override fun onCastDisconnected() {
        videoListConfig.setIsCasting(false)
    }

    fun openDeveloperOptions() {
        supportFragmentManager.commit {
            setReorderingAllowed(true)
            add<DeveloperOptionsFragment>(R.id.fragment_container_outside, "DeveloperOptionsFragment")
            addToBackStack("DeveloperOptionsFragment")
        }
    }

    private fun trackAdvertisingId() {
        val activity = this
        val executor = serviceLocator.executorService
        // Reads the advertising id off the main thread and hands it to Braze
        executor.execute(Runnable {
            val appContext = activity.applicationContext
            val advertisingIdInfo = Utils.getAdvertisingIdInfo(appContext)
            // Without advertising id info, nothing is sent to Braze.
            if (advertisingIdInfo == null) {
                return@Runnable
            }
            val appContext2 = activity.applicationContext
            val braze = MParticleTracker.getBrazeInstance(appContext2)
            if (braze != null) {
                // A null id is sent as an empty string, so the limit-ad-tracking flag is still
                // passed.
                braze.setGoogleAdvertisingId(
                        advertisingIdInfo.id ?: "",
                        advertisingIdInfo.isLimitAdTrackingEnabled
                )
            }
        })
    }

    fun logout() {
        accountManager.logout()
        // The cached node result is cleared after logout so it is not reused.
        PipaClientV2.resetCachedNodeResult()
    }

    fun showLoginToAddBookmarkDialog() {
        val confirmDialog = ConfirmDialog.newInstance("", getString(R.string.login_to_add_bookmark), "HomeActivity_REQUEST_KEY_LOG_IN")
        confirmDialog.show(supportFragmentManager, "confirm")
    }

    override fun getCurrentPageAttributes(): PageTrackingAttributes? {
        val fragments: List<Fragment> = supportFragmentManager.fragments
        // The iterator starts at size, so the walk goes from the most recently added fragment back
        // to the oldest.
        val iter = fragments.listIterator(fragments.size)
        var tmpPageTracker: PageTracker? = null
        // Topmost tracking fragment that is not one of the home tabs
        while (iter.hasPrevious()) {
            val fragment = iter.previous()
            val isValid = fragment is PageTracker
                    && fragment !is HomeNewsFragment
                    && fragment !is HomeVideoFragment
                    && fragment !is HomeHealthFragment
                    && fragment !is HomeNotificationsFragment
            if (isValid) {
                tmpPageTracker = fragment as PageTracker
                break
            }
        }
        // When no fragment matches, or the match returns null attributes, the lookup falls back to
        // mActiveFragment. Reading it before it is assigned throws, because it is lateinit.
        val attrs = tmpPageTracker?.getCurrentPageAttributes()
        if (attrs != null) {
            return attrs
        }

        val f: Fragment = mActiveFragment
        if (f is PageTracker) {
            return f.getCurrentPageAttributes()
        }
        // Empty attributes are returned when nothing else applies, so this method never returns
        // null despite its nullable type.
        val pageTrackingAttributes = PageTrackingAttributes()
        return pageTrackingAttributes
    }

    override fun onCastStateChanged(state: Int) {
        castState = state
        // The cast state is stored before the menu is invalidated, so the rebuilt menu sees the
        // new value.
        invalidateOptionsMenu()
    }

    override fun closeFragment(tag: String?) {
        this@HomeActivity.back(tag)
    }

    fun showManageCookieFragment() {
        // Outside the FrET context this call does nothing.
        if (METContext.isFrET()) {
            val bundle = Bundle()
            bundle.putInt("extra_management_type", 5)
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                add<AccountManagementFragment>(R.id.fragment_container_outside, "AccountManagementFrag", bundle)
                // This uses the same tag as openAccountManagement but an unnamed back stack entry.
                // Popping by the name "AccountManagementFrag" therefore does not reach it.
                addToBackStack(null)
            }
        }
    }

    override fun minimizeVideo() {
        return
    }

    companion object {
        @JvmStatic
        fun openArticleDetail(context: Context, articleId: Long, articleDetailOnly: Boolean,
                              isFromNotification: Boolean, referrer: String?, linkUrl: String?,
                              isNewTask: Boolean) {
            val intent = Intent(context, HomeActivity::class.java)
            if (isNewTask) {
                // Assigning flags replaces all flags on the intent. NEW_TASK lets callers start
                // this activity from a non-Activity context.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra("extra_article_id", articleId)
            intent.putExtra("extra_article_url", linkUrl)
            // Article detail opens from here always set the no-softwall extra to true.
            intent.putExtra("extra_no_softwall", true)
            intent.putExtra("extra_article_detail_only", articleDetailOnly)
            intent.putExtra("extra_clear_notif", isFromNotification)
            intent.putExtra("referrer", referrer)
            context.startActivity(intent)
        }

        @JvmStatic
        fun open(context: Context, linkUrl: String?, referrerStr: String?, isNewTask: Boolean) {
            val intent = Intent(context, HomeActivity::class.java)
            if (isNewTask) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.data = Uri.parse(linkUrl)
            intent.putExtra("referrer", referrerStr)
            context.startActivity(intent)
        }
    }

    override fun onPageVisible() {
        super.onPageVisible()
    }

    inner class NetworkReceiver : BroadcastReceiver() {
        /**
         * The first onReceive only records the network state. Region, data, EU-location and
         * geolocation refreshes run only on later calls, and only while Utils reports the network
         * as available.
         */
        private var isFirstCall = true

        override fun onReceive(context: Context, intent: Intent) {
            val conMgrInst = context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            // 0 = no connection, 1 = cellular, 2 = Wi-Fi
            var networkState = 2
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    val networkCapabilities = conMgrInst.getNetworkCapabilities(conMgrInst.activeNetwork)
                    // hasTransport(0) is TRANSPORT_CELLULAR and hasTransport(1) is TRANSPORT_WIFI.
                    // Cellular is checked first, so a network with both transports reports 1. Null
                    // capabilities, meaning no active network, give 0.
                    networkState = if (networkCapabilities == null) 0 else if (networkCapabilities.hasTransport(0)) {
                        1
                    } else if (networkCapabilities.hasTransport(1)) {
                        2
                    } else {
                        0
                    }
                } catch (exception: SecurityException) {
                    networkState = 0
                }
            } else {
                @Suppress("DEPRECATION") val activeNetInfo = conMgrInst.activeNetworkInfo
                // Below API 23, TYPE_WIFI (1) maps to 2 and TYPE_MOBILE (0) maps to 1. The state
                // codes are swapped relative to the platform type numbers. Any other type maps to
                // 0.
                networkState = if (activeNetInfo == null) 0 else if (activeNetInfo.type == 1) 2 else if (activeNetInfo.type == 0) 1 else 0
            }
            videoListConfig.setNetworkState(networkState)

            // Availability comes from Utils, separately from networkState. The refresh follows
            // this check even when networkState is 0.
            val isNetworkAvailable = Utils.isNetworkAvailable(this@HomeActivity)
            if (isNetworkAvailable) {
                if (!isFirstCall) {
                    regionViewModel.fetchRegionAsync(currentAccount?.authToken)
                    refreshData()
                    checkEULocation()
                    val isTablet = resources.getBoolean(R.bool.isTablet)
                    val isArc = FeatureSupport.isArc()
                    val isEnabled = Const.FeatureConfig.ENABLE_PIPA_PAYWALL

                    // Geolocation is skipped on ARC devices, on tablets, and when the paywall flag
                    // is off. The other refreshes still run.
                    if (isArc || isTablet || !isEnabled) {
                        FL.d("HomeActivity", "NetworkReceiver.onReceive() ... skip, Chromebook, tablet, or disabled.")
                    } else {
                        subsRepository.getGeoLocation(null)
                    }
                }
            }

            isFirstCall = false
        }
    }
}

package com.lorlevex.news.features.home

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.alsavio.custom.VideoActivity
import com.google.android.gms.cast.framework.CastStateListener
import com.lorlevex.R
import com.lorlevex.news.MainApplication
import com.lorlevex.news.billing.SubscriptionViewModel
import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.db.entities.PlaySubscription
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.WebViewActivity
import com.lorlevex.news.features.health.HomeHealthFragment
import com.lorlevex.news.features.login.ChangePasswordFragment
import com.lorlevex.news.features.notifications.HomeNotificationsFragment
import com.lorlevex.news.features.video.HomeVideoFragment
import com.lorlevex.news.filelogger.FL
import com.lorlevex.news.offer.FragmentNavigator
import com.lorlevex.news.offer.OfferResubscribeFragment
import com.lorlevex.news.pipa.PipaViewModel
import com.lorlevex.news.pipa.WallCallback
import com.lorlevex.news.tracking.MParticleTracker
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.utils.UrlFilter

class HomeActivity : VideoActivity(),
        HomeNotificationsFragment.OnListFragmentInteractionListener,
        WallCallback,
        CastStateListener,
        PageTracker,
        FragmentNavigator {

    private lateinit var mActiveFragment: Fragment
    private lateinit var homeViewModel: HomeViewModel
    private var mLinkUrl: String? = null
    private lateinit var serviceLocator: ServiceLocator
    private var currentAccount: AccountEntity? = null
    private var hasGoogle = false
    private var promoOfferCat: String? = null
    private var mPendingBottomNavigationId: Int = 0
    internal lateinit var mPipaViewModel: PipaViewModel
    private var mIsTagSubPage = false
    private lateinit var subscriptionViewModel: SubscriptionViewModel

    private fun openOfferResubscribe(bundle: Bundle?) {
        supportFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.fragment_container_outside, OfferResubscribeFragment::class.java, bundle)
                .addToBackStack("ResubscribeOfferFragment")
                .commit()
    }

    private fun processPromoOffer(strPromoOfferCat: String) {
        if (!hasGoogle) {
            return
        }
        val activity = this

        serviceLocator.getExecutorYmk().execute({
            FL.d("HomeActivity", "processPromoOffer() $strPromoOfferCat")
            run {
                // "<offer category>-<set code>"; trailing empty parts are dropped
                val segs: Array<String> = strPromoOfferCat.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                promoOfferCat = strPromoOfferCat
                var setcode: String = ""
                if (segs.size > 1) {
                    setcode = segs[1]
                    promoOfferCat = segs[0]
                }

                val userAccount: AccountEntity = getAccountManager().getCurrentAccount()
                val promoCandidatePlaySubscription: PlaySubscription =
                        getAccountManager().getPromoCandidatePlaySubscription(setcode)
                        ?: //no eligible subscription
                        run {
                            runOnUiThread({
                                Toast.makeText(activity, R.string.subs_promo_offer_not_eligible, Toast.LENGTH_LONG).show()
                            })
                            return@execute
                        }
                val purchaseToken: String? = promoCandidatePlaySubscription.purchaseToken
                FL.d("HomeActivity", String.format(
                        "processPromoOffer: %s %s %s %s %s",
                        false,
                        promoOfferCat,
                        getAccountManager().getDeviceId(),
                        "***",
                        "***"))
                if (purchaseToken == null) {
                    return@execute
                }

                val promoOfferCat = promoOfferCat ?: return@execute

                subscriptionViewModel.getPromoOffer(
                        userAccount.getAuthToken(),
                        getAccountManager().getDeviceId(),
                        purchaseToken,
                        promoOfferCat)
            }
        })

    }

    internal fun logPageView() {
        if (supportFragmentManager.findFragmentById(R.id.fragment_container_outside) != null) {
            // when other feature screens open
            return
        }

        (mActiveFragment as? HomeNewsFragment)?.logPageViewEvent()
        (mActiveFragment as? HomeVideoFragment)?.logPageViewEvent()
        (mActiveFragment as? HomeNotificationsFragment)?.logPageViewEvent()
        (mActiveFragment as? HomeHealthFragment)?.logPageViewEvent()
    }

    private fun logElementClickedEvent(bottomNavSelectedId: Int) {
        var name = "Home"
        var label = "Home"
        when (bottomNavSelectedId) {
            R.id.navigation_home -> {
                name = "Home"
                label = name
            }
            R.id.navigation_video -> {
                name = "EpochTV"
                label = name
            }
            R.id.navigation_bookmark -> {
                name = "SavedStory"
                label = name
            }
            R.id.navigation_notifications -> {
                name = "Notifications"
                label = "NotificationCenter"
            }
        }
        serviceLocator
                .trackingRepository
                .logElementClickedEvent(
                        "CategoryTab",
                        "BottomBar",
                        name, null, label,
                        currentPageAttributes)
    }

    private fun processDeepLinks(data: Uri) {
        val urlString = data.toString()
        FL.d("HomeActivity", "processDeepLinks: $data")

        if (TextUtils.isEmpty(urlString)) {
            return
        }



        homeViewModel.updateAppSessionUTMs(data)

        val triggerPipa = MainApplication.deferredDeepLink == urlString
        if (triggerPipa) {
            MainApplication.deferredDeepLink = ""
        }


        UrlFilter.handleUrl(
                urlString,
                object: UrlFilter.Actions {
                    override fun defaultAction(result: UrlFilter.Result) {
                    }
                    override fun openSettingPage(result: UrlFilter.Result): Boolean {
                        openSettingPageFragment(result.articleId, result.extras["EXTRA_TITLE"])
                        return true
                    }

                    override fun openArticle(result: UrlFilter.Result): Boolean {
                        val extras = result.extras
                        openArticleDetail(result.articleId,
                                sharedElement = false,
                                morePage = false,
                                referrer = extras.get("EXTRA_REFERRER"),
                                deepLinkUrl = urlString,
                                fromHomePage = true,
                                bookmark = false
                        )
                        return true
                    }

                    override fun openCategory(result: UrlFilter.Result): Boolean {
                        val extras = result.extras
                        homeViewModel.setCategoryNavigationInfo(
                                CategoryNavigationInfo(
                                        catId = result.catId,
                                        path = extras["EXTRA_PATH"] ?: "",
                                        deeplinkUrl = "",
                                        searchKey = extras["EXTRA_PARAM_1"]))
                        return true
                    }

                    override fun openEpochFun(result: UrlFilter.Result): Boolean {
                        WebViewActivity.startActivity(this@HomeActivity, result.extras["EXTRA_PARAM_1"], "", "EpochFun")
                        return true
                    }
                    override fun openMagazine(result: UrlFilter.Result): Boolean {
                        if (result.articleId > 0) {
                            openMagazineDetailScreen(result.articleId)
                        } else {
                            openMagazineScreen(result.catId)
                        }
                        return true
                    }

                    override fun openEpochTV(result: UrlFilter.Result): Boolean {
                        navigateToBottomTab(R.id.navigation_video)
                        return true
                    }

                    override fun openAuthorPage(result: UrlFilter.Result): Boolean {
                        val extras = result.extras
                        openAuthorPage(articleId = 0, path = extras["EXTRA_PATH"], source = extras["EXTRA_PARAM_1"])
                        return true
                    }

                    override fun openResetPassword(result: UrlFilter.Result): Boolean {
                        return result.extras["EXTRA_PARAM_1"]?.let {
                            openChangePasswordScreen(it)
                            return true
                        } ?: run {
                            false
                        }
                    }

                    override fun handleSubscriptionPage(result: UrlFilter.Result): Boolean {
                        handleSubscriptionPage(urlString)
                        return true
                    }

                    override fun handlePromoOffer(result: UrlFilter.Result): Boolean {
                        return result.extras["EXTRA_PARAM_1"]?.let {
                            processPromoOffer(it)
                            return true
                        } ?: run {
                            false
                        }
                    }

                    override fun openAppsFlyerPage(result: UrlFilter.Result): Boolean {
                        openWebViewFragment("https://www.news.example/" + result.extras["EXTRA_PARAM_1"], "")
                        return true
                    }

                    override fun openHomePage(result: UrlFilter.Result): Boolean {
                        mPendingBottomNavigationId = R.id.navigation_home
                        return true
                    }

                    override fun openProfileBookMark(result: UrlFilter.Result): Boolean {
                        openBookmarkScreen()
                        return true
                    }
                    override fun openProfileHistory(result: UrlFilter.Result): Boolean {
                        openHistoryScreen()
                        return true
                    }

                    override fun openProfileNewsLetter(result: UrlFilter.Result): Boolean {
                        openAccountManageNewsLetterFragment()
                        return true
                    }
                    override fun sendBrazeEvent(result: UrlFilter.Result): Boolean {
                        val eventName = result.extras["EXTRA_PARAM_1"]
                        if (eventName.isNullOrEmpty()) {
                            return false
                        }
                        val inst = MParticleTracker.getBrazeInstance(this@HomeActivity)
                        inst?.logCustomEvent(eventName)
                        FL.d("HomeActivity", "log custom event: $eventName")
                        return true
                    }
                    override fun openEpochCastsDetail(result: UrlFilter.Result): Boolean {
                        openPostCastDetailScreen(false, result.articleId)
                        return true
                    }

                    override fun openEpochCasts(result: UrlFilter.Result): Boolean {
                        openEpochCastsScreen(result.catId.toLong())
                        return true
                    }
                })
        homeViewModel.logHandleDeepLinkEvent(data, triggerPipa)
    }

    fun handleSubscriptionPage(strUrl: String) {
        homeViewModel.checkSubscriptionStatus(object : CheckSubscriptionCallback {

            override fun isNotSubscriber() {
                mIsTagSubPage = true
                mLinkUrl = strUrl
                if (mPipaViewModel.cachedRuleResponse != null) {
                    executePipaRule("processDeepLinks", null)
                }
            }

            override fun isSubscriber() {
                openSubscriptionManager()
            }

            override fun isAppFreeAccess() {
                if (mPipaViewModel.cachedRuleResponse != null) {
                    executePipaRule("", "page-braze-app-free-access-offer")
                }
            }

        })
    }

    fun openChangePasswordScreen(resetPasswordToken: String) {
        val bundle = Bundle().apply {
            putString("resetPasswordToken", resetPasswordToken)
        }
        supportFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.fragment_container_outside, ChangePasswordFragment::class.java, bundle)
                .addToBackStack("ChangePasswordFragment")
                .commit()
    }
}

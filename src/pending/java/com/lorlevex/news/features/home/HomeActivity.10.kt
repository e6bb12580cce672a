package com.lorlevex.news.features.home

import android.content.IntentSender
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.alsavio.custom.VideoActivity
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.lorlevex.R
import com.lorlevex.news.Const
import com.lorlevex.news.SharedPreferenceBooleanLiveData
import com.lorlevex.news.common.SideMenuItem
import com.lorlevex.news.depreciation.HtmlUtil
import com.lorlevex.news.features.categoryindex.MenuViewModel
import com.lorlevex.news.features.notifications.HomeNotificationsFragment
import com.lorlevex.news.filelogger.FL
import com.lorlevex.news.offer.FragmentNavigator
import com.lorlevex.news.pipa.WallCallback
import com.lorlevex.news.server.LocationAPI
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.utils.OkHttpUtil
import java.util.Calendar
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class HomeActivity : VideoActivity(),
        HomeNotificationsFragment.OnListFragmentInteractionListener,
        WallCallback, CastStateListener, PageTracker, FragmentNavigator {
    //globalization
    private var regionId: String? = null
    private lateinit var homeViewModel: HomeViewModel
    private lateinit var menuViewModel: MenuViewModel
    private lateinit var mActionLogViewModel: ActionLogViewModel
    private lateinit var appUpdateManager: AppUpdateManager
    private var pendingCategoryNavigationInfo: CategoryNavigationInfo? = null
    private val mHandler = Handler(Looper.getMainLooper())
    //live feature
    private var mLivePageTitle: String? = null
    private lateinit var mLiveAlertContainer: View
    private lateinit var mLiveAlertLabel: TextView
    private lateinit var mLiveAlertTitle: TextSwitcher
    private lateinit var mCheckLiveStreamRunnable: Runnable

    private fun showLiveAlert(label: String?, title: String?) {
        // A null or empty label falls back to the generic live string.
        mLivePageTitle = if (TextUtils.isEmpty(label)) getString(R.string.live) else label
        mLiveAlertContainer.visibility = View.VISIBLE
        mLiveAlertLabel.text = mLivePageTitle
        mLiveAlertTitle.setText(HtmlUtil.fromHtml(title))
    }

    private fun hideLiveAlert() {
        mLiveAlertContainer.visibility = View.GONE
    }

    private var mIsShowGDPRDialog = false
    private var mNetworkReceiver: NetworkReceiver? = null

    //PIPA
    private lateinit var mPayWallTemplate: View
    private lateinit var mPaywallToolbar: Toolbar
    private lateinit var mWebViewTemplate: WebView

    fun clickMenuItem(sideMenuItem: SideMenuItem) {
        // Menu clicks are ignored while a category navigation is still pending.
        if (pendingCategoryNavigationInfo == null) {
            val id = sideMenuItem.id
            val name: String = sideMenuItem.name
            val info = CategoryNavigationInfo(id, "", name, "https://www.epochtimes.jp")
            homeViewModel.setCategoryNavigationInfo(info)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        logPageView()
        // The receiver may never have been registered, so null is skipped.
        mNetworkReceiver?.let { unregisterReceiver(it) }
    }

    private fun refreshData() {
        regionId?.let {
            // A null or empty region skips the menu fetch.
            if (it.isNotEmpty()) menuViewModel.fetchMenuList(it)
        }
    }

    private fun checkEULocation() {
        val retrofit = Retrofit.Builder()
                .baseUrl("https://www.epochbase.com/")
                .client(OkHttpUtil.getInstance().client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        val requestLocationAPI = retrofit.create(LocationAPI::class.java)
        val call = requestLocationAPI.checkEuropeLocation()
        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                // A null body leaves both the flag and the preference unchanged. string() consumes
                // the body, so it can be read only once.
                response.body()?.let {
                    val text = it.string()
                    FL.d("HomeActivity", "checkEULocation() $text")
                    // The dialog is only flagged when the body is exactly "yes" and the user has
                    // not agreed yet. Any other text clears the flag.
                    mIsShowGDPRDialog = "yes" == text && !mPrefs.getGDPRAgree()
                    mPrefs.setShowGdprDialog(mIsShowGDPRDialog)
                }
            }

            // A failed lookup leaves the GDPR flag at its previous value.
            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                FL.e("HomeActivity", "checkEULocation() failed: ")
            }
        })
    }

    override fun onStop() {
        super.onStop()
        CastContext.getSharedInstance()?.removeCastStateListener(this)
        mHandler.removeCallbacks(mCheckLiveStreamRunnable)
    }

    /**
     * Called when the activity has become visible.
     */
    override fun onStart() {
        super.onStart()
        val date = Calendar.getInstance().timeInMillis
        //For Core flexible update
        if (date - mPrefs.lastCheckForUpdate > 86400000) {
            // The timestamp is saved before the update query returns, so a failed or empty query
            // still waits the full 86400000 ms (24 h) before the next check.
            mPrefs.setLastCheckForUpdate(date)
            appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    startUpdate(appUpdateInfo)
                }
            }
        }
        // 7200000 ms is 2 h. The fetch time is only stored when a region is set, so with an empty
        // regionId the next start tries again.
        if (date - mPrefs.lastMenuFetchDate > 7200000 && !TextUtils.isEmpty(regionId)) {
            mPrefs.setLastMenuFetchDate(date)
            regionId?.let { menuViewModel.fetchMenuList(regionId = it) }
        }
        // 7889238000 ms is about 91.3 days, measured from the last successful review request.
        if (Const.FeatureConfig.ENABLE_GOOGLE_REVIEW) {
            //show the review prompt at most about every three months
            if (date - mPrefs.reviewLastShowTime > 7889238000L) {
                //For Core Google Review
                //check the rating dialog show up condition
                mActionLogViewModel.checkShowRatingDialogCondition(currentTimestamp = date, dataReady = {
                    if (it) {
                        //if rating dialog passes the eligibility check
                        val activity: HomeActivity = this
                        val reviewManager: ReviewManager = ReviewManagerFactory.create(activity)
                        val requestReviewFlow: Task<ReviewInfo> = reviewManager.requestReviewFlow()
                        requestReviewFlow.addOnCompleteListener { request ->
                            onReviewTaskComplete(activity, date, reviewManager, request)
                        }
                    }
                })
            }
        }
        // Runs the live-stream check at once on every start. onStop removes its pending callbacks,
        // so it must be assigned before onStart.
        mCheckLiveStreamRunnable.run()
        CastContext.getSharedInstance()?.addCastStateListener(this)
    }

    private fun onReviewTaskComplete(activity: HomeActivity, date: Long, reviewManager: ReviewManager, request: Task<*>) {
        if (request.isSuccessful) {
            // We can get the ReviewInfo object
            mPrefs.reviewLastShowTime = date
            val reviewInfo = request.result as ReviewInfo?
            if (reviewInfo != null) {
                reviewManager.launchReviewFlow(activity, reviewInfo)
            }
        }
    }

    //For Core In-App Update
    fun startUpdate(appUpdateInfo: AppUpdateInfo, forceUpdate: Boolean = false) {
        try {
            if (forceUpdate) {
                // Forced updates use the blocking IMMEDIATE flow. Both flows share request code 1.
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 1)
            } else {
                appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.FLEXIBLE,
                        this,
                        1)
            }
        } catch (e: IntentSender.SendIntentException) {
            // A failed launch is only printed and not retried until the next daily check.
            e.printStackTrace()
        }
    }

    //Core In-App Update
    override fun onResume() {
        super.onResume()
        // The observer is bound to this activity's lifecycle. It keeps mIsShowGDPRDialog in step
        // with the stored preference.
        SharedPreferenceBooleanLiveData(mPrefs.mSharedPrefs, "pref_show_gdpr_dialog", false).observe(this) {
            mIsShowGDPRDialog = it
        }
        //For Core In-App Update
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate()
            }
        }
        myEvent.trackEvent("open_app")
    }

    private fun popupSnackbarForCompleteUpdate() {
        val snackbar = Snackbar.make(
            findViewById(R.id.overview_coordinator_layout),
            R.string.update_has_just_been_downloaded,
            Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction(R.string.restart) { appUpdateManager.completeUpdate() }
        // Anchoring keeps the snackbar above the bottom navigation view instead of covering it.
        snackbar.anchorView = findViewById(R.id.navigation)
        snackbar.show()
    }

    /** init paywall template webview */
    private fun initPayWallTemplate() {
        mPayWallTemplate = findViewById(R.id.template_coordinator_layout)
        mPaywallToolbar = findViewById(R.id.toolbar_paywall_template)
        mPaywallToolbar.setNavigationIcon(R.drawable.ic_close_24dp)
        mPaywallToolbar.setNavigationOnClickListener { mPayWallTemplate.visibility = View.GONE }

        mWebViewTemplate = findViewById(R.id.web_view_pipa_template)
        // The template web view starts hidden. Closing the toolbar hides the whole container.
        mWebViewTemplate.visibility = View.GONE
        mWebViewTemplate.webChromeClient = WebChromeClient()
        mWebViewTemplate.settings.javaScriptEnabled = true
        mWebViewTemplate.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
    }
}

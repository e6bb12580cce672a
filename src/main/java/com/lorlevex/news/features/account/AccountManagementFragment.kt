/*
 * Drives the account-settings screen: one fragment renders one of five list variants, chosen by an
 * integer argument, and reacts to row taps, dialogs and observed account, subscription, paywall
 * and billing data. On view creation it pulls its collaborators from ServiceLocator and
 * ViewModelProvider, observes the current account and the developer-options flag, and rebuilds the
 * adapter's list from createUIItems on each change. Taps go through onItemClick, which logs a page
 * view and then opens screens, dialogs or web pages. Confirmations come back as fragment results
 * registered in onCreate, and long-running work such as account deletion reports back through
 * observed LiveData.
 */
package com.lorlevex.news.features.account

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.Browser
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.lorlevex.R
import com.lorlevex.news.Const
import com.lorlevex.news.METContext
import com.lorlevex.news.MyEvent
import com.lorlevex.news.SharedPrefs
import com.lorlevex.news.billing.BillingClientLifecycle
import com.lorlevex.news.billing.BillingViewModel
import com.lorlevex.news.billing.SubscriptionViewModel
import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.db.entities.PlaySubscription
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.dialog.AskPasswordDialog
import com.lorlevex.news.dialog.ConfirmDialog
import com.lorlevex.news.dialog.MessageDialog
import com.lorlevex.news.features.WebViewActivity
import com.lorlevex.news.features.developer.DeveloperOptionsViewModel
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.features.video.VideoListConfig
import com.lorlevex.news.filelogger.FL
import com.lorlevex.news.pipa.PipaClientV2
import com.lorlevex.news.pipa.PipaViewModel
import com.lorlevex.news.pipa.RuleExecuteCallback
import com.lorlevex.news.pipa.json.RawOfferParameters
import com.lorlevex.news.pipa.json.RuleResponse
import com.lorlevex.news.pipa.server.SubsRepository
import com.lorlevex.news.repository.AccountManager
import com.lorlevex.news.repository.PostRepository
import com.lorlevex.news.server.Result
import com.lorlevex.news.tracking.MParticleTracker
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.tracking.TrackingRepository
import com.lorlevex.news.utils.Utils

import java.util.ArrayList
import java.util.concurrent.Executor

/**
 * Serves as the adapter's click listener, the password dialog's callback and a page tracker, so
 * the adapter, AskPasswordDialog and the tracking code all call back into this instance.
 */
class AccountManagementFragment : Fragment(), AccountManagementAdapter.ClickListener, AskPasswordDialog.AskPasswordDialogCallback, PageTracker {
    /**
     * Filled each time the theme dialog opens; index 2 holds an entry that depends on the SDK
     * level.
     */
    private val themeValues = arrayOfNulls<CharSequence>(3)
    private lateinit var accountViewModel: AccountViewModel
    lateinit var accountManagementViewModel: AccountManagementViewModel
    private lateinit var mPrefs: SharedPrefs
    private lateinit var rootView: View
    private lateinit var accountManagementAdapter: AccountManagementAdapter
    private lateinit var progressBar: ProgressBar
    lateinit var myEvent: MyEvent
    lateinit var postRepository: PostRepository
    lateinit var subsRepository: SubsRepository
    lateinit var executor: Executor
    lateinit var billingClientLifecycle: BillingClientLifecycle
    lateinit var accountManager: AccountManager
    lateinit var videoListConfig: VideoListConfig
    private lateinit var trackingRepository: TrackingRepository

    /**
     * Chosen once per view from the fragment arguments; it decides which branch of createUIItems
     * runs.
     */
    private var mType = TYPE_MANAGEMENT
    /**
     * Becomes true after a verification email is sent successfully; later taps on the verify
     * button check the status instead of sending again.
     */
    private var mSentVerifyEmail = false
    /**
     * Set by the paywall observer when an action of type 5 arrives; showOffers opens the offer
     * screen only when this is non-null.
     */
    private var mOfferParameters: RawOfferParameters? = null
    private var feedDialog: AlertDialog? = null
    private var themeDialog: AlertDialog? = null
    private lateinit var pipaViewModel: PipaViewModel
    private var latestPipaAction: PipaViewModel.PipaAction? = null
    /**
     * The latest subscription list from SubscriptionViewModel; empty until the first non-null
     * emission.
     */
    private var playSubs : List<PlaySubscription> = emptyList()
    /**
     * Kept so the previous rule request's observers can be removed before a new request starts.
     */
    private var liveRule: LiveData<RuleResponse>? = null
    private lateinit var subscriptionViewModel: SubscriptionViewModel
    private lateinit var billingViewModel: BillingViewModel
    /**
     * Guards checkDonateStatus so its purchase observers are attached once per fragment instance.
     */
    private var mObservedDonateStatus: Boolean = false
    /**
     * Mirrors the ViewModel's answer; DELETE_ACCOUNT shows the confirm dialog only while it is
     * true.
     */
    private var couldDeleteAccount: Boolean = false
    /**
     * Start and end of the current page-view window, in SystemClock.elapsedRealtime milliseconds.
     */
    private var mStartReadingTime: Long = 0
    private var mEndReadingTime: Long = 0

    private var askPasswordDialog: AskPasswordDialog? = null

    private lateinit var developerOptionsViewModel: DeveloperOptionsViewModel
    private var isDeveloperOptionsEnabled: Boolean = false
    /**
     * Last non-null account seen; used to rebuild the list, to build the delete request and to add
     * auth headers.
     */
    private var mCurrentAccount: AccountEntity? = null

    /**
     * List-variant codes stored under "extra_management_type", plus request keys that pair each
     * ConfirmDialog with its result listener in onCreate.
     */
    companion object {
        const val TYPE_MANAGEMENT = 1
        const val TYPE_LEGAL = 2
        const val TYPE_AUTOPLAY = 3
        const val TYPE_ACKNOWLEDGEMENTS = 4
        const val TYPE_MANAGE_COOKIE = 5

        const val TAG = "AccountManagementFrag"

        // ConfirmDialog keys
        const val CONFIRM_DIALOG_REQUEST_KEY_LOG_OUT = "AccountManagementFrag_REQUEST_KEY_LOG_OUT"
        const val CONFIRM_DIALOG_REQUEST_KEY_DELETE_CACHE = "AccountManagementFrag_REQUEST_KEY_DELETE_CACHE"
        const val CONFIRM_DIALOG_REQUEST_KEY_DELETE_USER = "AccountManagementFrag_REQUEST_KEY_DELETE_USER"

        /**
         * Builds the fragment with the list variant in its arguments; onViewCreated reads it back
         * under the same key.
         */
        @JvmStatic
        fun newInstance(type: Int): AccountManagementFragment {
            val frag = AccountManagementFragment()
            val args = Bundle()
            args.putInt("extra_management_type", type)
            frag.arguments = args

            return frag
        }
    }

    /**
     * Does nothing when the host is not HomeActivity; the same cast pattern guards the other
     * navigation calls below.
     */
    private fun openAccountManagement(activity: FragmentActivity, type: Int) {
        (activity as? HomeActivity)?.openAccountManagement(type)
    }
    private fun setNightMode(nightMode: Int) {
        AppCompatDelegate.setDefaultNightMode(nightMode)
    }

    private fun openMagazine(activity: FragmentActivity?) {
        (activity as? HomeActivity)?.openMagazineScreen(0)
    }

    /**
     * Inflates the layout only; all wiring waits until onViewCreated, when viewLifecycleOwner
     * exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account_management, container, false)
    }

    /**
     * Wires views, collaborators and observers; observers use viewLifecycleOwner, so they are
     * removed when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Marks when the screen was first shown; the first logged page view measures reading time
        // from here.
        mStartReadingTime = SystemClock.elapsedRealtime()
        trackingRepository = ServiceLocator.getInstance(requireActivity()).trackingRepository

        // The elvis fallback applies only when arguments is null; a Bundle without the key yields
        // 0, which no branch of createUIItems matches, so the list would be empty.
        mType = arguments?.getInt("extra_management_type") ?: TYPE_MANAGEMENT
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        this.progressBar = progressBar

        // Setup model
        val serviceLocator = ServiceLocator.getInstance(requireContext())
        mPrefs = serviceLocator.sharedPrefs
        billingClientLifecycle = serviceLocator.billingClientLifecycle
        subsRepository = serviceLocator.subscriptionRepository
        accountManager = serviceLocator.accountManager
        myEvent = serviceLocator.myEvent
        postRepository = serviceLocator.postRepository
        executor = serviceLocator.executorYmk
        videoListConfig = serviceLocator.videoListConfig
        // AccountViewModel is scoped to the activity, so the account state is shared with other
        // screens; the other two are scoped to this fragment.
        accountViewModel = ViewModelProvider(requireActivity()).get(AccountViewModel::class.java)
        accountManagementViewModel = ViewModelProvider(this).get(AccountManagementViewModel::class.java)
        developerOptionsViewModel = ViewModelProvider(this).get(DeveloperOptionsViewModel::class.java)


        rootView = view.findViewById(R.id.account_management_home)
        val title = view.findViewById<TextView>(R.id.title)
        title.visibility = if (mType == TYPE_MANAGEMENT) View.VISIBLE else View.GONE
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val divider = view.findViewById<View>(R.id.divider)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        // Removing the item animator stops change animations when whole lists are resubmitted on
        // every account update.
        recyclerView.itemAnimator = null
        recyclerView.layoutManager = LinearLayoutManager(context)
        accountManagementAdapter = AccountManagementAdapter(activity, this, mPrefs)
        recyclerView.adapter = accountManagementAdapter


        // Thông tin user/ phần Full name trong profile
        // Subscribe account data
        accountViewModel.liveCurrentAccount.observe(viewLifecycleOwner) { it ->
            if (it == null) {
                // Null emissions leave the screen as it was.
                return@observe
            }

            mCurrentAccount = it
            // The back-arrow toolbar appears only when this fragment is the one hosted in the
            // outside container; elsewhere the host supplies its own navigation.
            val fragment = activity?.supportFragmentManager?.findFragmentById(R.id.fragment_container_outside)
            if (fragment === this) {
                toolbar.visibility = View.VISIBLE
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp)
                toolbar.setNavigationOnClickListener { parentFragmentManager.popBackStack() }
            } else {
                toolbar.visibility = View.GONE
            }
            if (mType == TYPE_MANAGEMENT) {
                divider.visibility = View.VISIBLE
                bindUser(it)
            } else {
                divider.visibility = View.GONE
            }
            // The list is rebuilt from scratch on every account change, so login state and flags
            // are always read fresh.
            accountManagementAdapter.submitList(createUIItems(it))

            // Call METContext.enableLoginAndRegister()
            // để bật tính năng sign in and register của app
            METContext.enableLoginAndRegister()
        }


        // ẩn/hiện section chứa các option của developer
        developerOptionsViewModel.liveIsDeveloperOptionsEnabled.observe(viewLifecycleOwner,  {
            // Rebuilding requires an account; before the first account arrives only the flag is
            // stored and the list waits for the account observer.
            isDeveloperOptionsEnabled = it
            // reload list
            mCurrentAccount?.let {
                accountManagementAdapter.submitList(createUIItems(it))
            }
        } )


        // kiểm tra có thể xóa được account (user/profile) hay không ?
        accountManagementViewModel.liveCouldDeleteAccount.observe(viewLifecycleOwner) {
            // The ViewModel supplies this flag; until it emits, the field stays false and a delete
            // tap shows the warning message.
            couldDeleteAccount = it
        }

        // Hiển thị kết quả sau khi xóa account
        accountManagementViewModel.liveDeleteUserResult.observe(viewLifecycleOwner) {
            // Loading shows the spinner; any other result hides it, and only Success or Error adds
            // a toast.
            if (it is Result.Loading) {
                progressBar.visibility = View.VISIBLE
            } else {
                progressBar.visibility = View.GONE
                if (it is Result.Success) {
                    Toast.makeText(context, R.string.delete_account_successful, Toast.LENGTH_LONG).show()

                    // logout ngay sau khi xóa account thành công
                    logout()
                } else if (it is Result.Error) {
                    Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_LONG).show()
                }
            }
        }

        initSubscriptionModels()
    }

    /**
     * Tạo ds các item cần hiển thị
     * accountEntity = thông tin user/ phần Full name trong profile
     */
    private fun createUIItems(accountEntity: AccountEntity) : List<AccountManagementItem> { 
        val list: MutableList<AccountManagementItem> = ArrayList()
        when (mType) {
            TYPE_MANAGEMENT -> {
                // Several rows below depend on this flag even when the user box is skipped.
                val isLoggedIn = accountEntity.loggedIn

                if (isLoggedIn) {
                    // === Box User ===
                    //
                    var firstName = accountEntity.firstName ?: ""
                    val lastName = accountEntity.lastName ?: ""
                    // fullName - first name + last name
                    val fullName = if (lastName.isNotEmpty()) "$firstName $lastName" else firstName
                    var title = resources.getString(R.string.full_name)
                    list.add(AccountManagementNameItem(1, title, fullName))
                    // Tài khoản user, email
                    title = resources.getString(R.string.user_account)
                    val email = accountEntity.email ?: ""
                    val isEmailVerified = accountEntity.emailVerified
                    list.add(AccountManagementEmailItem(2, title, email, isEmailVerified))
                    // Change password
                    title = resources.getString(R.string.change_password)
                    list.add(AccountManagementItem(AccountManagementItem.CHANGE_PASSWORD, title));

                }
                // Không phụ thuộc vào flag isLoggedIn, các thành phần dưới đây vẫn được show/hide
                if (METContext.isEnabledSubscription()) {
                    // === Box Subscription ===
                    //
                    if (isLoggedIn) {
                        // Manage my subscription
                        val title: String = resources.getString(R.string.manage_my_subscription)
                        list.add(AccountManagementItem(AccountManagementItem.MANAGE_MY_SUBSCRIPTION, title));
                    } else {
                        // Manage app subscription
                        val title: String = resources.getString(R.string.manage_app_subscription)
                        list.add(AccountManagementItem(AccountManagementItem.DIGITAL_SUBSCRIPTION, title));
                    }
                }
                if (METContext.isKrET()) {
                    val title = resources.getString(R.string.general)
                    list.add(AccountManagementTitleItem(1, title))
                }
                if (isDeveloperOptionsEnabled) {
                    val title = resources.getString(R.string.developer_options)
                    list.add(AccountManagementItem(AccountManagementItem.DEVELOPER_OPTIONS, title))
                }

                if (isLoggedIn) {
                    // Delete account
                    val title: String = resources.getString(R.string.delete_account)
                    list.add(AccountManagementItem(AccountManagementItem.DELETE_ACCOUNT, title));
                }
                // Log out/ Sign in
                list.add(AccountManagementLogoutItem(AccountManagementItem.LOGOUT, isLoggedIn))

                if (METContext.isFrET()) {
                    val title = resources.getString(R.string.manage_cookie_rdgp)
                    list.add(AccountManagementItem(AccountManagementItem.RGDP_MANAGE_COOKIE, title))
                }
                if (METContext.isEnabledRejectCCPLink()) {
                    val title = resources.getString(R.string.reject_ccp_link)
                    list.add(AccountManagementItem(AccountManagementItem.REJECT_CCP, title))
                }
            }
            TYPE_LEGAL -> {
                // === Box Legal ===
                //
                // Term of use
                val title0 = resources.getString(R.string.legal)
                list.add(AccountManagementTitleItem(2, title0))
                var title: String = resources.getString(R.string.mis_terms_of_services)
                list.add(AccountManagementItem(AccountManagementItem.MIS_TERMS_OF_SERVICE, title));
                // Privacy Policy
                title = resources.getString(R.string.privacy_policy)
                list.add(AccountManagementItem(AccountManagementItem.PRIVACY_POLICY, title));

                // Copyright and Violation Notification Policy
                title = resources.getString(R.string.copyright_policy)
                list.add(AccountManagementItem(AccountManagementItem.COPYRIGHT_POLICY, title));
            }
            TYPE_AUTOPLAY -> {
                // === Box Auto Play ===
                //
                // Video in the feed
                var title = resources.getString(R.string.auto_play)
                list.add(AccountManagementTitleItem(2, title))


                title = getString(R.string.auto_play)
                list.add(SystemSettingItem(AccountManagementAdapter.AUTO_PLAY_TYPE, AccountManagementItem.AUTO_PLAY, title))
                // continue playing video
                title = getString(R.string.continue_play_video)
                list.add(SystemSettingItem(AccountManagementAdapter.PLAY_SCREEN_OFF_TYPE, AccountManagementItem.PLAY_SCREEN_OFF_TYPE, title))
                // Autoplay article
                title = getString(R.string.auto_play_article)
                list.add(SystemSettingItem(AccountManagementAdapter.AUTO_PLAY_ARTICLE_TYPE, AccountManagementItem.AUTO_PLAY_ARTICLE_TYPE, title))
            }
            TYPE_ACKNOWLEDGEMENTS -> {
                // === Box Acknowledgements ===
                //
                // ET Text
                var title = resources.getString(R.string.acknowledgements)
                list.add(AccountManagementTitleItem(2, title))
                title = resources.getString(R.string.et_text)
                list.add(AccountManagementItem(AccountManagementItem.ET_TEXT, title))
            }
            TYPE_MANAGE_COOKIE -> {
                // === Box Manage Cookie ===
                // Manage Cookie
                var title = resources.getString(R.string.manage_cookie_title)
                // Each cookie row receives its own view-type number and item id, so the adapter
                // can tell the four options apart.
                list.add(AccountManagementTitleItem(AccountManagementItem.RGDP_MANAGE_COOKIE_SUB_TITLE, title))

                title = getString(R.string.manage_cookie_option_1_title)
                list.add(SystemSettingItem(9, AccountManagementItem.RGDP_MANAGE_COOKIE_1, title))
                title = getString(R.string.manage_cookie_option_2_title)
                list.add(SystemSettingItem(10, AccountManagementItem.RGDP_MANAGE_COOKIE_2, title))
                title = getString(R.string.manage_cookie_option_3_title)
                list.add(SystemSettingItem(11, AccountManagementItem.RGDP_MANAGE_COOKIE_3, title))
                title = getString(R.string.manage_cookie_option_4_title)
                list.add(SystemSettingItem(12, AccountManagementItem.RGDP_MANAGE_COOKIE_4, title))
            }
        }

        return list
    }

    /**
     * Returns early when detached; otherwise logs out through AccountManager and then drops cached
     * Pipa node results, so the next paywall request starts fresh.
     */
    private fun logout() {
        if (context == null) {
            return
        }
        accountManager.logout()

        // Xoá dữ liệu cache response từ api pipa
        PipaClientV2.resetCachedNodeResult()
    }

    /**
     * Listeners are registered here, before any view exists, so a confirmation result is handled
     * even if it arrives while the view is being recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The returned positive button click event when clicking on LOG OUT button
        setFragmentResultListener(CONFIRM_DIALOG_REQUEST_KEY_LOG_OUT) { requestKey: String, result: Bundle ->
            when (result.getString("CONFIRM_DIALOG_ACTION_KEY")) {
                "ACTION_POSITIVE_BUTTON_CLICK" -> {
                    logout()
                }
                else -> return@setFragmentResultListener
            }
        }

        // The returned positive button click event when confirming the cache deletion
        setFragmentResultListener(CONFIRM_DIALOG_REQUEST_KEY_DELETE_CACHE) { requestKey: String, result: Bundle ->
            when (result.getString("CONFIRM_DIALOG_ACTION_KEY")) {
                "ACTION_POSITIVE_BUTTON_CLICK" -> {
                    deleteCache(activity)
                }
                else -> return@setFragmentResultListener
            }
        }

        // The returned positive button click event when confirming the account deletion
        setFragmentResultListener(CONFIRM_DIALOG_REQUEST_KEY_DELETE_USER) { requestKey: String, result: Bundle ->
            when (result.getString("CONFIRM_DIALOG_ACTION_KEY")) {
                "ACTION_POSITIVE_BUTTON_CLICK" -> {
                    // Without a known account nothing is sent; null username or token is sent as
                    // an empty string. Success arrives through liveDeleteUserResult, which then
                    // logs out.
                    mCurrentAccount?.let {
                        val username = it.username ?: ""
                        val authToken = it.authToken ?: ""
                        // send request to delete acount
                        // xóa xong thì tự động logout
                        accountManagementViewModel.deleteUser(username, authToken)
                    }
                }
                else -> return@setFragmentResultListener
            }
        }

    }

    /**
     * With no subscriptions, or none still active, the Pipa plan is requested and offers are shown
     * when it completes; otherwise the first active subscription opens the subscription manager in
     * HomeActivity.
     */
    private fun manageSubscription() {
        if (playSubs.isEmpty()) {
            // have no play subscription
            requestPipaPlan {
                showOffers()
            }
        } else {
            val activeSubs = getFirstActiveSubs(playSubs)
            val homeActivity = activity as? HomeActivity
            if (activeSubs != null && homeActivity != null) {
                homeActivity.openSubscriptionManager(activeSubs)
            } else {
                requestPipaPlan {
                    showOffers()
                }
            }
        }
    }

    /**
     * Without a context or with Play services unavailable, a web subscription page opens instead
     * of the in-app offer screen; if no activity can handle the intent, the exception is caught
     * and nothing happens.
     */
    private fun showOffers() {
        val context = context
        if (context == null ||
            GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context) !=
            ConnectionResult.SUCCESS) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://subscribe.news.example/")
                startActivity(intent)
            } catch (e: Exception) {
            }
        } else {
            // If no offer parameters have arrived from the paywall observer, this branch does
            // nothing.
            if (mOfferParameters != null) {
                // reset paywallData
                requireActivity().let {
                    // Paywall tracking data is cleared before the offer screen opens, so it does
                    // not carry over from an earlier paywall.
                    MParticleTracker.paywallData = null
                    if (it is HomeActivity) {
                        it.openOfferSubscriptionFragment(mOfferParameters, 0, "")
                    }
                }
            }
        }
    }

    /**
     * True as soon as any subscription, active or expired, is known.
     */
    private fun hasSubscription() : Boolean {
        return playSubs.isNotEmpty()
    }

    /**
     * Passes an Authorization header through Browser.EXTRA_HEADERS only for a logged-in account;
     * for other users the Bundle stays empty.
     */
    private fun openHelpWebUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        val headers = Bundle()
        mCurrentAccount?.let {
            if (it.loggedIn) {
                headers.putString("Authorization", "Bearer " + it.authToken)
            }
        }
        intent.putExtra(Browser.EXTRA_HEADERS, headers)
        startActivity(intent)
    }

    private fun bindUser(currentAccount: AccountEntity) {

    }

    /**
     * Creates each ViewModel only when its feature flag is on, so billingViewModel,
     * subscriptionViewModel and pipaViewModel stay uninitialised otherwise; anything that uses
     * them needs the same flag.
     */
    private fun initSubscriptionModels() {
        val activity = activity ?: return

        if (METContext.isEnabledDonation()) {
            billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        }

        if (METContext.isEnabledSubscription()) {
            // Scoped to the activity and observed with the activity as owner, so the subscription
            // list keeps updating after this fragment's view is gone.
            subscriptionViewModel = ViewModelProvider(activity).get(SubscriptionViewModel::class.java);
            // The false argument is passed on to the ViewModel unchanged; checkSubscriptionStatus
            // makes the same call.
            subscriptionViewModel.getSubscriptionData(false);

            // Đưa toàn bộ thông tin subscriptions vào list 'playSubs'
            subscriptionViewModel.allSubscriptionsLiveData.observe(activity, Observer {
                if (it == null) {
                    return@Observer
                }
                playSubs = it
                for(sub in it) {
                    FL.d(TAG, "AAA playsub: " + sub.sku)
                }
            })

        }

        if (METContext.isEnabledOnboarding()) {
            pipaViewModel = ViewModelProvider(this).get(PipaViewModel::class.java)
            pipaViewModel.livePaywallAction.observe(viewLifecycleOwner) {
                if (it == null) {
                    return@observe
                }
                // Every non-null action is stored; only type 5 also replaces the offer parameters
                // that showOffers reads.
                latestPipaAction = it
                if (it.actionType == 5) {
                    FL.d(TAG, "AAA set mHasRemoteAccess and mOfferParameters")
                    mOfferParameters = it.pipaActionParameters as RawOfferParameters
                }
            }
        }
    }

    /**
     * With the Pipa paywall feature off, the callback runs at once. Otherwise the callback runs
     * only through executeRule, which needs an account and a cached location; if either is
     * missing, it never runs.
     */
    private fun requestPipaPlan(callback: RuleExecuteCallback?) {
        if (!Const.FeatureConfig.ENABLE_PIPA_PAYWALL) {
            callback?.onCompleted()
            return
        }
        val sku  = ""
        // The earlier request's observer goes, so each request runs its own callback only.
        liveRule?.removeObservers(viewLifecycleOwner)
        liveRule = subsRepository.fetchRule(sku)
        liveRule?.observe(viewLifecycleOwner) { ruleResponseData: RuleResponse? ->
            if (ruleResponseData == null) return@observe
            FL.d(TAG, "fetchExperiencePlan() onChanged ruleResponseData")
            // The allowed list handed to executeRule contains a single entry, "subs-manage".
            val valids = ArrayList<String>()
            valids.add("subs-manage")

            val account = mCurrentAccount
            if (account != null) {
                val location = subsRepository.cachedLocation.value
                if (location != null) {
                    pipaViewModel.executeRule(
                        location,
                        ruleResponseData,
                        account,
                        accountManager,
                        0L, "",
                        valids,
                        callback)
                }
            }
        }
    }

    // Kieu kiem tra subscription, xem subscription nao con han se mo man hinh "Manage Subscription"
    private fun getFirstActiveSubs(playSubs: List<PlaySubscription>):PlaySubscription? {
        for (sub in playSubs) {
            if (PipaClientV2.now() < (sub.activeUntilMillisec ?: 0L)) {
                return sub
            }
        }

        return null
    }

    /**
     * Glide clears its memory cache on the calling thread and its disk cache on a background
     * thread, because the library requires disk clearing off the main thread.
     */
    private fun deleteCache(context: Context?) {
        if (context == null) {
            return
        }
        Glide.get(requireContext()).clearMemory()
        val t = Thread {
            Glide.get(context).clearDiskCache()
        }
        t.start()
    }

    /**
     * Runs two passes: the first logs a page view unless the item is one of the excluded ids, and
     * the second performs the item's action. An id with no branch still logs a page view but does
     * nothing else.
     */
    override fun onItemClick(item: AccountManagementItem) {
        val activity = activity ?: return

        // Page view is not logged for these items
        when (item.id) {
            AccountManagementItem.DELETE_ACCOUNT, AccountManagementItem.LOGOUT,
            AccountManagementItem.MIS_TERMS_OF_SERVICE, AccountManagementItem.PRIVACY_POLICY,
            AccountManagementItem.COPYRIGHT_POLICY, AccountManagementItem.NOTIFICATION_SETTINGS -> {
                // do nothing
            }
            else -> logPageViewEvent()
        }

        when (item.id) {
            AccountManagementItem.CHANGE_PASSWORD -> {
                // Change password
                (activity as? HomeActivity)?.openChangePasswordScreen("")
            }
            AccountManagementItem.NOTIFICATION_SETTINGS -> {
                // Push notification
                Utils.createOrOpenNotificationSetting(activity)
            }
            AccountManagementItem.LOGOUT -> {
                // Log out
                ConfirmDialog.newInstance("", getString(R.string.logout_confirm), CONFIRM_DIALOG_REQUEST_KEY_LOG_OUT).show(activity.supportFragmentManager, "confirm")
            }
            AccountManagementItem.DELETE_ACCOUNT -> {
                // Delete account
                if (couldDeleteAccount) {
                    // show dialog confirm message
                    displayDeleteAccountDialog()
                } else {
                    val messageDialog = MessageDialog.newInstance(getString(R.string.delete_account_unsuccessful_message))
                    messageDialog.show(requireActivity().supportFragmentManager, "warning")
                }
            }
            AccountManagementItem.ABOUT -> {
                (activity as? HomeActivity)?.openSettingPageFragment(877657L, "À propos de nous")
            }
            AccountManagementItem.CONTACT -> {
                (activity as? HomeActivity)?.openSettingPageFragment(3383L, "Nous contacter")
            }
            AccountManagementItem.MIS_TERMS_OF_SERVICE -> {
                // Terms of services
                (activity as? HomeActivity)?.openSettingPageFragment(890738L, "Conditions d’utilisation")
            }
            AccountManagementItem.PRIVACY_POLICY -> {
                // Privacy policy
                WebViewActivity.startActivity(activity, getString(R.string.privacyUrl), "", getString(R.string.privacy_policy_title))
            }
            AccountManagementItem.COPYRIGHT_POLICY -> {
                // Copyright policy
                (activity as? HomeActivity)?.openSettingPageFragment(858113L, "Politique de copyright et notification de violation")
            }
            AccountManagementItem.AUTO_PLAY -> {
                // move to separate page
                openAccountManagement(activity, TYPE_AUTOPLAY)
            }
            AccountManagementItem.SAVED_ARTICLES -> {
                myEvent.trackEvent("tab_bookmark")
                (activity as? HomeActivity)?.openBookmarkScreen()
            }
            AccountManagementItem.REPORT_BUG -> {
                myEvent.trackEvent("feature_report_bug")
                (activity as? HomeActivity)?.openReportBugPage()
            }
            AccountManagementItem.HELP_CENTER -> {
                myEvent.trackEvent("feature_help_center")
                openHelpWebUrl("https://www.news.example/nous-contacter")
            }
            AccountManagementItem.DELETE_CACHE -> {
                myEvent.trackEvent("feature_delete_cache")
                ConfirmDialog.newInstance("", getString(R.string.delete_cache_confirm), CONFIRM_DIALOG_REQUEST_KEY_DELETE_CACHE).show(activity.supportFragmentManager, "confirm")
            }
            AccountManagementItem.MANAGE_NEWSLETTERS -> {
                (activity as? HomeActivity)?.openAccountManageNewsLetterFragment()
            }
            AccountManagementItem.MANAGE_MY_SUBSCRIPTION -> {
                // Manage my subscription
                myEvent.trackEvent("subscription_manage")
                manageSubscription()
            }
            AccountManagementItem.DIGITAL_SUBSCRIPTION -> {
                // Manage app subscription
                myEvent.trackEvent("subscription_manage")
                manageSubscription()
            }
            AccountManagementItem.LEGAL -> {
                // move to separate page
                openAccountManagement(activity, TYPE_LEGAL)
            }
            AccountManagementItem.ACKNOWLEDGEMENTS -> {
                // move to separate page
                openAccountManagement(activity, TYPE_ACKNOWLEDGEMENTS)
            }
            AccountManagementItem.RGDP_MANAGE_COOKIE -> {
                openAccountManagement(activity, TYPE_MANAGE_COOKIE)
            }
            AccountManagementItem.HISTORY -> {
                myEvent.trackEvent("tab_history")
                (activity as? HomeActivity)?.openHistoryScreen()
            }
            AccountManagementItem.MAGAZINE -> {
                myEvent.trackEvent("tab_magazine")
                openMagazine(getActivity());

            }

            AccountManagementItem.DONATE -> {
                myEvent.trackEvent("donation_start")
                // the norm amount when tap on button Donate
                val skuId = "google.met.fr.donation.10"
                // Donation uses a fixed product id; billingViewModel exists only when donation is
                // enabled, which initSubscriptionModels checks.
                billingViewModel.makeDonate(activity, skuId)
            }
            AccountManagementItem.DEVELOPER_OPTIONS -> {
                (activity as? HomeActivity)?.openDeveloperOptions()
            }
            AccountManagementItem.ET_TEXT -> {
                WebViewActivity.startActivity(activity, "file:///android_asset/et_text.html", "", "ET Text")
            }
            AccountManagementItem.REJECT_CCP -> {
                // rejectCcpLink
                val url = getString(R.string.RejectCCPURL);
                // Opens the link with an empty header Bundle; unlike openHelpWebUrl, it never adds
                // an auth header.
                openExternalWebUrl(url)
            }
            else -> {

            }
        }
    }

    /**
     * The adapter passes the currently selected index, which the dialog preselects.
     */
    override fun onAutoPlayItemClick(checkedPosition: Int) {
        createFeedDialogWithRadioButtonGroup(checkedPosition)
    }

    /**
     * On the first successful send, mSentVerifyEmail is set; if sending fails, it stays false, so
     * the next tap tries again. Each tap here attaches a new observer to the LiveData the call
     * returns.
     */
    override fun onVerifyEmailButtonClick() {
        if (mSentVerifyEmail) {
            // check for verify status
            onCheckForVerifyStatus(mCurrentAccount)
            val msg = getString(R.string.checking_verified_status)
            showSuccessSnackbar(msg)
        } else {
            accountViewModel.sendVerifyEmail().observe(viewLifecycleOwner) {
                if (it == null) return@observe
                if (it.isOK()) {
                    val msg = getString(R.string.sent_verify_email_notify)
                    showSuccessSnackbar(msg)
                    mSentVerifyEmail = true
                } else {
                    showErrorSnackbar()
                }
            }
        }
    }

    private fun openExternalWebUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        val headers = Bundle()
        intent.putExtra(Browser.EXTRA_HEADERS, headers)
        startActivity(intent)
    }

    /**
     * The position is the index the dialog preselects; it must be 0 to 2 to match themeValues.
     */
    override fun onDarkModeItemClick(positionSelected: Int) {
        createAlertDialogWithRadioButtonGroup(positionSelected)
    }

    override fun onEditNameClick() {
        (activity as? HomeActivity)?.openEditUserNameFragment()
    }

    /**
     * Shows the password dialog only while developer options are off; the result arrives in
     * onAskPasswordDialogPositiveClick.
     */
    override fun enableDeveloperOptions() {
        if (!isDeveloperOptionsEnabled) {
            askPasswordDialog = AskPasswordDialog(this)
            askPasswordDialog?.let {
                // The dialog cannot be dismissed when the user taps outside the dialog's bounds.
                it.setCancelable(false);
                it.show(getParentFragmentManager(), "AskPasswordDialogFragment")
            }
        }
    }

    /**
     * Public entry point that checks verification status for the stored account; it does nothing
     * before an account is known.
     */
    fun checkForVerifyStatus() {
        mCurrentAccount?.let {
            onCheckForVerifyStatus(it)
        }
    }

    /**
     * A null account is skipped; the check itself runs in AccountViewModel, whose account LiveData
     * then updates the list.
     */
    private fun onCheckForVerifyStatus(accountEntity: AccountEntity?) {
        if (accountEntity != null) {
            accountViewModel.checkVerifyStatus(accountEntity)
        }
    }

    /**
     * Anchored to the activity's navigation view so the snackbar appears above it; returns early
     * when detached.
     */
    private fun showSuccessSnackbar(msg: String) {
        val activity = activity ?: return
        Snackbar.make(rootView, msg, Snackbar.LENGTH_LONG)
                .setAnchorView(activity.findViewById(R.id.navigation))
                .show()
    }

    private fun showErrorSnackbar() {
        val activity = activity ?: return
        Snackbar.make(rootView, R.string.sent_verify_email_error, Snackbar.LENGTH_LONG)
                .setBackgroundTint(ResourcesCompat.getColor(activity.resources, R.color.highlight_red, null))
                .setAnchorView(activity.findViewById(R.id.navigation))
                .show()
    }

    /**
     * Maps the dialog index to a playback value one higher: tapping index 1, the second entry,
     * stores 2. The adapter is refreshed so the row shows the new setting, and the dialog closes
     * itself through the stored reference.
     */
    private fun createFeedDialogWithRadioButtonGroup(selectedPosition: Int) {
        val feedDialogBuilder: AlertDialog.Builder = MaterialAlertDialogBuilder(requireActivity(), R.style.AlertDialogStyle)
        feedDialogBuilder.setTitle(resources.getString(R.string.feed))
        val singleChoiceItems = arrayOf<CharSequence>(
            getString(R.string.off),
            getString(R.string.wifi_only),
            getString(R.string.always_on)
        )
        feedDialogBuilder.setSingleChoiceItems(singleChoiceItems, selectedPosition) { dialog, item ->
            when (item) {
                0 -> videoListConfig.setPlaybackInFeedVideo(1)
                1 -> videoListConfig.setPlaybackInFeedVideo(2)
                2 -> videoListConfig.setPlaybackInFeedVideo(3)
            }
            accountManagementAdapter.notifyDataSetChanged()
            if (feedDialog != null) {
                feedDialog!!.dismiss()
            }
        }
        feedDialogBuilder.setNegativeButton(android.R.string.cancel) { dialog, id -> dialog.dismiss() }
        feedDialog = feedDialogBuilder.create()
        if (feedDialog != null) {
            feedDialog!!.show()
        }
    }

    /**
     * Applies the chosen night mode immediately and persists it in SharedPrefs. On Q and later the
     * third entry follows the system; below Q it follows battery saver, keeping the label and the
     * mode in step.
     */
    private fun createAlertDialogWithRadioButtonGroup(selectedPosition: Int) {
        val themeDialogBuilder: AlertDialog.Builder = MaterialAlertDialogBuilder(requireActivity(), R.style.AlertDialogStyle)
        themeDialogBuilder.setTitle(resources.getString(R.string.theme))
        themeValues[0] = getString(R.string.light)
        themeValues[1] = getString(R.string.dark)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            themeValues[2] = getString(R.string.system_default)
        } else {
            themeValues[2] = getString(R.string.battery_saver)
        }
        themeDialogBuilder.setSingleChoiceItems(themeValues, selectedPosition) { dialog, position ->
            when (position) {
                0 -> {
                    setNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    mPrefs.setTheme(AppCompatDelegate.MODE_NIGHT_NO)
                }
                1 -> {
                    setNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    mPrefs.setTheme(AppCompatDelegate.MODE_NIGHT_YES)
                }
                2 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    setNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                    mPrefs.setTheme(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                } else {
                    setNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)
                    mPrefs.setTheme(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)
                }
            }
            accountManagementAdapter.notifyDataSetChanged()
            if (themeDialog != null) {
                themeDialog!!.dismiss()
            }
        }
        themeDialogBuilder.setNegativeButton(android.R.string.cancel) { dialog, id -> dialog.dismiss() }
        themeDialog = themeDialogBuilder.create()
        if (themeDialog != null) {
            themeDialog!!.show()
        }
    }

    /**
     * Refreshes product details on every call, but attaches the purchase and consume observers
     * only once. A purchased-and-acknowledged donation is consumed, and each consumed emission
     * tracks completion and shows the thank-you dialog.
     */
    fun checkDonateStatus() {
        val skuInappIds = ArrayList<String>()
        skuInappIds.add("google.met.fr.donation.10")
        // update data
        billingViewModel.queryInAppProductDetails(skuInappIds)

        if (mObservedDonateStatus) {
            return
        }

        // inapp can mua hang
        billingClientLifecycle.getPurchaseStatus("google.met.fr.donation.10").observe(viewLifecycleOwner) {
            FL.d(TAG, "AAAAAAAAAAA donation purchase status: $it")
            if (it == BillingClientLifecycle.SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED) {
                billingViewModel.consumeInappPurchase("google.met.fr.donation.10")
            }
        }

        // After consuming
        // hiển thị msg cảm ơn donation cho user
        val data = billingClientLifecycle.observeConsumedPurchases()
        data.observe(viewLifecycleOwner) {
            // report
            myEvent.trackEvent("donation_complete")
            MParticleTracker.logDonationGivenEvent()

            FL.d(TAG, "AAAAAAAAAAA donation purchase consumed: $it")
            showThankYouDialog()
        }
        // Set only after both observers are attached, so a repeat call skips straight to the
        // product query.
        mObservedDonateStatus = true

    }

    private fun showThankYouDialog() {
        val dialog = MaterialAlertDialogBuilder(requireActivity(), R.style.AlertDialogStyle)
                .setTitle(R.string.donate_title_thank)
                .setPositiveButton(android.R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                }
                .create()

        dialog.show()
    }

    /**
     * Needs subscriptionViewModel, which exists only when subscription is enabled.
     */
    fun checkSubscriptionStatus() {
        subscriptionViewModel.getSubscriptionData(false)
    }

    /**
     * The dialog's answer arrives through the CONFIRM_DIALOG_REQUEST_KEY_DELETE_USER listener in
     * onCreate.
     */
    private fun displayDeleteAccountDialog() {
        val activity = activity ?: return
        ConfirmDialog.newInstance(getString(R.string.delete_account_dialog_title)
                , getString(R.string.delete_account_confirm_message)
                , CONFIRM_DIALOG_REQUEST_KEY_DELETE_USER).show(activity.supportFragmentManager, "confirm")
    }

    /**
     * An exact match with the expected value turns developer options on through the ViewModel,
     * whose observer then rebuilds the list; any other input only shows a toast.
     */
    override fun onAskPasswordDialogPositiveClick(enterPassword: String) {
        if (enterPassword == "<developer_options_password>") {
            developerOptionsViewModel.setEnableDeveloperOptions(true)
            Toast.makeText(requireContext(), R.string.developer_options_enabled, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(requireContext(), R.string.wrong_password, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns fixed attributes for this screen: empty or null fields plus "customer_portal" in
     * three positions.
     */
    override fun getCurrentPageAttributes(): PageTrackingAttributes {
        return PageTrackingAttributes(
            0L,
            "",
            "",
            "",
            "",
            null,
            "",
            "",
            "",
            "",
            "customer_portal",
            null,
            "customer_portal",
            "customer_portal",
        )
    }

    /**
     * Each event measures the time since the previous event, or since view creation for the first
     * one, and divides it by 1000 with integer truncation. Example: view at 10 000 ms and first
     * tap at 25 000 ms log 15 s; a second tap at 40 000 ms moves start to 25 000 and logs 15 s
     * again.
     */
    fun logPageViewEvent() {
        if (mStartReadingTime < mEndReadingTime) {
            mStartReadingTime = mEndReadingTime
        }
        mEndReadingTime = SystemClock.elapsedRealtime()
        trackingRepository.logPageViewEvent(
            -1L,
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "customer_portal",
            (mEndReadingTime - mStartReadingTime) / 1000,
            -1,
            false,
            "customer_portal",
            "customer_portal",
            null,
            null,
            ""
        )
    }
}

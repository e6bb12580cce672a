/*
 * Builds the user settings screen. It binds one click listener to each row, restores the theme and
 * in-feed autoplay choices from shared preferences into labels and dialog positions, and shows
 * account details from the activity-scoped AccountViewModel. Row taps go through that single
 * OnClickListener to host-activity navigation, single-choice dialogs, a consent preference center,
 * cache clearing or a donation purchase. Clearing the cache and logging out first go through
 * ConfirmDialog, whose answers come back by fragment result keys registered in onCreate. Region
 * changes update the help URL that is read at click time, and onStop logs a page view with the
 * seconds since the view was created.
 */
package com.lorlevex.news.features.setting

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.View.OnClickListener
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.switchmaterial.SwitchMaterial
import com.onetrust.otpublishers.headless.Public.OTCallback
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.onetrust.otpublishers.headless.Public.Response.OTResponse
import com.lorlevex.R
import com.lorlevex.news.METContext
import com.lorlevex.news.SharedPrefs
import com.lorlevex.news.billing.BillingClientLifecycle
import com.lorlevex.news.billing.BillingViewModel
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.dialog.ConfirmDialog
import com.lorlevex.news.features.account.AccountManagementFragment
import com.lorlevex.news.features.account.AccountViewModel
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.features.region.RegionViewModel
import com.lorlevex.news.features.video.VideoListConfig
import com.lorlevex.news.filelogger.FL
import com.lorlevex.news.tracking.MParticleTracker
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.utils.Utils

/**
 * Implements PageTracker so the tracking layer can read this screen's attributes. The page name
 * User Setting is used both there and in the page view logged from onStop.
 */
class HomeSettingsFragment : Fragment(R.layout.fragment_home_settings),
    PageTracker {

    private lateinit var mPrefs: SharedPrefs
    /**
     * Elapsed-realtime timestamp taken in onViewCreated. onStop subtracts it to get how long the
     * screen was shown.
     */
    private var mStartReadingTime: Long = 0
    /**
     * Held so the item-click handler can dismiss the dialog it belongs to. It is replaced each
     * time the dialog is opened.
     */
    private var feedDialog: AlertDialog? = null
    private var themeDialog: AlertDialog? = null
    /**
     * Labels showing the current choice. They are bound in onViewCreated and updated by
     * setAutoPlay, setDarkModeString and the two dialogs.
     */
    private lateinit var autoPlayString: TextView
    private lateinit var darkModeString: TextView

    private lateinit var accountViewModel: AccountViewModel
    /**
     * Index of the theme dialog items: 0 is light, 1 is dark, and 2 is system default or battery
     * saver. It is kept in step with the stored theme and passed as the preselected item.
     */
    private var themePositionSelected = 0
    /**
     * Index 0..2 of the autoplay dialog, which maps to stored playback values 1..3.
     */
    private var feedPositionSelected = 0
    /**
     * Filled with localized labels each time the theme dialog opens, so the third label matches
     * the running API level.
     */
    private val themeValues = arrayOfNulls<CharSequence>(3)
    lateinit var videoListConfig: VideoListConfig
    /**
     * Guards checkDonateStatus so its LiveData observers are added only on the first call.
     */
    private var mObservedDonateStatus = false
    /**
     * Default help address. The region observer in onViewCreated replaces it, and the help row
     * reads it when tapped.
     */
    private var helpUrl = "https://www.epochtimes.fr/nous-contacter"
    lateinit var billingClientLifecycle: BillingClientLifecycle
    private lateinit var billingViewModel: BillingViewModel

    /**
     * Shared by every settings row, with the view id choosing the action. Rows that navigate cast
     * the host to HomeActivity and do nothing if the host is another activity.
     */
    private val clickListener = OnClickListener { v ->
        val hostActivity = requireActivity()
        when (v.id) {
            R.id.tv_about -> {
                if (hostActivity is HomeActivity) {
                    hostActivity.openSettingPageFragment(877657, "À propos de nous")
                }
            }
            R.id.tv_legal -> (requireActivity() as? HomeActivity)?.openAccountManagement(
                AccountManagementFragment.TYPE_LEGAL
            )
            R.id.tv_report_bug -> {
                if (hostActivity is HomeActivity) {
                    hostActivity.openReportBugPage()
                }
            }
            // Asks for confirmation first. The answer comes back through the delete-cache result
            // listener registered in onCreate, which runs deleteCache only on the positive button.
            R.id.tv_delete_cache -> ConfirmDialog.newInstance(
                "",
                getString(R.string.delete_cache_confirm),
                "HomeSettingsFragment_REQUEST_KEY_DELETE_CACHE"
            ).show(requireActivity().supportFragmentManager, "ConfirmDialog")
            R.id.tv_notification_settings -> Utils.createOrOpenNotificationSetting(requireActivity())
            R.id.tv_help_center -> openHelpWebUrl(helpUrl)
            R.id.manage_newsletters -> (requireActivity() as? HomeActivity)?.openAccountManageNewsLetterFragment()
            // Passes the current index so the dialog opens with the saved option checked.
            R.id.auto_play -> createFeedDialogWithRadioButtonGroup(feedPositionSelected)
            R.id.dark_mode -> createAlertDialogWithRadioButtonGroup(themePositionSelected)
            R.id.tv_one_trust_privacy -> {
                // A new SDK instance is created and started on each tap. The preference center is
                // shown only from the success callback, once start-up has finished.
                val otPublishersHeadlessSDK = OTPublishersHeadlessSDK(requireActivity())
                otPublishersHeadlessSDK.startSDK(
                    "cdn.cookielaw.org",
                    "ONETRUST_DOMAIN_ID_PLACEHOLDER",
                    "en",
                    null,
                    object :
                        OTCallback {
                        override fun onSuccess(otSuccessResponse: OTResponse) {
                            // The callback can arrive after the fragment has been detached, so a
                            // null activity ends it without showing anything.
                            val hostActivity = this@HomeSettingsFragment.activity ?: return
                            otPublishersHeadlessSDK.showPreferenceCenterUI(hostActivity)
                        }

                        override fun onFailure(otErrorResponse: OTResponse) {
                            // Failures are only logged, and the user sees nothing.
                            Log.i(TAG, otErrorResponse.toString())
                        }
                    }
                )
            }
            R.id.tv_manage_cookie_gdpr -> (requireActivity() as? HomeActivity)?.openAccountManagement(
                AccountManagementFragment.TYPE_MANAGE_COOKIE
            )
            // Starts the purchase flow for the fixed donation product id, then requests
            // consumption of that same id.
            R.id.tv_donate -> {
                billingViewModel.makeDonate(requireActivity(), "google.met.fr.donation.10")
                billingViewModel.consumeInappPurchase("google.met.fr.donation.10")
            }
        }
    }

    /**
     * Opens the help page in a browser, passing the auth token of a logged-in account as a header
     * only when the page is on the www.epochtimes.fr host.
     */
    private fun openHelpWebUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        val bundle = Bundle()
        val currentAccount = accountViewModel.accountManager.currentAccount
        if (currentAccount != null && currentAccount.loggedIn &&
            Uri.parse(url).host == "www.epochtimes.fr"
        ) {
            bundle.putString(
                "Authorization",
                "Bearer " + accountViewModel.accountManager.currentAccount?.authToken
            )
        }
        // Browsers that honour this extra send each bundle entry as a request header. The bundle
        // stays empty unless the current account is logged in and the page is on that host, so
        // otherwise the page opens with no Authorization header.
        intent.putExtra("com.android.browser.headers", bundle)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both confirm dialogs report back through these request keys, which must match the keys
        // passed to ConfirmDialog.newInstance. Any action value other than the positive-button one
        // is ignored.
        setFragmentResultListener("HomeSettingsFragment_REQUEST_KEY_DELETE_CACHE") { _, bundle ->
            if (bundle.getString("CONFIRM_DIALOG_ACTION_KEY") == "ACTION_POSITIVE_BUTTON_CLICK") {
                deleteCache()
            }
        }

        setFragmentResultListener(
            "HomeSettingsFragment_REQUEST_KEY_LOG_OUT"
        ) { _, bundle ->
            if (bundle.getString("CONFIRM_DIALOG_ACTION_KEY") == "ACTION_POSITIVE_BUTTON_CLICK") {
                (activity as? HomeActivity)?.logout()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        accountViewModel = ViewModelProvider(requireActivity())[AccountViewModel::class.java]
        mPrefs = ServiceLocator.getInstance(requireContext()).sharedPrefs
        // Measured from view creation, so the duration logged in onStop covers time since this
        // view was built.
        mStartReadingTime = SystemClock.elapsedRealtime()
        videoListConfig =
            ServiceLocator.getInstance(requireContext()).videoListConfig
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp)
        toolbar.setNavigationOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                parentFragmentManager.popBackStack()
            }
        })
        view.findViewById<TextView>(R.id.tv_about).setOnClickListener(clickListener)
        view.findViewById<TextView>(R.id.tv_report_bug).setOnClickListener(clickListener)
        view.findViewById<View>(R.id.tv_donate).setOnClickListener(clickListener)
        // Must run before checkDonateStatus, which uses both billing fields it sets.
        initBillingModel()
        view.findViewById<TextView>(R.id.tv_legal).setOnClickListener(clickListener)
        view.findViewById<TextView>(R.id.tv_help_center).setOnClickListener(clickListener)
        view.findViewById<View>(R.id.tv_delete_cache).setOnClickListener(clickListener)
        view.findViewById<View>(R.id.tv_one_trust_privacy).setOnClickListener(clickListener)
        view.findViewById<View>(R.id.manage_newsletters).setOnClickListener(clickListener)
        val switchButton = view.findViewById<SwitchMaterial>(R.id.switch_button)
        // The switch starts from the stored value and writes each change straight back, with no
        // confirm step.
        switchButton.isChecked = mPrefs.playWhenScreenOff
        switchButton.setOnCheckedChangeListener { _, isChecked ->
            mPrefs.playWhenScreenOff = isChecked
        }
        view.findViewById<View>(R.id.auto_play).setOnClickListener(clickListener)
        view.findViewById<View>(R.id.dark_mode).setOnClickListener(clickListener)
        autoPlayString = view.findViewById(R.id.auto_play_string)
        darkModeString = view.findViewById(R.id.dark_mode_string)
        setAutoPlay()
        setDarkModeString()
        view.findViewById<View>(R.id.tv_notification_settings)
            .setOnClickListener(clickListener)
        // The observed region id picks the help page. One region id gets its own help site, and
        // every other value falls back to the default page.
        ViewModelProvider(requireActivity())[RegionViewModel::class.java].liveRegionId.observe(
            viewLifecycleOwner
        ) { id ->
            helpUrl =
                if (id == "ca.lorlevex.com") {
                    "https://help.epochtimes.ca/hc/en-us"
                } else {
                    "https://www.epochtimes.fr/nous-contacter"
                }
        }
        // Mirrors the mapping in setDarkModeString. A stored mode outside these four leaves the
        // index at its previous value.
        val currentNightMode = mPrefs.theme
        when (currentNightMode) {
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY -> themePositionSelected = 2
            AppCompatDelegate.MODE_NIGHT_NO -> themePositionSelected = 0
            AppCompatDelegate.MODE_NIGHT_YES -> themePositionSelected = 1
        }

        val loginGroup = view.findViewById<Group>(R.id.login_group)
        val logoutButton = view.findViewById<TextView>(R.id.logout)
        val loginButton = view.findViewById<TextView>(R.id.login)
        val versionTextView = view.findViewById<TextView>(R.id.app_version)
        val userNameGroup = view.findViewById<Group>(R.id.user_name_group)
        val userName = view.findViewById<TextView>(R.id.user_name)
        val mail = view.findViewById<TextView>(R.id.mail)
        val edit = view.findViewById<TextView>(R.id.edit)
        versionTextView.text = getString(R.string.app_version) + " 2.0.1"
        // The observer is bound to the view lifecycle, so it is removed when the view is
        // destroyed. The context check returns early before getString would throw.
        accountViewModel.liveCurrentAccount.observe(viewLifecycleOwner) { userInfo ->
            if (userInfo == null) {
                return@observe
            }
            if (context == null) {
                return@observe
            }
            // For a logged-in user, null names become empty strings before formatting, so the
            // greeting never shows null. Click listeners are set again on each emission, replacing
            // the previous ones.
            if (userInfo.loggedIn) {
                val firstName = userInfo.firstName ?: ""
                val lastName = userInfo.lastName ?: ""
                userName.text = String.format(getString(R.string.hi_user_name), firstName, lastName)
                mail.text = userInfo.email
                loginGroup.visibility = View.GONE
                userNameGroup.visibility = View.VISIBLE
                logoutButton.visibility = View.VISIBLE
                edit.setOnClickListener {
                    (activity as? HomeActivity)?.openEditUserNameFragment()
                }
                logoutButton.setOnClickListener {
                    ConfirmDialog.newInstance(
                        "",
                        getString(R.string.logout_confirm),
                        "HomeSettingsFragment_REQUEST_KEY_LOG_OUT"
                    ).show(requireActivity().supportFragmentManager, "confirm")
                }
            } else {
                loginGroup.visibility = View.VISIBLE
                userNameGroup.visibility = View.GONE
                logoutButton.visibility = View.GONE
                loginButton.setOnClickListener {
                    (activity as? HomeActivity)?.openLoginPage()
                }
            }
            // Applied after either branch, so when login and registration are disabled the login
            // button is hidden even for a logged-out user.
            if (!METContext.enableLoginAndRegister()) {
                loginButton.visibility = View.GONE
            }
        }

        val tvManageCookieGDPR = view.findViewById<TextView>(R.id.tv_manage_cookie_gdpr)
        // The GDPR cookie row and its divider line are shown, and the row made clickable, only
        // when METContext.isFrET() is true.
        if (METContext.isFrET()) {
            tvManageCookieGDPR.visibility = View.VISIBLE
            view.findViewById<View>(R.id.tv_manage_cookie_gdpr_line).visibility = View.VISIBLE
            tvManageCookieGDPR.setOnClickListener(clickListener)
        } else {
            tvManageCookieGDPR.visibility = View.GONE
            view.findViewById<View>(R.id.tv_manage_cookie_gdpr_line).visibility =
                View.GONE
        }
        // Only hides the newsletter row; the click listener set earlier stays attached.
        if (METContext.isDisabledNewsletter()) {
            view.findViewById<View>(R.id.manage_newsletters).visibility = View.GONE
        }
    }

    /**
     * Maps the stored in-feed playback value to a dialog index and label: 1 gives index 0 (Off), 2
     * gives index 1 (Wi-Fi only), and 3 gives index 2 (Always on). Any other value leaves both the
     * label and the index untouched.
     */
    private fun setAutoPlay() {
        when (mPrefs.playbackInFeedVideo) {
            1 -> {
                feedPositionSelected = 0
                autoPlayString.text = getString(R.string.off)
            }
            2 -> {
                feedPositionSelected = 1
                autoPlayString.text = getString(R.string.wifi_only)
            }
            3 -> {
                feedPositionSelected = 2
                autoPlayString.text = getString(R.string.always_on)
            }
        }
    }

    /**
     * Sets both the label and the dialog index from the stored theme. For follow-system and
     * auto-battery, the label depends on the running API level: at Q and above it reads system
     * default, below it reads battery saver. This matches the third option of the theme dialog.
     */
    private fun setDarkModeString() {
        val currentNightMode = mPrefs.theme
        when (currentNightMode) {
            AppCompatDelegate.MODE_NIGHT_NO -> {
                themePositionSelected = 0
                darkModeString.text = getString(R.string.light)
            }
            AppCompatDelegate.MODE_NIGHT_YES -> {
                darkModeString.text = getString(R.string.dark)
                themePositionSelected = 1
            }
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY -> {
                darkModeString.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ) {
                    getString(R.string.system_default)
                } else {
                    getString(R.string.battery_saver)
                }
                themePositionSelected = 2
            }
        }
    }

    /**
     * Applies the mode app-wide. AppCompat recreates started activities when the effective night
     * mode changes.
     */
    private fun setNightMode(mode: Int) {
        AppCompatDelegate.setDefaultNightMode(mode)
    }

    @SuppressLint("SetTextI18n")
    private fun deleteCache() {
        // Glide's memory cache is cleared here on the main thread. Clearing the disk cache must
        // happen off the main thread, so it is handed to the AsyncTask.
        Glide.get(requireContext()).clearMemory()
        DeleteGlideCache(requireContext()).execute()
    }

    /**
     * Item index 0..2 is saved through videoListConfig as playback value index plus one, so
     * choosing Wi-Fi only (index 1) stores 2. The label is set from the chosen option directly
     * rather than reread from preferences, and choosing an item closes the dialog at once.
     */
    private fun createFeedDialogWithRadioButtonGroup(selectedPosition: Int) {
        val builder = MaterialAlertDialogBuilder(requireActivity(), R.style.AlertDialogStyle)
        builder.setTitle(resources.getString(R.string.feed))
        val autoPlayOnFeedOptions = arrayOf<CharSequence>(
            getString(R.string.off),
            getString(R.string.wifi_only),
            getString(R.string.always_on)
        )
        builder.setSingleChoiceItems(
            autoPlayOnFeedOptions, selectedPosition
        ) { _: DialogInterface?, which: Int ->
            when (which) {
                0 -> videoListConfig.setPlaybackInFeedVideo(1)
                1 -> videoListConfig.setPlaybackInFeedVideo(2)
                2 -> videoListConfig.setPlaybackInFeedVideo(3)
            }
            feedPositionSelected = which
            autoPlayString.text = autoPlayOnFeedOptions[which]
            // feedDialog is assigned after create() below, so by the time an item can be tapped it
            // refers to this dialog.
            feedDialog?.dismiss()
        }.setNegativeButton(android.R.string.cancel) { dialog: DialogInterface, _ -> dialog.dismiss() }

        feedDialog = builder.create()
        feedDialog?.show()
    }

    /**
     * Choosing an item applies the night mode immediately and stores it in preferences. For
     * example, index 2 stores MODE_NIGHT_FOLLOW_SYSTEM on API 29 and MODE_NIGHT_AUTO_BATTERY on
     * API 28; setDarkModeString maps either one back to index 2.
     */
    private fun createAlertDialogWithRadioButtonGroup(selectedPosition: Int) {
        val builder = MaterialAlertDialogBuilder(requireActivity(), R.style.AlertDialogStyle)
        builder.setTitle(resources.getString(R.string.theme))
        themeValues[0] = getString(R.string.light)
        themeValues[1] = getString(R.string.dark)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            themeValues[2] = getString(R.string.system_default)
        } else {
            themeValues[2] = getString(R.string.battery_saver)
        }
        builder.setSingleChoiceItems(
            themeValues, selectedPosition
        ) { _: DialogInterface?, which: Int ->
            when (which) {
                0 -> {
                    setNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    mPrefs.theme = AppCompatDelegate.MODE_NIGHT_NO
                }
                1 -> {
                    setNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    mPrefs.theme = AppCompatDelegate.MODE_NIGHT_YES
                }
                2 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    setNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                    mPrefs.theme = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                } else {
                    setNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)
                    mPrefs.theme = AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
                }
            }
            themePositionSelected = which
            darkModeString.text = themeValues[which]
            themeDialog?.dismiss()
        }.setNegativeButton(android.R.string.cancel) { dialog: DialogInterface, _ -> dialog.dismiss() }

        themeDialog = builder.create()
        themeDialog?.show()
    }

    /**
     * PageTracker implementation
     */
    override fun getCurrentPageAttributes(): PageTrackingAttributes =
        PageTrackingAttributes(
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
            "User Setting",
            null,
            "User Setting",
            "page",
            null
        )

    /**
     * Logs a page view each time the fragment stops. The duration is whole seconds by integer
     * division, so 95,400 ms since mStartReadingTime gives 95.
     */
    override fun onStop() {
        super.onStop()

        ServiceLocator.getInstance(requireActivity())
            .trackingRepository.logPageViewEvent(
                -1L,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "User Setting",
                (SystemClock.elapsedRealtime() - mStartReadingTime) / 1000,
                -1,
                false,
                "User Setting",
                "page",
                null,
                null,
                "",
                null,
            )
    }

    /**
     * Takes the Glide instance in the constructor, on the caller's thread, and clears only the
     * disk cache in doInBackground. It returns no result and has no completion callback.
     */
    @Deprecated("Deprecated in Java")
    class DeleteGlideCache(context: Context) : AsyncTask<Void, Void, Void>() {
        private val glide: Glide

        override fun doInBackground(vararg voids: Void): Void? {
            glide.clearDiskCache()
            return null
        }

        init {
            glide = Glide.get(context)
        }
    }


    /**
     * The billing view model is scoped to this fragment, while billingClientLifecycle comes from
     * the shared ServiceLocator.
     */
    private fun initBillingModel() {
        billingViewModel =
            ViewModelProvider(this)[BillingViewModel::class.java]

        billingClientLifecycle =
            ServiceLocator.getInstance(requireContext()).billingClientLifecycle
    }

    /**
     * Requests product details for the donation id on every call, but attaches the two LiveData
     * observers only once. A purchase whose state is purchased and acknowledged is consumed. Each
     * emission of consumed purchases logs the donation event and shows the thank-you dialog.
     */
    fun checkDonateStatus() {
        val skusList = ArrayList<String>()
        skusList.add("google.met.fr.donation.10")
        billingViewModel.queryInAppProductDetails(skusList)
        // Later calls stop here, after the product query, so the observers are not added a second
        // time.
        if (mObservedDonateStatus) return

        billingClientLifecycle.getPurchaseStatus("google.met.fr.donation.10")
            .observe(viewLifecycleOwner) { status ->
                FL.d(
                    "AccountManagementFrag",
                    " donation purchase status: $status"
                )
                if (status === BillingClientLifecycle.SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED) {
                    billingViewModel.consumeInappPurchase("google.met.fr.donation.10")
                }
            }
        billingClientLifecycle
            .observeConsumedPurchases().observe(viewLifecycleOwner) { consumedPurchases: List<String> ->
                MParticleTracker.logDonationGivenEvent()
                FL.d(
                    "AccountManagementFrag",
                    " donation purchase consumed: $consumedPurchases"
                )
                showThankYouDialog()
            }
        mObservedDonateStatus = true
    }


    /**
     * A title-only dialog whose OK button just dismisses it.
     */
    private fun showThankYouDialog() {
        val dialog = MaterialAlertDialogBuilder(requireActivity(), R.style.AlertDialogStyle)
            .setTitle(R.string.donate_title_thank)
            .setPositiveButton(
                android.R.string.ok
            ) { dialog: DialogInterface?, _: Int -> dialog?.dismiss() }?.create()
        dialog?.show()
    }

    /**
     * TAG is the log tag for OneTrust start-up failures. newInstance passes no arguments, so the
     * fragment reads none on creation.
     */
    companion object {
        const val TAG = "HomeSettingsFragment"
        fun newInstance() = HomeSettingsFragment()
    }
}

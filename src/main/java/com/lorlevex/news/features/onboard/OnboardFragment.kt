/*
 * Runs the onboarding journey inside a child fragment container. Geolocation, account, rule
 * response, tag list and a callback are collected into PipaParams, and the rule runs once all of
 * them are set. The resulting paywall action and the onboard setting result then decide which
 * child page opens next (sign-up, offer or notification setting), or whether the fragment pops
 * itself. A back-stack listener keeps currentPage in step with the top child fragment and logs
 * one-time impression events. Child pages move the flow forward through liveResultCode or the
 * public open and close methods.
 */
package com.lorlevex.news.features.onboard

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.braze.ui.support.getQueryParameters
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.button.MaterialButton
import com.lorlevex.R
import com.lorlevex.news.Const
import com.lorlevex.news.MainApplication
import com.lorlevex.news.billing.BillingClientLifecycle
import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.account.AccountViewModel
import com.lorlevex.news.features.login.LoginFragment
import com.lorlevex.news.features.login.ResetPasswordFragment
import com.lorlevex.news.features.login.SignUpFragment
import com.lorlevex.news.features.region.RegionViewModel
import com.lorlevex.news.features.setting.SettingPageFragment
import com.lorlevex.news.filelogger.FL
import com.lorlevex.news.offer.FragmentNavigator
import com.lorlevex.news.pipa.PipaParams
import com.lorlevex.news.pipa.PipaViewModel
import com.lorlevex.news.pipa.RuleExecuteCallback
import com.lorlevex.news.pipa.json.RawOfferParameters
import com.lorlevex.news.pipa.json.RuleResponse
import com.lorlevex.news.pipa.server.GeoLocationResponse
import com.lorlevex.news.pipa.server.SubsRepository
import com.lorlevex.news.repository.AccountManager
import com.lorlevex.news.server.Result
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.tracking.PageTrackingAttributes
import kotlinx.coroutines.flow.update

/**
 * Hosts the onboarding flow: registration, subscription offer and notification setting pages.
 */
class OnboardFragment : Fragment(R.layout.fragment_onboard), PageTracker, FragmentNavigator {

    /**
     * EMPTY is the starting value and also the fallback whenever the top child fragment is not one
     * of the four tracked page types.
     */
    enum class Page {
        EMPTY,
        SUBS,
        REGISTRATION,
        LOGIN,
        NOTIFICATION
    }

    /**
     * Only the back-stack listener in onCreate assigns this, never the open methods, so it names
     * the new page only after a transaction commits and the listener has run.
     */
    var currentPage: Page = Page.EMPTY
    private lateinit var onboardViewModel: OnboardViewModel
    private lateinit var regionViewModel: RegionViewModel
    private lateinit var pipaViewModel: PipaViewModel
    private lateinit var progressBar: ProgressBar
    /**
     * Holds the latest onboardViewModel.uiState value; while it is still null, shouldOpenSubsPage
     * returns false.
     */
    private var uiState: UiState? = null
    /**
     * Set once in onViewCreated and true only when Google Play services report SUCCESS; the offer
     * page is never chosen without it.
     */
    private var isGooglePlayServicesAvailable = false
    /**
     * Filled by the AccountViewModel observer; while it is null, shouldOpenRegistrationPage is
     * false because the check needs an account that exists and is not logged in.
     */
    var currentAccount: AccountEntity? = null

    /**
     * Assigned from ServiceLocator in onViewCreated, like the next two fields; reading any of them
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var billingClientLifecycle: BillingClientLifecycle

    lateinit var subsRepository: SubsRepository

    lateinit var accountManager: AccountManager

    /**
     * Put into PipaParams by openOfferScreenOrGoToNextStep; once the rule finishes, it sets
     * isPipaExecutedFlow to true, which is the gate the uiState observer waits for before opening
     * the first page.
     */
    private val pipaCallback = RuleExecuteCallback {
        onboardViewModel.isPipaExecutedFlow.update { true }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With more than one child entry, back pops one page; with one or none, it finishes the
        // activity unless the journey is finished, and in that case the press is consumed without
        // any action.
        val onBackPressedCallback = object : OnBackPressedCallback(
            true
        ) {
            override fun handleOnBackPressed() {
                if (childFragmentManager.backStackEntryCount > 1) {
                    childFragmentManager.popBackStack()
                } else if (!onboardViewModel.isOnboardJourneyFinished) {
                    activity?.finish()
                }
            }
        }

        // Registering with this fragment as lifecycle owner limits the callback to the time the
        // fragment is at least started.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            onBackPressedCallback
        )

        // Runs after every child back-stack change and compares the old currentPage with the new
        // top fragment, so it knows which page was just left.
        childFragmentManager.addOnBackStackChangedListener {
            val currentFragment =
                childFragmentManager.findFragmentById(R.id.onboard_fragment_container_view)

            // When the offer page is left and subsPageOpenCount is exactly 1, "pay" is logged and
            // the early return skips the registration check. With any other count, no event is
            // logged and the general mapping below runs.
            if (currentPage == Page.SUBS) {
                if (currentFragment !is OnboardOfferFragment) {
                    if (onboardViewModel.subsPageOpenCount == 1) {
                        // Track page impression event "pay"
                        onboardViewModel.logPageImpressionEvent("pay")
                        currentPage = when (currentFragment) {
                            is SignUpFragment -> Page.REGISTRATION
                            is LoginFragment -> Page.LOGIN
                            is OnboardNotificationSettingFragment -> Page.NOTIFICATION
                            else -> Page.EMPTY
                        }
                        return@addOnBackStackChangedListener
                    }
                }
            }

            // Leaving sign-up with registrationPageOpenCount of 1 logs "register", then falls
            // through, because there is no early return here.
            if (currentPage == Page.REGISTRATION) {
                if (currentFragment !is SignUpFragment) {
                    if (onboardViewModel.registrationPageOpenCount == 1) {
                        // Track page impression event "register"
                        onboardViewModel.logPageImpressionEvent("register")
                    }
                }
            }

            currentPage = when (currentFragment) {
                is OnboardOfferFragment -> {
                    Page.SUBS
                }
                is SignUpFragment -> {
                    Page.REGISTRATION
                }
                is LoginFragment -> {
                    Page.LOGIN
                }
                is OnboardNotificationSettingFragment -> {
                    Page.NOTIFICATION
                }
                else -> {
                    Page.EMPTY
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Checked once per view creation; later changes in Play services are not picked up until
        // the view is created again.
        isGooglePlayServicesAvailable = GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(requireContext()) == ConnectionResult.SUCCESS

        val serviceLocator = ServiceLocator.getInstance(view.context)
        billingClientLifecycle = serviceLocator.billingClientLifecycle
        subsRepository = serviceLocator.subscriptionRepository
        accountManager = serviceLocator.accountManager

        progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        val tryAgain = view.findViewById<MaterialButton>(R.id.tryAgain)
        val networkError = view.findViewById<Group>(R.id.networkErrorGroup)

        // onboardViewModel and pipaViewModel are scoped to this fragment, while RegionViewModel
        // and AccountViewModel are scoped to the activity. fetchRegionAsync(null) starts the
        // geolocation fetch that reaches liveGeoLocation below.
        onboardViewModel = ViewModelProvider(this).get(OnboardViewModel::class.java)
        regionViewModel = ViewModelProvider(requireActivity()).get(RegionViewModel::class.java)
        regionViewModel.fetchRegionAsync(null)

        pipaViewModel = ViewModelProvider(this).get(PipaViewModel::class.java)
        // This must run after pipaViewModel is assigned, because it observes livePaywallAction on
        // it.
        initSubscriptionModels()

        // Hides the error group, shows the spinner and refetches the setting; the uiState observer
        // hides the spinner again once a non-loading result arrives.
        tryAgain.setOnClickListener {
            networkError.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
            onboardViewModel.fetchOnboardSetting()
        }

        // Fires on every pipaParams update but runs the rule only when all six fields are
        // non-null. For example, if geolocation arrives last, every earlier update returns early
        // and the geolocation update triggers executeRule. Any later update that leaves all six
        // fields set runs the rule again.
        pipaViewModel.livePipaParams.observe(viewLifecycleOwner) { pipaParams: PipaParams ->
            if (Const.FeatureConfig.ENABLE_PIPA_PAYWALL.not()) return@observe
            if (pipaParams.geoLocation == null ||
                pipaParams.ruleResponse == null ||
                pipaParams.account == null ||
                pipaParams.subscriptionManager == null ||
                pipaParams.tagList == null ||
                pipaParams.callback == null
            ) return@observe

            pipaViewModel.executeRule(
                pipaParams.geoLocation,
                pipaParams.ruleResponse,
                pipaParams.account,
                pipaParams.subscriptionManager,
                0L,
                "",
                pipaParams.tagList,
                pipaParams.callback,
            )
        }

        // A null geolocation is stored as well, which clears the field and stops the rule from
        // running until a non-null value comes in.
        regionViewModel.liveGeoLocation.observe(viewLifecycleOwner) { geoLocation: GeoLocationResponse.GeoLocation? ->
            pipaViewModel.pipaParams.update { it.copy(geoLocation = geoLocation) }
        }

        ViewModelProvider(requireActivity()).get(AccountViewModel::class.java).liveCurrentAccount.observe(
            viewLifecycleOwner
        ) { account ->
            currentAccount = account
            // accountManager goes in as subscriptionManager together with each account value, so
            // both fields become non-null at the same time.
            pipaViewModel.pipaParams.update { it.copy(account = account, subscriptionManager = accountManager) }
            return@observe
        }

        // A successful login, sign-up or Google login moves on from the current page. Posting
        // RESULT_CLEAR afterwards stops a re-delivered value, for example after the view is
        // recreated, from advancing a second time.
        onboardViewModel.liveResultCode.observe(viewLifecycleOwner) { resultCode ->
            if (resultCode == OnboardViewModel.RESULT_OK_LOGIN
                || resultCode == OnboardViewModel.RESULT_OK_SIGNUP
                || resultCode == OnboardViewModel.RESULT_OK_GOOGLE_LOGIN
            ) {
                openNextPage(currentPage)
                onboardViewModel.liveResultCode.postValue(OnboardViewModel.RESULT_CLEAR)
            }
        }

        // The spinner stays up while the setting is loading or the rule has not yet reported back.
        // The first page opens only when the child back stack is empty, so later Success emissions
        // do not navigate while pages are showing. An Error result shows the retry group.
        onboardViewModel.uiState.observe(viewLifecycleOwner) { uiState ->
            this@OnboardFragment.uiState = uiState
            if (uiState.onboardSettingResult is Result.Loading) {
                return@observe
            }

            if (!uiState.isPipaExecuted) return@observe

            progressBar.visibility = View.GONE

            if (uiState.onboardSettingResult is Result.Success) {
                if (childFragmentManager.backStackEntryCount == 0) {
                    openNextPage(currentPage)
                }
            } else if (uiState.onboardSettingResult is Result.Error) {
                networkError.visibility = View.VISIBLE
            }
        }

        // These two calls supply the rule response, the tag list and the callback to pipaParams;
        // the observers above supply geolocation and account.
        requestPipaPlan()
        openOfferScreenOrGoToNextStep()
        return
    }

    /**
     * Pops the top child entry first, then picks the next page from currentPage and
     * showRegistrationPageFirst. With registration first, the order is sign-up, then offer, then
     * notification, then close. Otherwise it is offer, then sign-up, then notification, then
     * close. Each step is skipped if its should-check fails. For NOTIFICATION no branch matches,
     * so the call only pops.
     */
    fun openNextPage(currentPage: Page) {
        childFragmentManager.popBackStack()

        if (currentPage == Page.EMPTY) {
            if (onboardViewModel.showRegistrationPageFirst) {
                if (shouldOpenRegistrationPage()) {
                    openSignupFragment()
                } else if (shouldOpenSubsPage()) {
                    openOnboardOfferFragment()
                } else if (onboardViewModel.isNotificationSettingPageEnabled) {
                    openChooseNotificationFragment()
                } else {
                    // When no page is left to show, onboarding is marked as shown before the
                    // fragment closes itself; each closing branch below does the same.
                    onboardViewModel.setShowOnBoard(true)
                    closeOnboardFragment()
                }
            } else {
                if (shouldOpenSubsPage()) {
                    openOnboardOfferFragment()
                } else if (shouldOpenRegistrationPage()) {
                    openSignupFragment()
                } else if (onboardViewModel.isNotificationSettingPageEnabled) {
                    openChooseNotificationFragment()
                } else {
                    onboardViewModel.setShowOnBoard(true)
                    closeOnboardFragment()
                }
            }
        } else if (currentPage == Page.REGISTRATION || currentPage == Page.LOGIN) {
            if (onboardViewModel.showRegistrationPageFirst) {
                if (shouldOpenSubsPage()) {
                    openOnboardOfferFragment()
                } else if (onboardViewModel.isNotificationSettingPageEnabled) {
                    openChooseNotificationFragment()
                } else {
                    onboardViewModel.setShowOnBoard(true)
                    closeOnboardFragment()
                }
            } else {
                // In the offer-first order, the offer has already been passed when sign-up or
                // login finishes, so only the notification page remains.
                if (onboardViewModel.isNotificationSettingPageEnabled) {
                    openChooseNotificationFragment()
                } else {
                    onboardViewModel.setShowOnBoard(true)
                    closeOnboardFragment()
                }
            }
        } else if (currentPage == Page.SUBS) {
            if (onboardViewModel.showRegistrationPageFirst) {
                if (onboardViewModel.isNotificationSettingPageEnabled) {
                    openChooseNotificationFragment()
                } else {
                    onboardViewModel.setShowOnBoard(true)
                    closeOnboardFragment()
                }
            } else {
                if (shouldOpenRegistrationPage()) {
                    openSignupFragment()
                } else if (onboardViewModel.isNotificationSettingPageEnabled) {
                    openChooseNotificationFragment()
                } else {
                    onboardViewModel.setShowOnBoard(true)
                    closeOnboardFragment()
                }
            }
        }
    }

    /**
     * All three must hold: registration was never opened (count 0), the page is enabled, and a
     * known account is not logged in. A null account gives false.
     */
    private fun shouldOpenRegistrationPage(): Boolean {
        // the config is registration page is enabled
        // the account is not login
        // the OnboardViewModel.registrationPageOpenCount is 0
        val should =
            onboardViewModel.registrationPageOpenCount == 0 &&
                    onboardViewModel.isRegistrationPageEnabled && currentAccount?.isLogin() == false
        return should
    }

    private fun shouldOpenSubsPage(): Boolean {
        // Requires that the offer was never opened, the page is enabled, Play services are
        // available and there is no local purchase. The rule result must also say there is no
        // remote access and provide offer parameters.
        if (onboardViewModel.subsPageOpenCount == 0) {
            if (onboardViewModel.isSubsPageEnabled &&
                isGooglePlayServicesAvailable &&
                !hasLocalPurchase()
            ) {
                val uiState = uiState ?: return false
                // Comparing with false means a null hasRemoteAccess also blocks the offer page.
                return (uiState.hasRemoteAccess == false) && (uiState.offerParameter != null)
            }
        }
        return false
    }

    /**
     * Turns each paywall action into the two view-model flows that shouldOpenSubsPage reads.
     * Action type 5 clears remote access and stores the offer parameters. Any other type sets
     * remote access and clears the parameters, which rules the offer page out.
     */
    private fun initSubscriptionModels() {
        if (Const.FeatureConfig.ENABLE_PIPA_PAYWALL.not()) return

        pipaViewModel.livePaywallAction.observe(viewLifecycleOwner) { pipaAction: PipaViewModel.PipaAction? ->
            if (pipaAction == null) return@observe
            onboardViewModel.latestPipaAction = pipaAction
            FL.d(
                TAG,
                "livePaywallAction() pipaAction: " + pipaAction.actionType
            )

            if (pipaAction.actionType == 5) {
                onboardViewModel.hasRemoteAccessFlow.update { false }
                onboardViewModel.offerParameterFlow.update {
                    // The parameters must be a RawOfferParameters or null; any other type makes
                    // this cast throw.
                    pipaAction.pipaActionParameters as RawOfferParameters?
                }
            } else {
                onboardViewModel.hasRemoteAccessFlow.update { true }
                onboardViewModel.offerParameterFlow.update { null }
            }
        }
    }

    /**
     * Each emission of the fetched rule rebuilds the tag list and stores it with the rule response
     * in pipaParams.
     */
    private fun requestPipaPlan() {
        if (Const.FeatureConfig.ENABLE_PIPA_PAYWALL.not()) return

        val ruleResponseData = subsRepository.fetchRule("")
        ruleResponseData.observe(viewLifecycleOwner) { ruleResponse: RuleResponse? ->
            FL.d(
                TAG,
                "fetchExperiencePlan() onChanged ruleResponseData"
            )

            // Starts with "on-boarding". Each query parameter of the deferred deep link adds its
            // key and key_value, so a=1 and b=2 give [on-boarding, a, a_1, b, b_2].
            val tagList = mutableListOf("on-boarding")

            // add the deferred deep link's query parameters as tags
            if (MainApplication.deferredDeepLink.isNotEmpty()) {
                FL.d(
                    TAG,
                    "installReferrer " + MainApplication.deferredDeepLink
                )
                val uri = Uri.parse(MainApplication.deferredDeepLink)
                if (uri != null) {
                    val queryParameters = uri.getQueryParameters()
                    if (queryParameters.isNotEmpty()) {
                        for (entry in queryParameters.entries) {
                            tagList.add(entry.key)
                            tagList.add("${entry.key}_${entry.value}")
                        }
                    }
                }
            }
            FL.d(
                TAG, "TagList: ${tagList.size} $tagList "
            )

            pipaViewModel.pipaParams.update { it.copy(ruleResponse = ruleResponse, tagList = tagList) }
        }
    }

    /**
     * Replaces the top page and adds the change to the back stack, so back returns to the page
     * below. The offer and notification pages are instead added on top.
     */
    fun openLoginFragment() {
        val extras = Bundle()
        extras.putString("EXTRA_FROM", "EXTRA_FROM_ONBOARD")

        childFragmentManager
            .beginTransaction()
            .setReorderingAllowed(true)
            .replace(
                R.id.onboard_fragment_container_view,
                LoginFragment::class.java,
                extras,
                "LoginFragment"
            )
            .addToBackStack("LoginFragment")
            .commit()
    }

    /**
     * Pops one child entry whatever tag is passed.
     */
    override fun closeFragment(tag: String?) {
        childFragmentManager.popBackStack()
    }

    fun openSignupFragment() {
        val extras = Bundle()
        extras.putString("EXTRA_FROM", "EXTRA_FROM_ONBOARD")
        childFragmentManager
            .beginTransaction()
            .setReorderingAllowed(true)
            .replace(
                R.id.onboard_fragment_container_view,
                SignUpFragment::class.java,
                extras,
                "SignUpFragment"
            )
            .addToBackStack("SignUpFragment")
            .commit()
    }

    /**
     * Unlike login and sign-up, this passes no extras.
     */
    fun openResetPasswordFragment() {
        childFragmentManager
            .beginTransaction()
            .setReorderingAllowed(true)
            .replace(
                R.id.onboard_fragment_container_view,
                ResetPasswordFragment::class.java,
                null,
                "ResetPasswordFragment"
            )
            .addToBackStack("ResetPasswordFragment")
            .commit()
    }

    /**
     * The article id and title go into the extras under fixed keys for SettingPageFragment to
     * read.
     */
    fun openSettingPageFragment(articleId: Long, title: String?) {
        val extras = Bundle()
        extras.putLong(
            "extra_article_id",
            articleId
        )
        extras.putString(
            "extra_article_title",
            title
        )
        childFragmentManager
            .beginTransaction()
            .setReorderingAllowed(true)
            .replace(
                R.id.onboard_fragment_container_view,
                SettingPageFragment::class.java,
                extras,
                "SettingPageFragment"
            )
            .addToBackStack("SettingPageFragment")
            .commit()
    }

    private fun openOnboardOfferFragment() {
        childFragmentManager
            .beginTransaction()
            .setReorderingAllowed(true)
            .add(
                R.id.onboard_fragment_container_view,
                OnboardOfferFragment::class.java,
                null // bundle extras
            )
            .addToBackStack("OnboardOfferFragment")
            .commit()
    }

    /**
     * The pop and the add are queued in that order, so the current page is swapped for the
     * notification page.
     */
    fun openChooseNotificationFragmentWithBackStack() {
        childFragmentManager.popBackStack()
        openChooseNotificationFragment()
    }

    private fun openChooseNotificationFragment() {
        childFragmentManager
            .beginTransaction()
            .setReorderingAllowed(true)
            .add(
                R.id.onboard_fragment_container_view,
                OnboardNotificationSettingFragment::class.java,
                null // bundle extras
            )
            .addToBackStack("OnboardNotificationSettingFragment")
            .commit()
    }

    /**
     * Every field is a constant, so all onboarding pages report the same tracking attributes.
     */
    override fun getCurrentPageAttributes(): PageTrackingAttributes {
        return PageTrackingAttributes(
            0L,
            "",
            "",
            "",
            page_type = "onboarding_portal",
            current_url = "onboarding_portal",
            clean_url = "onboarding_portal",
        )
    }

    /**
     * Pops the parent manager rather than childFragmentManager, so it leaves onboarding as a whole
     * instead of a single page.
     */
    fun closeOnboardFragment() {
        parentFragmentManager.popBackStack()
    }

    /**
     * A null or empty purchase list counts as no local purchase.
     */
    private fun hasLocalPurchase(): Boolean {
        val value = billingClientLifecycle.purchases.value
        return null != value && value.isNotEmpty()
    }

    private fun openOfferScreenOrGoToNextStep() {
        // The pipaParams observer needs a non-null callback, so no rule can run before this
        // update.
        pipaViewModel.pipaParams.update { it.copy(callback = pipaCallback) }
    }

    companion object {
        const val TAG = "OnboardFragment"
    }
}

/*
 * Runs a login screen that offers email/password and Google sign-in, hosted either inside an
 * OnboardFragment or directly by HomeActivity. onViewCreated wires the views, view models and
 * LiveData observers. Button taps lead to validateDataAndLogin or signInGoogle, and the Google
 * result comes back through onActivityResult and handleSignInResult into
 * loginViewModel.googleLogin. Both login observers store the user, call
 * accountManager.postLoginAction and then observe livePostLoginAction, which either shows the
 * reward dialog or closes the page. regionId, filled by the RegionViewModel observer, is shared
 * state: no login or restore request is sent while it is empty.
 */
package com.lorlevex.news.features.login

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.Purchase
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.SignInButton
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lorlevex.R
import com.lorlevex.databinding.FragmentLoginBinding
import com.lorlevex.news.METContext
import com.lorlevex.news.billing.BillingClientLifecycle
import com.lorlevex.news.billing.SubscriptionViewModel
import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.dialog.MessageDialog
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.features.onboard.OnboardFragment
import com.lorlevex.news.features.onboard.OnboardViewModel
import com.lorlevex.news.features.region.RegionViewModel
import com.lorlevex.news.filelogger.FL
import com.lorlevex.news.offer.FragmentNavigator
import com.lorlevex.news.repository.AccountManager
import com.lorlevex.news.server.Result
import com.lorlevex.news.tracking.MParticleTracker
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.tracking.WallData
import com.lorlevex.news.utils.FragmentListenerUtil
import com.lorlevex.news.utils.Utils

class LoginFragment : Fragment() {
    lateinit var accountManager: AccountManager
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentLoginBinding? = null
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var subscriptionViewModel: SubscriptionViewModel
    /**
     * Read from the "EXTRA_FROM" argument and compared against "EXTRA_FROM_ONBOARD" and
     * "EXTRA_FROM_NAVIGATION_DRAWER"; it stays null without arguments.
     */
    var from: String? = null
    /**
     * Assigned in onViewCreated, and verifyGoogleSubscription reads it, so a restore cannot run
     * before the view is set up.
     */
    private lateinit var currentAccount: AccountEntity

    /**
     * Null until onViewCreated builds it; signInGoogle does nothing while it is null.
     */
    private var mGoogleSignInClient: GoogleSignInClient? = null
    /**
     * Decides the step visibility, the WallData, the "not now" handler and where the signup and
     * reset-password links navigate.
     */
    private var openFromOnboard = false
    /**
     * Kept so a new reward dialog can replace a showing one and onDestroy can dismiss it.
     */
    private var rewardSuccessDialog: AlertDialog? = null

    private val binding: FragmentLoginBinding
        get() = _binding!!

    var onboardViewModel: OnboardViewModel? = null
    lateinit var billingClientLifecycle: BillingClientLifecycle
    /**
     * Shared by the email and Google buttons; each logs a login attempt with the current page URL
     * before starting its flow.
     */
    private val onClickListener = View.OnClickListener { v: View ->
        when (v.id) {
            R.id.login -> {
                MParticleTracker.logLoginAttemptEvent(currentPageAttributes.current_url)
                validateDataAndLogin()
            }

            R.id.google_sign_in_button -> {
                MParticleTracker.logLoginAttemptEvent(currentPageAttributes.current_url)
                signInGoogle()
            }
        }
    }

    private fun signInGoogle() {
        // The account picker's result returns through onActivityResult under RC_SIGN_IN.
        mGoogleSignInClient?.signInIntent?.also {
            startActivityForResult(it, RC_SIGN_IN)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLoginBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Empty until the RegionViewModel LiveData emits; email login, Google login and restore each
     * check that it is non-empty before sending anything.
     */
    private var regionId: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // RegionViewModel is scoped to this fragment, so its region id is observed only while this
        // view lives.
        val regionIdLiveData = ViewModelProvider(this)[RegionViewModel::class.java].liveRegionId
        regionIdLiveData.observe(viewLifecycleOwner) {
            regionId = it
        }

        if (arguments != null) {
            from = requireArguments().getString("EXTRA_FROM")
        }
        // With no arguments, from is null, so this is false and the standalone HomeActivity
        // behaviour applies.
        openFromOnboard = from == "EXTRA_FROM_ONBOARD"
        // The step indicator may be hidden again below when the onboarding settings carry a
        // registration config.
        binding.step.visibility = if (openFromOnboard) View.VISIBLE else View.GONE
        binding.digitalTitle.text = getDescriptionSpannableString()
        // LinkMovementMethod is needed for the ClickableSpan in the description to receive taps.
        binding.digitalTitle.movementMethod = LinkMovementMethod.getInstance()

        val serviceLocator = ServiceLocator.getInstance(requireContext())
        billingClientLifecycle = serviceLocator.billingClientLifecycle
        accountManager = serviceLocator.accountManager

        if (parentFragment is OnboardFragment) {
            // Scoped to the parent fragment, so this is the same OnboardViewModel instance the
            // OnboardFragment uses.
            onboardViewModel = ViewModelProvider(requireParentFragment())[OnboardViewModel::class.java]
            // Reads the current value once; later changes to the onboarding settings are not
            // observed here.
            val onboardSettingResult = onboardViewModel?.uiState?.value?.onboardSettingResult
            if (onboardSettingResult is Result.Success) {
                val registrationConfig = onboardSettingResult.data.meta?.registration
                // When a registration config is present, both the step indicator and the
                // create-account description are hidden.
                if (registrationConfig != null) {
                    binding.step.visibility = View.GONE
                    binding.digitalTitle.visibility = View.GONE
                }

                binding.notNow.setOnClickListener {
                    // A registrationPageOpenCount other than 0 advances the parent past its
                    // current page, while a count of 0 closes this page instead.
                    if (onboardViewModel == null || onboardViewModel?.registrationPageOpenCount != 0) {
                        (parentFragment as? OnboardFragment)?.openNextPage((parentFragment as OnboardFragment).currentPage)
                    } else {
                        closePage()
                    }
                }
            }
        }

        loginViewModel = ViewModelProvider(this)[LoginViewModel::class.java]
        if (openFromOnboard) {
            // Tags this login as coming from the onboarding soft wall, carrying the parent's A/B
            // test id.
            loginViewModel.wallData = WallData(
                "soft",
                "onboarding",
                "register",
                null, null, null, onboardViewModel?.wallABTestId
            )
        }
        subscriptionViewModel = ViewModelProvider(this)[SubscriptionViewModel::class.java]
        // A snapshot of the account at view creation; later account changes are not reflected in
        // restores.
        currentAccount = accountManager.currentAccount


        binding.googleSignInButton.setSize(SignInButton.SIZE_WIDE)
        binding.googleSignInButton.setOnClickListener(onClickListener)

        // requestServerAuthCode makes account.serverAuthCode available, and handleSignInResult
        // sends that code to the backend.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestScopes(Scope("profile"))
            .requestServerAuthCode(getString(R.string.google_auth_server_client_id))
            .requestEmail()
            .build()
        mGoogleSignInClient = GoogleSignIn.getClient(requireActivity(), gso)
        loginViewModel.liveGoogleLoginResponse.observe(viewLifecycleOwner) { result ->
            if (result != null) {
                if (result.isSuccess) {
                    loginViewModel.setCurrentUser(result, currentPageAttributes)
                    accountManager.postLoginAction(
                        requireContext(),
                        result.data?.userId,
                        result.data?.authToken,
                        true
                    )
                    // The emitted string picks the outcome: "Rewarded" (case-insensitive, with
                    // CHECK_REWARD on) shows the reward dialog, and any other value closes the
                    // page.
                    accountManager.livePostLoginAction.observe(viewLifecycleOwner) {
                        // Tells the onboarding parent the user logged in; when there is no parent,
                        // onboardViewModel is null and nothing is posted.
                        onboardViewModel?.liveResultCode?.postValue(OnboardViewModel.RESULT_OK_LOGIN)
                        if (CHECK_REWARD && "Rewarded".equals(it, ignoreCase = true)) {
                            showRewardSuccessDialog()
                        } else {
                            closePage()
                            // When opened from the navigation drawer, the settings screen is
                            // opened after this page closes.
                            if ("EXTRA_FROM_NAVIGATION_DRAWER" == from) {
                                val mainActivity = activity as? HomeActivity
                                mainActivity?.openSetting()
                            }
                        }
                    }
                } else {
                    val errorMsg = result.error
                    // On the Google path, a non-empty server error is logged and shown unchanged,
                    // without getFriendlyMessage; a null or empty error shows the generic failure.
                    if (errorMsg != null && errorMsg.isNotEmpty()) {
                        MParticleTracker.logLoginFailedEvent(
                            currentPageAttributes.current_url,
                            "google",
                            result.data?.userEmail ?: "",
                            errorMsg
                        )
                        showMessage(errorMsg)
                    } else {
                        MParticleTracker.logLoginFailedEvent(
                            currentPageAttributes.current_url,
                            "google",
                            result.data?.userEmail ?: "",
                            ""
                        )
                        showMessage(getString(R.string.login_failed))
                    }
                }
            } else {
                // A null Google result shows the generic failure without logging a failed-login
                // event.
                showMessage(getString(R.string.login_failed))
            }
        }

        // Utils.setSpanForTermAndPrivacy builds the agreement text and receives the host and the
        // onboarding flag.
        Utils.setSpanForTermAndPrivacy(
            requireActivity(),
            parentFragment,
            openFromOnboard,
            binding.loginAgreement,
            getString(R.string.login_agreement)
        )
        binding.login.setOnClickListener(onClickListener)

        loginViewModel.loginResponse.observe(viewLifecycleOwner) { result ->
            binding.loading.visibility = View.GONE
            if (result != null) {
                if (result.isSuccess) {
                    loginViewModel.setCurrentUser(result, currentPageAttributes)
                    accountManager.postLoginAction(
                        requireContext(),
                        result.data?.userId,
                        result.data?.authToken,
                        true
                    )
                    accountManager.livePostLoginAction.observe(viewLifecycleOwner) {
                        onboardViewModel?.liveResultCode?.postValue(OnboardViewModel.RESULT_OK_LOGIN)
                        if (CHECK_REWARD && "Rewarded".equals(it, ignoreCase = true)) {
                            showRewardSuccessDialog()
                        } else {
                            closePage()
                            if ("EXTRA_FROM_NAVIGATION_DRAWER" == from) {
                                val mainActivity = activity as? HomeActivity
                                mainActivity?.openSetting()
                            }
                        }
                    }
                } else {
                    val errorMsg = result.error
                    if (errorMsg != null && errorMsg.isNotEmpty()) {
                        MParticleTracker.logLoginFailedEvent(
                            currentPageAttributes.current_url,
                            "email",
                            binding.email.text.toString(),
                            errorMsg
                        )
                        // Email errors go through getFriendlyMessage, so the two known server
                        // patterns become localized messages.
                        showMessage(getFriendlyMessage(errorMsg))
                    } else {
                        MParticleTracker.logLoginFailedEvent(
                            currentPageAttributes.current_url,
                            "email",
                            binding.email.text.toString(),
                            ""
                        )
                        showMessage(getString(R.string.login_failed))
                    }
                }
            } else {
                // Unlike the Google path, a null email result is still logged as a failed login.
                MParticleTracker.logLoginFailedEvent(
                    currentPageAttributes.current_url,
                    "email",
                    binding.email.text.toString(),
                    ""
                )
                showMessage(getString(R.string.login_failed))
            }
        }
        // The keyboard's Done action on the password field submits exactly as the login button
        // does.
        binding.password.setOnEditorActionListener(object : OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    validateDataAndLogin()
                }
                // Returning false does not consume the action, so the default Done handling still
                // runs.
                return false
            }
        })

        // The restore link and the reset-password handler are set up only when subscriptions are
        // enabled, and so is the standalone "not now" close.
        if (METContext.isEnabledSubscription()) {
            val restoreText = getString(R.string.restore_app_purchase_content)
            val byGoogleText = getString(R.string.restore_purchase)
            // restore_purchase must occur inside restore_app_purchase_content; unlike
            // getDescriptionSpannableString, there is no fallback here for an index of -1.
            val byGoogleTextStartIndex: Int = restoreText.indexOf(byGoogleText)
            val content: SpannableString = SpannableString(restoreText)
            val googleClickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Taps are ignored until a region id has arrived.
                    if (regionId.isNotEmpty()) {
                        showRestoreGoogleSubscription(regionId)
                    }
                }
            }
            // Both spans cover the same range with an exclusive end: a match starting at 12 with a
            // length of 6 covers characters 12 to 17.
            content.setSpan(
                googleClickableSpan,
                byGoogleTextStartIndex,
                (byGoogleTextStartIndex + byGoogleText.length),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            content.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.blue_700)),
                byGoogleTextStartIndex,
                (byGoogleTextStartIndex + byGoogleText.length),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            binding.restorePurchase.text = content
            binding.restorePurchase.movementMethod = LinkMovementMethod.getInstance()


            // In onboarding, the "not now" button keeps the handler set earlier (if one was set);
            // standalone, it just closes the page.
            if (!openFromOnboard) {
                binding.notNow.setOnClickListener { v: View? ->
                    closePage()
                }
            }
            // Reset password navigates through whichever host opened this page.
            binding.resetPassword.setOnClickListener {
                if (openFromOnboard) {
                    (parentFragment as? OnboardFragment)?.openResetPasswordFragment()
                } else {
                    (activity as? HomeActivity)?.openResetPasswordFragment()
                }
            }
        }
    }

    /**
     * Dismisses any showing dialog first so only one is on screen; the dialog cannot be cancelled,
     * so OK is the only way out, and it also closes the page.
     */
    fun showRewardSuccessDialog() {
        if (rewardSuccessDialog?.isShowing == true) {
            rewardSuccessDialog?.dismiss()
        }
        rewardSuccessDialog = MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogStyle)
            .setTitle(R.string.offer_reward_title_register)
            .setMessage(R.string.offer_reward_check_email)
            .setPositiveButton(android.R.string.ok) { dialog, id ->
                dialog.dismiss()
                closePage()
            }
            .setCancelable(false)
            .create()
        rewardSuccessDialog?.show()
    }


    /**
     * Maps two known server error patterns to localized messages and returns anything else
     * unchanged; for example "failed to authenticate user … user did not create password" becomes
     * the empty-password message.
     */
    private fun getFriendlyMessage(serverError: String): String {
        var errorMessage = serverError
        if (serverError.startsWith("failed to authenticate user") && serverError.endsWith("user did not create password")) {
            errorMessage = getString(R.string.login_failed_empty_password)
        } else if (serverError.startsWith("failed to authenticate user") && serverError.contains("cannot get user")) {
            errorMessage = getString(R.string.login_failed_wrong_password)
        }
        return errorMessage
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, so the binding getter fails instead of
        // touching stale views.
        _binding = null
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the Google sign-in request code is handled here; other results pass through super
        // alone.
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }

    /**
     * getResult(ApiException::class.java) rethrows a failed task's ApiException, which is only
     * logged with its status code, so the user sees no message; a null auth code is silent too.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account: GoogleSignInAccount = completedTask.getResult(ApiException::class.java)
            val authCode = account.serverAuthCode
            // A null auth code, or an empty regionId, means no request is sent; an empty regionId
            // shows the network message instead.
            if (authCode != null) {
                if (regionId.isNotEmpty()) {
                    // The spinner stays visible until a response is handled.
                    binding.loading.visibility = View.VISIBLE
                    loginViewModel.googleLogin(authCode, regionId)
                } else {
                    showMessage(getString(R.string.network_not_available))
                }
            }
        } catch (e: ApiException) {
            FL.d(TAG, "signInResult:failed code=" + e.statusCode)
        }
    }

    /**
     * Builds the create-account text with a clickable, blue create_one substring; if that
     * substring is not found, idx falls back to 0 and the span starts at the beginning.
     */
    private fun getDescriptionSpannableString(): SpannableString {
        val descriptionString = getString(R.string.create_account_description)
        val digitalOffer = getString(R.string.create_one)
        var idx = descriptionString.indexOf(digitalOffer)
        if (idx < 0) idx = 0
        val orderPlacedText = SpannableString(descriptionString)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The signup screen opens in whichever host opened this page.
                if (openFromOnboard) {
                    (parentFragment as? OnboardFragment)?.openSignupFragment()
                } else {
                    val mainActivity = activity as? HomeActivity
                    mainActivity?.openSignupFragment()
                }
            }
        }
        // SpannableString text cannot change, so the differing inclusive and exclusive flags of
        // the two spans have no effect here.
        orderPlacedText.setSpan(
            clickableSpan,
            idx,
            idx + digitalOffer.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        orderPlacedText.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.blue_700
                )
            ),
            idx,
            idx + digitalOffer.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return orderPlacedText
    }


    /**
     * Requires both a network and a region id; if either is missing, the network-unavailable
     * message is shown, even when only the region id is missing.
     */
    private fun validateDataAndLogin() {
        if (Utils.isNetworkAvailable(requireContext()) && regionId.isNotEmpty()) {
            val email = binding.email.text.toString()
            val password = binding.password.text.toString()
            val result = loginViewModel.getEmailAndPasswordFormState(email, password)
            if (result.isDataValid()) {
                binding.loading.visibility = View.VISIBLE
                loginViewModel.login(email, password, regionId)
            } else {
                if (result.emailError != null) {
                    binding.email.error = result.emailError
                }
                if (result.passwordError != null) {
                    binding.password.error = result.passwordError
                }
            }
        } else {
            showMessage(getString(R.string.network_not_available))
        }
    }

    private fun showMessage(message: String) {
        // Shown in the activity's fragment manager under the tag "message", so it does not depend
        // on this fragment's own child manager.
        val dialog = MessageDialog.newInstance(message)
        dialog.show(requireActivity().supportFragmentManager, "message")
    }

    /**
     * True only when the billing LiveData holds a non-empty list; a null value counts as no
     * purchases.
     */
    private fun hasLocalPurchase(): Boolean {
        val purchaseList: List<Purchase>? = billingClientLifecycle.purchases.value
        return purchaseList != null && purchaseList.isNotEmpty()
    }

    /**
     * Closing is delegated to the nearest FragmentNavigator that FragmentListenerUtil finds; if
     * none is found, nothing happens.
     */
    fun closePage() {
        val listener = FragmentListenerUtil.findListener(FragmentNavigator::class.java, this)
        listener?.closeFragment(null)
    }

    override fun onDestroy() {
        // Dismisses the reward dialog so its window does not outlive the fragment.
        if (rewardSuccessDialog?.isShowing == true) {
            rewardSuccessDialog?.dismiss()
        }
        super.onDestroy()
    }

    /**
     * Uses the current purchases snapshot; the "restored" toast shows right after verification is
     * requested, before any result arrives.
     */
    fun showRestoreGoogleSubscription(regionId: String) {
        val purchaseList: List<Purchase>? = billingClientLifecycle.purchases.value
        if (purchaseList == null || purchaseList.isEmpty()) {
            Toast.makeText(requireContext(), R.string.subs_no_android_purchases, LENGTH_LONG).show()
        } else {
            verifyGoogleSubscription(purchaseList, regionId)
            Toast.makeText(requireContext(), R.string.offer_purchase_restored, LENGTH_LONG).show()
        }
    }

    /**
     * Makes one verification call per product in each purchase: two purchases with one and two
     * products give three calls.
     */
    private fun verifyGoogleSubscription(
        purchaseList: List<Purchase>,
        regionId: String
    ) {
        FL.d(TAG, "verifyGooglePurchases() login: " + currentAccount.loggedIn)
        for (purchase in purchaseList) {
            for (sku in purchase.products) {
                val oid = purchase.orderId
                val purchaseTime = purchase.purchaseTime
                val purchaseToken = purchase.purchaseToken
                FL.e(
                    TAG,
                    "verifyGoogleSubscription sku: $sku, $oid token: $purchaseToken"
                )
                subscriptionViewModel.verifyGoogleSubscription(
                    currentAccount,
                    accountManager.deviceId, sku, purchaseTime, purchaseToken,
                    regionId, currentPageAttributes
                )
            }
        }
    }

    /**
     * Falls back to a fresh PageTrackingAttributes when the activity is not a PageTracker or is
     * null.
     */
    val currentPageAttributes: PageTrackingAttributes
        get() = (activity as? PageTracker)?.currentPageAttributes ?: PageTrackingAttributes()

    companion object {
        const val TAG: String = "LoginFragment"
        // When false, a "Rewarded" post-login result just closes the page like any other value.
        private const val CHECK_REWARD: Boolean = true
        // Request code shared by signInGoogle and onActivityResult to recognise the Google sign-in
        // result.
        private const val RC_SIGN_IN = 1000
    }
}

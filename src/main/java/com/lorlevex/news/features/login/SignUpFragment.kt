/*
 * Shows a registration screen that offers email and password sign-up and Google sign-in, either
 * inside an onboarding parent fragment or on its own. onViewCreated reads the arguments, takes
 * shared services from ServiceLocator, sets up the view models and click listeners, and observes
 * two result streams: email sign-up and Google login. A successful result stores the user and runs
 * the account manager's post-sign-up or post-login step, then either shows a reward dialog or pops
 * the back stack. A failure is tracked and shown in a MessageDialog. Google sign-in goes out
 * through startActivityForResult and comes back through onActivityResult to handleSignInResult,
 * and both request paths need a non-empty regionId from the activity-scoped RegionViewModel.
 */
package com.lorlevex.news.features.login

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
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
import com.lorlevex.news.MyEvent
import com.lorlevex.news.billing.BillingClientLifecycle
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.dialog.MessageDialog
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.features.onboard.OnboardFragment
import com.lorlevex.news.features.onboard.OnboardViewModel
import com.lorlevex.news.features.region.RegionViewModel
import com.lorlevex.news.filelogger.FL
import com.lorlevex.news.repository.AccountManager
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.auth.SignUpResponse
import com.lorlevex.news.tracking.MParticleTracker
import com.lorlevex.news.tracking.PageTracker
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.tracking.WallData
import com.lorlevex.news.utils.Utils

/**
 * The class and closePage are open, so a subclass can change how the page is dismissed.
 */
open class SignUpFragment : Fragment() {
    /**
     * Assigned in onCreateView; touching it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: MyBinding

    companion object {
        /**
         * Request code passed to startActivityForResult in signInGoogle and matched again in
         * onActivityResult.
         */
        const val RC_SIGN_IN = 1000
        const val TAG = "SignUpFragment"
    }

    private lateinit var signUpViewModel: SignUpViewModel
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var googleSignInClient: GoogleSignInClient
    private lateinit var regionViewModel: RegionViewModel

    /**
     * True only when the EXTRA_FROM argument equals EXTRA_FROM_ONBOARD. It decides the step
     * visibility, the wall data, where the login link goes, what "not now" does and which extra
     * events are tracked.
     */
    private var openFromOnboard = false
    private var from = ""
    private var eventData: String? = null
    /**
     * Stays empty until RegionViewModel emits a value. While it is empty, both sign-up and Google
     * login refuse to send a request.
     */
    var regionId: String = ""
    /**
     * Set only when the parent fragment is an OnboardFragment; otherwise it stays null and every
     * ?. call on it does nothing.
     */
    var onboardViewModel: OnboardViewModel? = null
    lateinit var myEvent: MyEvent
    lateinit var accountManager: AccountManager
    lateinit var billingClientLifecycle: BillingClientLifecycle

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_signup, container,false)
        binding = MyBinding(view)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments are optional. When they are absent, from stays "" and the page behaves as the
        // standalone version.
        arguments?.let {
            eventData = it.getString("event_data")
            from = it.getString("EXTRA_FROM", "")
        }

        openFromOnboard = from == "EXTRA_FROM_ONBOARD"

        val serviceLocator = ServiceLocator.getInstance(requireContext())
        myEvent = serviceLocator.myEvent
        accountManager = serviceLocator.accountManager
        billingClientLifecycle = serviceLocator.billingClientLifecycle

        // The step indicator is shown only in onboarding, and it is hidden again below when the
        // server supplies registration texts.
        binding.step?.visibility = if (openFromOnboard) View.VISIBLE else View.GONE
        if (parentFragment is OnboardFragment) {
            // Scoped to the parent fragment, so this instance is the same one OnboardFragment
            // uses.
            onboardViewModel =  ViewModelProvider(requireParentFragment()).get(OnboardViewModel::class.java)
            // Adds one to the stored count, so 2 becomes 3; a null count falls through the elvis
            // operator and becomes 0.
            onboardViewModel?.registrationPageOpenCount = onboardViewModel?.registrationPageOpenCount?.plus(1)?:0
            val state = onboardViewModel?.uiState?.value
            val result = state?.onboardSettingResult
            // Server-supplied texts and the onboarding "not now" handler are applied only when the
            // settings result is a Success. Otherwise the layout's own texts stay.
            if (result is Result.Success) {
                val meta = result.data.meta

                val loginMeta = meta?.registration
                if (loginMeta != null) {
                    binding.step?.visibility = View.GONE
                    binding.title.visibility = View.VISIBLE
                    binding.title.text = loginMeta.title ?: ""
                    binding.digitalTitle.text = loginMeta.subTitle ?: ""
                    // A null or empty skipText keeps the layout's text; otherwise the whole
                    // string, from 0 to its length, is underlined.
                    if (!TextUtils.isEmpty(loginMeta.skipText)) {
                        val spanString = SpannableString(loginMeta.skipText ?: "")
                        spanString.setSpan(UnderlineSpan(), 0, spanString.length, 0)
                        binding.notNow.text = spanString
                    }
                }

                // Inside onboarding, "not now" moves the parent pager to the page after the
                // current one instead of closing this page.
                binding.notNow.setOnClickListener {
                    val parent = parentFragment
                    if (parent is OnboardFragment) {
                        parent.openNextPage(parent.currentPage)
                    }
                }
            }
        }

        // The sign-up and login view models are scoped to this fragment, while the region view
        // model is scoped to the activity, so the region is shared with the activity's other
        // screens.
        signUpViewModel = ViewModelProvider(this).get(SignUpViewModel::class.java)
        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        regionViewModel = ViewModelProvider(requireActivity()).get(RegionViewModel::class.java)
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed.
        regionViewModel.liveRegionId.observe(viewLifecycleOwner) { id ->
            regionId = id
        }

        if (openFromOnboard) {
            // These wall labels are only tracking data. loginViewModel gets the same object, so
            // email and Google events report the same wall.
            signUpViewModel.wallData = WallData(
                "soft",
                "onboarding",
                "register",
                wallAbtestTestId = onboardViewModel?.wallABTestId
            )
            loginViewModel.wallData = signUpViewModel.wallData
        }

        binding.googleSignInButton.setSize(SignInButton.SIZE_WIDE)

        // The login attempt is tracked before the Google picker opens, so it is counted even if
        // the user cancels.
        binding.googleSignInButton.setOnClickListener {
            val pageAttributes = getCurrentPageAttributes()

            MParticleTracker.logLoginAttemptEvent(
                pageAttributes.current_url
            )
            signInGoogle()
        }

        val gso = GoogleSignInOptions.DEFAULT_SIGN_IN
        // Adds the profile scope, email and a server auth code for the configured server client
        // id. That auth code is what handleSignInResult sends to the backend.
        val gsoServer = GoogleSignInOptions.Builder(gso)
            .requestScopes(Scope("profile"))
            .requestServerAuthCode(getString(R.string.google_auth_server_client_id))
            .requestEmail()
            .build()

        googleSignInClient = GoogleSignIn.getClient(requireContext(), gsoServer)

        // The attempt event is logged before signUpWithEmail runs its checks, so it is recorded
        // even when no request is sent because of missing network, an empty region or an invalid
        // form.
        binding.register.setOnClickListener {

            val pageAttributes = getCurrentPageAttributes()

            val wallData = signUpViewModel.wallData
            MParticleTracker.logRegistrationAttemptedEvent(
                pageAttributes.post_id,
                pageAttributes.title,
                pageAttributes.primary_category,
                pageAttributes.primary_category_name,
                pageAttributes.primary_category_top_parent,
                pageAttributes.publish_date,
                pageAttributes.cat_ids,
                pageAttributes.all_term_ids,
                pageAttributes.tags_slugs,
                pageAttributes.current_url,
                "mobile",
                wallType = wallData?.wallType,
                wallStyle = wallData?.wallStyle,
                wallAction = wallData?.wallAction,
                wallTemplateId = wallData?.wallTemplateId,
                wallOffers = wallData?.wallOffers,
                wallCampaignName = wallData?.wallCampaignName,
                wallAbtestTestId = wallData?.wallAbtestTestId,
                isPremiumArticle = pageAttributes.is_premium_article,
                authorNames = pageAttributes.author_names,
                referrer = pageAttributes.referrer,
                pipaTemplateId = null, pipaTemplateVersion = null,
                utmSource = MParticleTracker.utmSource, utmMedium = MParticleTracker.utmMedium,
                utmCampaign = MParticleTracker.utmCampaign, utmContent = MParticleTracker.utmContent,
                utmTerm = MParticleTracker.utmTerm, srcTmp = MParticleTracker.srcTmp,
                srcCat = MParticleTracker.srcCat, srcUrl = MParticleTracker.srcUrl, eaSrc = MParticleTracker.eaSrc,
                eaMed = MParticleTracker.eaMed, eaCnt = MParticleTracker.eaCnt
            )

            signUpWithEmail()
        }

        // Inside onboarding, the parent swaps in its login page; otherwise the login page opens
        // only if the host is HomeActivity.
        binding.loginAction.setOnClickListener {
            if (openFromOnboard) {
                val parent = parentFragment
                if (parent is OnboardFragment) {
                    parent.openLoginFragment()
                }
            } else {
                val act = activity
                if (act is HomeActivity) {
                    act.openLoginPage()
                }
            }
        }

        // The spinner is hidden first on every outcome, because signUpWithEmail shows it just
        // before sending the request.
        signUpViewModel.signUpResponse.observe(viewLifecycleOwner,
            Observer<SignUpResponse> { response ->
                binding.loading.visibility = View.GONE
                if(response != null) {
                    if (response.isSuccess()) {
                        signUpViewModel.setCurrentUser(response, getCurrentPageAttributes())
                        myEvent.trackEvent("registration_complete")
                        if (openFromOnboard) {
                            myEvent.trackEvent("on_board_p2_registration_success")
                        }

                        // postSignupAction returns its own LiveData, and null reward entities are
                        // skipped. A processTime of 0 closes the page, while any positive value
                        // such as 1 shows the reward dialog, which closes the page on OK.
                        accountManager.postSignupAction(requireContext(), response.data?.authToken)
                            .observe(viewLifecycleOwner) { rewardEntity ->
                                rewardEntity?:return@observe
                                // The result code is posted before any dialog, so the onboarding
                                // parent learns of the sign-up even while the dialog is open.
                                onboardViewModel?.liveResultCode?.postValue(OnboardViewModel.RESULT_OK_SIGNUP)
                                if (rewardEntity.processTime > 0) {
                                    showRewardSuccessDialog()
                                } else {
                                    closePage()
                                }
                            }
                    } else {
                        // A server error text is shown and tracked as it is. If it is null or
                        // empty, a generic message is shown, but the tracked errorMessage is "".
                        var errorMessage = response.error
                        if (!errorMessage.isNullOrEmpty()) {
                            // Track the failed sign-up
                            logRegistrationFailedEvent(response, errorMessage)
                            showMessage(errorMessage)
                        } else {
                            errorMessage = getString(R.string.signup_failed)
                            logRegistrationFailedEvent(response, "")
                            showMessage(errorMessage)
                        }
                    }

                } else {
                    // A null response is treated as a failure with no server data, so the tracked
                    // email comes from the email field.
                    val error =  getString(R.string.signup_failed)
                    // Track the failed sign-up
                    logRegistrationFailedEvent(null, "")
                    showMessage(error)
                }
            })

        // Handles the response to loginViewModel.googleLogin, which handleSignInResult starts
        // after showing the spinner.
        loginViewModel.liveGoogleLoginResponse.observe(viewLifecycleOwner) { response ->
            binding.loading.visibility = View.GONE

            if(response != null) {
                if (response.isSuccess()) {
                    loginViewModel.setCurrentUser(response, getCurrentPageAttributes())

                    // Google login may create an account, so the onboarding registration event
                    // fires only when the server marks the user as new.
                    if(openFromOnboard && response.metadata?.isNewUser == true) {
                        myEvent.trackEvent("on_board_p2_registration_success")
                    }

                    accountManager.postLoginAction(
                        requireContext(),
                        response.data?.userId,
                        response.data?.authToken,
                        true
                    )
                    // The comparison ignores case: "rewarded" shows the dialog, and any other
                    // status, including null, closes the page.
                    accountManager.livePostLoginAction.observe(viewLifecycleOwner) { status ->
                        onboardViewModel?.liveResultCode?.postValue(OnboardViewModel.RESULT_OK_GOOGLE_LOGIN)

                        if ("Rewarded".equals(status, ignoreCase = true)) {
                            showRewardSuccessDialog()
                        } else {
                            closePage()
                        }
                    }

                } else {
                    var errorMessage = response.error
                    if (!errorMessage.isNullOrEmpty()) {
                        // Uses the email from the response data, or "" when there is none.
                        val email = response.data?.userEmail ?: ""
                        MParticleTracker.logLoginFailedEvent(
                            currentUrl = getCurrentPageAttributes().current_url,
                            authMethod = "google",
                            email = email,
                            errorMessage = errorMessage
                        )
                        showMessage(errorMessage)
                    } else {
                        errorMessage = getString(R.string.login_failed)
                        val email = response.data?.userEmail ?: ""
                        MParticleTracker.logLoginFailedEvent(
                            currentUrl = getCurrentPageAttributes().current_url,
                            authMethod = "google",
                            email = email,
                            errorMessage = ""
                        )
                        showMessage(errorMessage)
                    }
                }
            } else {
                val error = getString(R.string.login_failed)
                MParticleTracker.logLoginFailedEvent(
                    currentUrl = getCurrentPageAttributes().current_url,
                    authMethod = "google",
                    email = "",
                    errorMessage = ""
                )
                showMessage(error)
            }
        }

        val registerDescription = getString(R.string.register_description)

        // Builds the terms and privacy links in the description; the parent fragment and the
        // onboarding flag are passed in with it.
        Utils.setSpanForTermAndPrivacy(
            requireActivity(),
            parentFragment,
            openFromOnboard,
            binding.registerDescription,
            registerDescription
        )

        // In onboarding, "not now" was wired above to move to the next page; in the standalone
        // screen it simply pops this page.
        if( !openFromOnboard) {
            binding.notNow.setOnClickListener {
                closePage()
            }
        }
    }

    /**
     * The email comes from the response data when present, otherwise from what the user typed, so
     * a null response still reports an address.
     */
    private fun logRegistrationFailedEvent(
        response: SignUpResponse?,
        errorMessage: String
    ) {
        val pageAttributes = getCurrentPageAttributes()

        MParticleTracker.logRegistrationFailedEvent(
            authMethod = "email",
            email = response?.data?.userEmail?:binding.email.text.toString(),
            errorMessage = errorMessage,

            postId = pageAttributes.post_id,
            title = pageAttributes.title,
            primaryCategory = pageAttributes.primary_category,
            primaryCategoryName = pageAttributes.primary_category_name,
            primaryCategoryTopParent = pageAttributes.primary_category_top_parent,
            publishDate = pageAttributes.publish_date,
            catIds = pageAttributes.cat_ids,
            allTermIds = pageAttributes.all_term_ids,
            tagsSlugs = pageAttributes.tags_slugs,
            currentUrl = pageAttributes.current_url,
            isPremiumArticle = pageAttributes.is_premium_article,
            authorNames = pageAttributes.author_names,
            referrer = pageAttributes.referrer
        )
    }

    /**
     * The picker's result comes back through onActivityResult with RC_SIGN_IN.
     */
    private fun signInGoogle() {
        val signInIntent: Intent = googleSignInClient.signInIntent
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    /**
     * The dialog cannot be cancelled, so the OK button is the only way out, and it also closes the
     * page.
     */
    internal fun showRewardSuccessDialog() {
        val dialog = MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogStyle)
            .setTitle(R.string.offer_reward_title_register)
            .setMessage(R.string.offer_reward_check_email)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                closePage()
            }
            .setCancelable(false)
            .create()

        dialog.show()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are ignored here.
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }

    /**
     * getResult throws ApiException when sign-in fails or is cancelled. That is only logged with
     * its status code; no message is shown and the spinner is never turned on. A null auth code
     * also ends here silently.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account: GoogleSignInAccount? = completedTask.getResult(ApiException::class.java)
            val authCode = account?.serverAuthCode
            if (authCode != null) {
                // The spinner is hidden only by the Google login response observer, so it is shown
                // only when a request is sent. When regionId is empty the network message is shown.
                if (regionId.isNotEmpty()) {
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
     * Pops the top entry of the parent fragment manager's back stack.
     */
    open fun closePage() {
        parentFragmentManager.popBackStack()
    }

    /**
     * Network and region are checked before the form, so with no network or no region the field
     * errors are never shown. Validation uses the login view model's rules.
     */
    private fun signUpWithEmail() {
        val context = requireContext()
        if(!Utils.isNetworkAvailable(context) || regionId.isEmpty()) {
            showMessage(getString(R.string.network_not_available))
            return
        }

        val email = binding.email.text.toString()
        val password = binding.password.text.toString()

        // When the form is invalid, only the fields with an error get one set, and no request is
        // sent.
        val formState = loginViewModel.getEmailAndPasswordFormState(email, password)
        if (formState.isDataValid()) {
            binding.loading.visibility = View.VISIBLE
            signUpViewModel.signUp(email, password, regionId)

        } else {
            formState.emailError?.let { binding.email.error = it }
            formState.passwordError?.let { binding.password.error = it }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The dialog is attached to the activity's fragment manager under the tag "message", so it
     * does not depend on this fragment's own manager.
     */
    private fun showMessage(message: String) {
        MessageDialog.newInstance(message).show(requireActivity().supportFragmentManager, "message")
    }

    /**
     * Looks up views by id from the inflated layout. step is the only nullable field, so it is the
     * only view the layout may leave out; a missing non-null view makes construction throw.
     */
    class MyBinding(var root: View) {

        var step: View? = root.findViewById(R.id.step)
        var title: TextView = root.findViewById(R.id.title)
        var digitalTitle: TextView = root.findViewById(R.id.digital_title)
        var notNow: TextView = root.findViewById(R.id.notNow)
        var googleSignInButton: SignInButton = root.findViewById(R.id.google_sign_in_button)
        var email: EditText = root.findViewById(R.id.email)
        var password: EditText = root.findViewById(R.id.password)
        var register: View = root.findViewById(R.id.register)

        var loginAction: View = root.findViewById(R.id.login_action)
        var loading: View = root.findViewById(R.id.loading)
        var registerDescription: TextView = root.findViewById(R.id.register_description)
    }

    private fun hasLocalPurchase(): Boolean {
        val purchases = billingClientLifecycle.purchases.value
        return !purchases.isNullOrEmpty()
    }

    /**
     * Uses the host activity's attributes when it is a PageTracker and they are non-null;
     * otherwise it returns a fresh default PageTrackingAttributes, so callers never get null.
     */
    fun getCurrentPageAttributes(): PageTrackingAttributes {
        val act = activity
        if (act is PageTracker) {
            val attributes = act.currentPageAttributes
            if(attributes != null) {
                return attributes
            }
        }

        return PageTrackingAttributes()
    }
}

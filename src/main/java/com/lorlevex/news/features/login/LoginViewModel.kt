/*
 * Drives email/password and Google sign-in and records the signed-in user for tracking. login and
 * googleLogin post inputs into MutableLiveData sources; map turns each input into a repository
 * call, and switchMap exposes that call's LoginResponse LiveData. setCurrentUser takes a
 * LoginResponse and logs into mParticle Identity with the account's email and ids. It picks a
 * registration or login listener. The login listener may copy attributes from the earlier
 * mParticle user and alias them. Each path stores the response in accountManager. Form helpers
 * build localized error strings from the email pattern and the password length rules.
 */
package com.lorlevex.news.features.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.mparticle.MParticle
import com.mparticle.TypedUserAttributeListener
import com.mparticle.identity.AliasRequest
import com.mparticle.identity.IdentityApiRequest
import com.mparticle.identity.MParticleUser
import com.mparticle.identity.TaskSuccessListener
import com.lorlevex.R
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.repository.AccountManager
import com.lorlevex.news.repository.AccountRepository
import com.lorlevex.news.repository.LoginResult
import com.lorlevex.news.server.json.auth.LoginResponse
import com.lorlevex.news.tracking.MParticleTracker
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.tracking.WallData
import com.lorlevex.news.utils.Utils
import java.util.regex.Pattern

class LoginViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Both are obtained once per ViewModel from the application. accountManager is where
     * setCurrentUser finally stores the LoginResponse.
     */
    private val accountManager: AccountManager =
        ServiceLocator.getInstance(application).accountManager
    private val accountRepository =
        AccountRepository.getInstance(application)

    /**
     * Each posted AuthenticationInput triggers one repository login through the map below.
     * postValue delivers on the main thread, so several posts before it runs collapse into the
     * last one.
     */
    private val queryLiveData = MutableLiveData<AuthenticationInput>()

    /**
     * map runs its lambda only while loginResponse has an active observer. Nothing logs in until
     * the UI observes it.
     */
    private val loginResultLiveData: LiveData<LoginResult> =
        queryLiveData.map { input: AuthenticationInput ->
            accountRepository.login(input)
        }

    /**
     * switchMap follows only the LoginResponse LiveData of the latest LoginResult. Updates from an
     * earlier attempt are dropped once a new attempt starts.
     */
    val loginResponse: LiveData<LoginResponse> = loginResultLiveData.switchMap {
        it.loginResponse
    }

    /**
     * The Google path mirrors the email path: googleLogin posts here, map calls the repository's
     * googleLogin, and switchMap exposes the newest response.
     */
    private val liveGoogleIdToken = MutableLiveData<GoogleAuthenticationInput>()
    private val liveGoogleLoginResult = liveGoogleIdToken.map {
        accountRepository.googleLogin(it)
    }
    val liveGoogleLoginResponse: LiveData<LoginResponse> = liveGoogleLoginResult.switchMap {
        it.loginResponse
    }

    // Data for paywall tracking
    var wallData: WallData? = MParticleTracker.paywallData

    fun googleLogin(idToken: String, regionId: String) {
        liveGoogleIdToken.postValue(GoogleAuthenticationInput(idToken, regionId))
    }

    fun setCurrentUser(response: LoginResponse, currentPageAttributes: PageTrackingAttributes?) {
        // Chooses one of two success listeners by isNewUser. Each listener ends by storing the
        // response in accountManager once the mParticle login succeeds.
        val successListener = if (response.metadata.isNewUser) {
            val successListener = TaskSuccessListener { identityApiResult ->
                logRegistrationSuccessfulEvent(
                    currentPageAttributes ?: PageTrackingAttributes()
                )

                // Registration time arrives in seconds and is scaled to milliseconds for the
                // formatter, e.g. 90 becomes 90000. The whole block is skipped when response.data
                // is null.
                response.data?.let { loginData ->
                    MParticleTracker.setUserRegistrationAttributes(
                        registrationTime = Utils.getMParticleUTCDateTimeFromMilliseconds(
                            loginData.registerTimeInSeconds * 1000
                        ),
                        accountCreationType = "google",
                        userId = loginData.userId,
                        email = loginData.userEmail,
                        firstName = loginData.userFirstName,
                        lastName = loginData.userLastName,
                    )
                }

                accountManager.setCurrentUser(response)
            }
            successListener
        } else {
            // For a returning user, the login event gets the current page URL, or an empty string
            // when it is unknown.
            val successListener = TaskSuccessListener { identityApiResult ->
                MParticleTracker.logLoginSuccessfulEvent(
                    currentPageAttributes?.current_url ?: "",
                )

                identityApiResult.previousUser?.let { previousUser ->
                    if (previousUser.isAnonymousOrHasOther2OrOther3Identity()) {
                        // Any Other3 identity of the previous user is handed to the tracker before
                        // attributes are copied.
                        val oldIdentity =
                            previousUser.userIdentities.get(MParticle.IdentityType.Other3) as String?

                        oldIdentity?.let { identity ->
                            MParticleTracker.modifyOther3IdentityInfo(identity)
                        }

                        // Copying and aliasing happen inside this callback, which need not run
                        // before accountManager.setCurrentUser below.
                        previousUser.getUserAttributes(object : TypedUserAttributeListener {
                            override fun onUserAttributesReceived(
                                userAttributes: Map<String, Any?>,
                                userAttributeLists: Map<String, List<String?>?>,
                                mpid: Long,
                            ) {
                                // Works on a mutable copy. The four initial_* attribution keys are
                                // dropped so they are not copied onto the logged-in user.
                                val mp_user_attributes = userAttributes.toMutableMap()

                                mp_user_attributes.remove("initial_utm_source")
                                mp_user_attributes.remove("initial_utm_medium")
                                mp_user_attributes.remove("initial_utm_campaign")
                                mp_user_attributes.remove("initial_referrer")

                                // email and user_id are overwritten from the response and become
                                // null when response.data is null.
                                mp_user_attributes["email"] = response.data?.userEmail
                                mp_user_attributes["user_id"] = response.data?.userId

                                // Set the modified user attributes
                                identityApiResult.user.setUserAttributes(mp_user_attributes)

                                // Aliasing links the previous user to the logged-in user, and it
                                // is requested only after the attributes are set.
                                val aliasRequest =
                                    AliasRequest.builder(previousUser, identityApiResult.user)
                                        .build()

                                MParticle.getInstance()?.Identity()?.aliasUsers(aliasRequest)
                            }
                        })
                    }
                }
                accountManager.setCurrentUser(response)
            }
            successListener
        }

        // Assemble the identity request
        val loginRequestBuilder = IdentityApiRequest
            .withEmptyUser()
            .email(response.data?.userEmail)
            .userIdentity(
                MParticle.IdentityType.Other,
                response.data?.userId,
            )

        // CustomerId is added only for a positive newUserId, e.g. 42 adds "42". A value of 0, a
        // negative value or null leaves it out.
        response.data?.newUserId?.let { newUserId ->
            if (newUserId > 0) {
                loginRequestBuilder.userIdentity(
                    MParticle.IdentityType.CustomerId, newUserId.toString()
                )
            }
        }

        // Listeners are attached only when mParticle returns an instance and a login task. Failure
        // still stores the response, so accountManager gets the account whether or not the
        // identity call succeeds.
        loginRequestBuilder.build()
            .let { loginRequest ->
                MParticle.getInstance()?.Identity()?.login(loginRequest)
            }
            ?.let { loginTask ->
                loginTask.addSuccessListener(successListener)
            }
            ?.addFailureListener {
                accountManager.setCurrentUser(response)
            }
    }

    /**
     * Returns true when the user has no identities, or has neither an Other nor an Email identity.
     * A user with either one yields false.
     */
    private fun MParticleUser.isAnonymousOrHasOther2OrOther3Identity(): Boolean {
        return (this.userIdentities.isEmpty() || (!this.userIdentities.keys.contains(MParticle.IdentityType.Other) && !this.userIdentities.keys.contains(
            MParticle.IdentityType.Email
        )))
    }

    /**
     * Combines the page attributes with the paywall fields from wallData. Each wall field is null
     * when wallData is null.
     */
    private fun logRegistrationSuccessfulEvent(currentPageAttributes: PageTrackingAttributes) {
        MParticleTracker.logRegistrationSuccessfulEvent(
            authMethod = "google",
            postId = currentPageAttributes.post_id,
            title = currentPageAttributes.title,
            primaryCategory = currentPageAttributes.primary_category,
            primaryCategoryName = currentPageAttributes.primary_category_name,
            primaryCategoryTopParent = currentPageAttributes.primary_category_top_parent,
            publishDate = currentPageAttributes.publish_date,
            catIds = currentPageAttributes.cat_ids,
            allTermIds = currentPageAttributes.all_term_ids,
            tagsSlugs = currentPageAttributes.tags_slugs,
            isPremiumArticle = currentPageAttributes.is_premium_article,
            currentUrl = currentPageAttributes.current_url,
            authorNames = currentPageAttributes.author_names,
            referrer = currentPageAttributes.referrer,
            wallType = wallData?.wallType,
            wallStyle = wallData?.wallStyle,
            wallAction = wallData?.wallAction,
            wallTemplateId = wallData?.wallTemplateId,
            wallOffers = wallData?.wallOffers,
            wallCampaignName = wallData?.wallCampaignName,
            wallAbtestTestId = wallData?.wallAbtestTestId,
        )
    }

    /**
     * Starts an email login by feeding queryLiveData, and the result arrives through
     * loginResponse.
     */
    fun login(email: String, password: String, regionId: String) {
        queryLiveData.postValue(
            AuthenticationInput(
                email,
                password,
                regionId
            )
        )
    }

    /**
     * Both checks always run, so the form state can carry an email error and a password error at
     * once. A null error means that field is valid.
     */
    fun getEmailAndPasswordFormState(email: String, password: String): EmailAndPasswordFormState {
        val emailError: String? = if (!isEmailValid(email)) {
            getApplication<Application>().resources.getString(R.string.invalid_email)
        } else {
            null
        }

        val passwordError: String? = getValidatePasswordResult(password)

        return EmailAndPasswordFormState(emailError, passwordError)
    }

    private fun getValidatePasswordResult(password: String?): String? {
        val errorMessage: String? =
            if (password == null) {
                getApplication<Application>().resources.getString(R.string.invalid_password)
            } else {
                // Valid lengths are 6 to 32 inclusive, so 5 or 33 characters give the length
                // error.
                if (password.length < 6 || password.length > 32) {
                    getApplication<Application>().resources.getString(R.string.invalid_password_length)
                } else {
                    null
                }
            }

        return errorMessage
    }

    companion object {
        // to validate email address

        fun isEmailValid(email: String): Boolean {
            // matches() requires the whole string to fit the pattern, not just a substring of it.
            return EMAIL_ADDRESS_PATTERN.matcher(email).matches()
        }

        /**
         * The local part is either dot-separated unquoted text or a quoted string. The domain is
         * either labels ending in a letters-only suffix of two or more characters, or four
         * dot-separated groups of one to three digits.
         */
        private val EMAIL_ADDRESS_PATTERN = Pattern.compile(
            "^(?:(?:[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+)*)|(?:\"(?:[\\x01-\\x08\\x0b\\x0c\\x0e-" +
                    "\\x1f\\x21\\x23-\\x5b\\x5d-\\x7f]|\\\\[\\x01-\\x09\\x0b\\x0c\\x0e-\\x7f])*\"))@(?:(?:[a-zA-Z0-9](?:[a-zA-Z0-9-]*[" +
                    "a-zA-Z0-9])?\\.)+[a-zA-Z]{2,}|(?:\\d{1,3}\\.){3}\\d{1,3})\$"
        )
    }
}

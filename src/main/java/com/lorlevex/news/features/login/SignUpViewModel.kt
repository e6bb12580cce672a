/*
 * Runs email sign-up and, for new users, records the user with the MParticle SDK before storing
 * the user in the account manager. A posted sign-up input is mapped through the repository's
 * signUp call to a result, and switchMap exposes that result's response LiveData as
 * signUpResponse. The caller then passes the response and the current page's tracking attributes
 * to setCurrentUser. For a new user, that method logs in to MParticle and, inside the login
 * callbacks, logs the registration event, sets registration attributes and stores the user.
 */
package com.lorlevex.news.features.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.mparticle.MParticle
import com.mparticle.identity.IdentityApiRequest
import com.mparticle.identity.IdentityApiResult
import com.mparticle.identity.TaskFailureListener
import com.mparticle.identity.TaskSuccessListener
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.repository.AccountManager
import com.lorlevex.news.repository.AccountRepository
import com.lorlevex.news.repository.SignUpResult
import com.lorlevex.news.server.json.auth.SignUpResponse
import com.lorlevex.news.tracking.MParticleTracker
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.tracking.WallData
import com.lorlevex.news.utils.Utils

class SignUpViewModel(application: Application): AndroidViewModel(application) {
    private val accountRepository: AccountRepository
    private val signUpQueryLiveData: MutableLiveData<AuthenticationInput>
    private val signUpResultLiveData: LiveData<SignUpResult>
    val signUpResponse: LiveData<SignUpResponse>
    private val accountManager: AccountManager
    /**
     * Paywall context read from the tracker when the view model is created; each of its fields
     * goes into the registration event and may be null.
     */
    var wallData: WallData? = null
    init {
        this.accountRepository = AccountRepository.getInstance(application)
        this.accountManager = ServiceLocator.getInstance(application).accountManager
        signUpQueryLiveData = MutableLiveData()
        // The repository's signUp is called from map, so it runs on the main thread each time a
        // new input is delivered while signUpResponse has an observer.
        signUpResultLiveData = signUpQueryLiveData.map({
            authenticationInput -> accountRepository.signUp(authenticationInput)
        })
        // Swapping sources means a later sign-up stops forwarding the earlier attempt's response.
        signUpResponse = signUpResultLiveData.switchMap({
                signUpResult -> signUpResult.signUpResponse
        })
        wallData = MParticleTracker.paywallData
    }

    private fun logRegistrationSuccessfulEvent(currentPageAttributes: PageTrackingAttributes) {
        // Sign-up method is always "email" and platform "mobile"; the arguments passed as null are
        // never filled here.
        MParticleTracker.logRegistrationSuccessfulEvent(
                "email",  // Sign up method
                currentPageAttributes.post_id,
                currentPageAttributes.title,
                currentPageAttributes.primary_category,
                currentPageAttributes.primary_category_name,
                currentPageAttributes.primary_category_top_parent,  // topParentCategoryName
                currentPageAttributes.publish_date,
                currentPageAttributes.cat_ids,
                currentPageAttributes.all_term_ids,
                currentPageAttributes.tags_slugs,
                currentPageAttributes.current_url,  // link
                "mobile",
                null,
                wallData?.wallType,
                wallData?.wallStyle,
                wallData?.wallAction,
                wallData?.wallTemplateId,
                wallData?.wallOffers,
                wallData?.wallCampaignName,
                wallData?.wallAbtestTestId,  // wallABTestId
                null,
                null,
                currentPageAttributes.is_premium_article,
                currentPageAttributes.author_names,
                currentPageAttributes.referrer)
    }

    fun signUp(email: String, password: String, regionId: String) {
        // Posted rather than set, so this may be called off the main thread; the input reaches map
        // on the main thread.
        signUpQueryLiveData.postValue(AuthenticationInput(email, password, regionId))
    }

    fun setCurrentUser(response: SignUpResponse, currentPageAttributes: PageTrackingAttributes) {
        val isNewUser = response.metaData.isNewUser
        // When isNewUser is false there is no identity login; only the current user
        // is set.
        if (isNewUser) {
            // new user
            val builder = IdentityApiRequest.withEmptyUser()
                    .email(response.data?.userEmail)
                    .userIdentity(MParticle.IdentityType.Other, response.data?.userId)
            // Customer ID is added only for a positive id: null or 0 leave the request with just
            // the email and the Other identity.
            val newUserId = response.data?.newUserId
            if (newUserId != null
                    && newUserId > 0) {
                builder.userIdentity(MParticle.IdentityType.CustomerId, newUserId.toString())
            }
            val identityApiRequest = builder.build()
            MParticle.getInstance()?.    //you must check to ensure that the SDK instance isn't null -- in some rare cases, it can be.
            Identity()?.login(identityApiRequest)?.addSuccessListener(TaskSuccessListener { identityApiResult: IdentityApiResult ->
                logRegistrationSuccessfulEvent(currentPageAttributes)
                // Registration attributes are set only when profile data is present; the event
                // above is logged either way.
                val userProfileData = response.data
                if (userProfileData != null) {
                    // Seconds are scaled to milliseconds before formatting, e.g. 1,000 seconds
                    // becomes 1,000,000 ms.
                    val registrationTimestamp = Utils.getMParticleUTCDateTimeFromMilliseconds(userProfileData.registerTimeInSeconds * 1000)
                    MParticleTracker.setUserRegistrationAttributes(registrationTimestamp,
                            /* registration_method = */ "email",
                            userProfileData.userId,
                            userProfileData.userEmail,
                            userProfileData.userFirstName,
                            userProfileData.userLastName)
                }
                // The user is stored after the tracking calls; the failure listener below stores
                // it as well, so a failed identity login still sets the user.
                accountManager.setCurrentUser(response)
            })?.addFailureListener(TaskFailureListener { identityHttpResponse ->
                 accountManager.setCurrentUser(response)
            })
        } else {
            // Existing users skip the identity login and the registration event entirely.
            accountManager.setCurrentUser(response)
        }
    }
}

/*
 * Connects the signed-in account to the local database, preferences and several REST services. The
 * reactive members turn database and preference streams into flows and LiveData for the current
 * account, region id, user id and active subscription, each deduplicated with
 * distinctUntilChanged. Suspend methods run one Retrofit request and fold it into Result.Success
 * or Result.Error. The enqueue-based methods return a MutableLiveData at once and let a callback
 * object fill it later. Every dependency is taken from ServiceLocator or other singletons when the
 * repository is constructed, and the companion hands out one shared instance built by
 * AccountRepositoryFactory.
 */
package com.lorlevex.news.repository

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.alsavio.custom.utils.SingletonHolder
import com.google.gson.GsonBuilder
import com.lorlevex.R
import com.lorlevex.news.PreferencesDataSource
import com.lorlevex.news.braze.setTerms
import com.lorlevex.news.cache.CacheRepository
import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.di.AppModule
import com.lorlevex.news.di.DispatchersModule
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.login.AuthenticationInput
import com.lorlevex.news.features.login.GoogleAuthenticationInput
import com.lorlevex.news.features.login.ResetPasswordRequest
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.ResultCallback
import com.lorlevex.news.server.json.GenericResponse
import com.lorlevex.news.server.json.GetSubscriptionStatusResponse
import com.lorlevex.news.server.json.SetupProfileRequestBody
import com.lorlevex.news.server.json.SetupProfileResponse
import com.lorlevex.news.server.json.auth.CheckEmailConfirmedResponse
import com.lorlevex.news.server.json.auth.DeleteUserResponse
import com.lorlevex.news.server.json.auth.GetSignUpDeviceInfoResponse
import com.lorlevex.news.server.json.auth.LoginRequest
import com.lorlevex.news.server.json.auth.LoginResponse
import com.lorlevex.news.server.json.auth.PasswordResetResponse
import com.lorlevex.news.server.json.auth.SignUpRequest
import com.lorlevex.news.server.json.auth.SignUpResponse
import com.lorlevex.news.server.json.auth.UpdateUserRequest
import com.lorlevex.news.server.json.newsletter.NewsLettersResponse
import com.lorlevex.news.server.json.newsletter.NewsLettersSearchResponse
import com.lorlevex.news.server.json.newsletter.NewsLettersSubscribeRequestBody
import com.lorlevex.news.server.json.subs.GetAccessibleForUserResponse
import com.lorlevex.news.server.json.subs.YmkSendMailResponse
import com.lorlevex.news.tracking.MParticleTracker
import kotlin.io.readText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The constructor is internal, so code outside this module has to get the repository through the
 * companion.
 */
class AccountRepository internal constructor(internal val context: Context) {

    private val accountManager = ServiceLocator.getInstance(context).accountManager
    private val accountDao = ServiceLocator.getInstance(context).postDatabase.accountDao()

    internal val myEvent = ServiceLocator.getInstance(context).myEvent
    private val notificationTermDao =
        ServiceLocator.getInstance(context).postDatabase.notificationTermDao()

    private val playSubscriptionDao =
        ServiceLocator.getInstance(context).postDatabase.playSubscriptionDao()

    private val authAPI = ServiceLocator.getInstance(context).authAPI
    internal val subsAPI = ServiceLocator.getInstance(context).subsAPI

    private val epochBaseAPI = ServiceLocator.getInstance(context).epochBaseAPI
    private val epochSubsApi = ServiceLocator.getInstance(context).epochSubsApi

    private val pweEpochBaseAPI = ServiceLocator.getInstance(context).pweEpochBaseAPI

    private val preferencesDataSource = PreferencesDataSource.getInstance(context)

    private val ioDispatcher = DispatchersModule.ioDispatcher
    /**
     * updateDisplayNameInDB, updateTermsToBraze, claimAppFreeAccess and startWatchingRentalVideo
     * launch their work here rather than in the caller's scope. Cancelling the caller therefore
     * does not stop that work, and its failures are not reported back to the caller.
     */
    private val externalScope = AppModule.externalScope

    /**
     * getCachedNewsLetters and getAccessibleForUser use this as a JSON store keyed by the full
     * request URL.
     */
    internal val cacheRepository = CacheRepository.getInstance(context)


    /**
     * Null rows from the DAO are dropped, so collectors see nothing until a current account
     * exists, never a null.
     */
    val currentAccountFlow: Flow<AccountEntity> =
        accountDao.currentAccountFlow.filterNotNull()

    /**
     * A read error from the region DataStore is passed to emitDefaultRegionId inside catch, which
     * runs with the flow's collector as receiver and so can emit a replacement value instead of
     * ending the flow. RegionIdFallbackFlow then wraps the result before consecutive duplicates
     * are removed.
     */
    val regionIdFlow: Flow<String> =
        RegionIdFallbackFlow(
            RegionIdFlow(
                preferencesDataSource.regionDataStore.data
            ).catch { emitDefaultRegionId(it) }
        ).distinctUntilChanged()

    @JvmField
    val liveCurrentAccountUserNameAndEmail = AccountPairFlow(currentAccountFlow)
        .asLiveData()
        .distinctUntilChanged()

    /**
     * Recomputed whenever either the account or the device id changes. userIdOf returns the
     * username for a logged-in account, or an empty string if the username is null. For an account
     * that is not logged in it returns the device id, so a logged-out account on device id D gives
     * D.
     */
    val userIdFLow: Flow<String> =
        combine(
            currentAccountFlow,
            preferencesDataSource.deviceIdFlow,
            ::userIdOf
        ).distinctUntilChanged()

    /**
     * Reads the same subscription list as activeSubscriptionStream below, with repeated equal
     * values suppressed.
     */
    val currentAccountIsPaidUser = ActiveSubscriptionFlow(playSubscriptionDao.subscriptionsFlow)
        .distinctUntilChanged()

    /**
     * Emits the first subscription whose activeUntilMillisec is later than PipaClientV2.now(), or
     * null when there is none, and re-evaluates each time the DAO emits a new list.
     */
    val activeSubscriptionStream = FirstActiveSubscriptionFlow(playSubscriptionDao.subscriptionsFlow)
        .distinctUntilChanged()

    /**
     * The DAO read runs on the IO dispatcher. claimAppFreeAccess treats the result as nullable,
     * which covers the case where no account row is current.
     */
    suspend fun getCurrentAccount() = withContext(ioDispatcher) {
        accountDao.getCurrentAccountSuspend()
    }

    /**
     * newPassword is sent as both the password and its confirmation. A 2xx response with a body
     * becomes Success. A non-2xx response or an empty body becomes an Error with no cause, and a
     * thrown exception becomes an Error carrying that exception's cause.
     */
    suspend fun changePassword(
        newPassword: String,
        token: String
    ): Result<GenericResponse> {
        try {
            val response = authAPI.changePassword(
                newPassword,
                newPassword,
                token
            )
            if (response.isSuccessful) {
                response.body()?.let {
                    return Result.Success(it)
                }
            }
            return Result.Error()
        } catch (exception: Exception) {
            return Result.Error(exception.cause)
        }
    }

    /**
     * Folds the result the same way as changePassword. The token is placed in the URL path, and
     * the new password again fills both password parameters.
     */
    suspend fun resetPassword(
        newPassword: String,
        token: String
    ): Result<GenericResponse> {
        try {
            val response = authAPI.resetPasswordWithToken(
                token,
                newPassword,
                newPassword
            )
            if (response.isSuccessful) {
                response.body()?.let {
                    return Result.Success(it)
                }
            }
            return Result.Error()
        } catch (exception: Exception) {
            return Result.Error(exception.cause)
        }
    }

    /**
     * Changes the name on the server only. The local row is updated separately through
     * updateDisplayNameInDB. The result is folded as in changePassword.
     */
    suspend fun updateDisplayName(
        firstName: String,
        lastName: String,
        token: String
    ): Result<GenericResponse> {
        try {
            val response = authAPI.update(
                UpdateUserRequest(firstName, lastName),
                token
            )
            if (response.isSuccessful) {
                response.body()?.let {
                    return Result.Success(it)
                }
            }
            return Result.Error()
        } catch (exception: Exception) {
            return Result.Error(exception.cause)
        }
    }

    /**
     * Returns immediately, and the DAO write happens later on the IO dispatcher, so callers cannot
     * wait for it or observe a failure.
     */
    fun updateDisplayNameInDB(firstName: String, lastName: String, accountId: Long) {
        externalScope.launch(ioDispatcher) {
            accountDao.updateDisplayName(firstName, lastName, accountId)
        }
    }

    /**
     * Uses the same Success and Error folding as changePassword. The request hits the absolute
     * user-info URL declared in AuthAPI.
     */
    suspend fun getSignUpDeviceInfo(token: String): Result<GetSignUpDeviceInfoResponse> {
        try {
            val response = authAPI.getSignUpDeviceInfo(token)
            if (response.isSuccessful) {
                response.body()?.let {
                    return Result.Success(it)
                }
            }
            return Result.Error()
        } catch (exception: Exception) {
            return Result.Error(exception.cause)
        }
    }

    /**
     * Success needs both a 2xx response and status "ok" in the body. A 2xx body with any other
     * status becomes an Error whose message is the body's error field.
     */
    suspend fun deleteUser(userName: String, token: String): Result<DeleteUserResponse> {
        try {
            val response = authAPI.deleteUser(userName, token)
            if (response.isSuccessful) {
                response.body()?.let {
                    if (it.status == "ok") {
                        return Result.Success(it)
                    } else {
                        return Result.Error(Throwable(it.error))
                    }
                }
            }
            return Result.Error()
        } catch (exception: Exception) {
            return Result.Error(exception.cause)
        }
    }

    /**
     * Joins the term ids the DAO returns for true into one comma-separated string, so ids 3 and 7
     * give "3,7" and a null or empty list gives "". That string is set on the current user of the
     * instance from MParticleTracker.getBrazeInstance. If that instance is null, nothing is sent.
     */
    fun updateTermsToBraze() {
        externalScope.launch(ioDispatcher) {
            val termIds = notificationTermDao.getTermIdsSuspend(true).orEmpty()
                .joinToString(separator = ",")
            MParticleTracker.getBrazeInstance(context)?.getCurrentUser {
                it.setTerms(termIds)
            }
        }
    }

    /**
     * The current account must be logged in. A Success status with subscribed set to true stops
     * the claim through reportAlreadySubscribed. An Error status counts as not subscribed, so the
     * claim continues. The claim then resolves the region, sends the paywall access id through
     * setupProfile, refreshes Play subscriptions on success and delivers the result. Each outcome,
     * including any exception thrown inside the block, reaches the callback on Dispatchers.Main.
     */
    private fun claimAppFreeAccess(
        paywallAccessId: String,
        callback: ResultCallback<SetupProfileResponse>
    ) {
        externalScope.launch(ioDispatcher) {
            try {
                val account = getCurrentAccount()
                if (account != null && account.loggedIn) {
                    val bearerToken = account.getBearerToken()
                    val subscriptionStatus = getSubscriptionStatus(bearerToken)
                    if (subscriptionStatus is Result.Success &&
                        subscriptionStatus.data.subscribed
                    ) {
                        withContext(Dispatchers.Main) {
                            reportAlreadySubscribed(callback)
                        }
                    } else {
                        // This is the same lookup as fetchRegionId, using the account's auth token
                        // or "" when it is null. A non-2xx response, missing data or an empty id
                        // all fall back to the fixed default site.
                        val region = pweEpochBaseAPI.fetchRegion(account.authToken.orEmpty())
                            .takeIf { it.isSuccessful }
                            ?.body()
                            ?.data
                            ?.regionId
                            .orEmpty()
                            .ifEmpty { "epochtimes.fr" }
                        val response = epochBaseAPI.setupProfile(
                            bearerToken,
                            region,
                            SetupProfileRequestBody(
                                null,
                                SetupProfileRequestBody.Paywall(paywallAccessId)
                            )
                        )
                        // A 2xx response with an empty body is treated exactly like a non-2xx
                        // response.
                        val setupProfileResponse = if (response.isSuccessful) {
                            response.body()?.let { Result.Success(it) } ?: Result.Error()
                        } else {
                            Result.Error()
                        }
                        // The subscription refresh is started before the callback is delivered,
                        // and its outcome does not change the result passed to the callback.
                        if (setupProfileResponse is Result.Success) {
                            // refresh
                            ServiceLocator.getInstance(context).googlePlaySubsRepository
                                .fetchActiveSubscriptions(
                                    account.authToken,
                                    account.username,
                                    null
                                )
                        }
                        withContext(Dispatchers.Main) {
                            deliverClaimResult(
                                callback,
                                setupProfileResponse
                            )
                        }
                    }
                } else {
                    // This path covers both a missing account row and an account whose loggedIn
                    // flag is false.
                    withContext(Dispatchers.Main) {
                        reportNotLoggedIn(callback)
                    }
                }
            } catch (error: Exception) {
                withContext(Dispatchers.Main) {
                    deliverClaimFailure(callback, error)
                }
            }
        }
    }

    /**
     * A non-2xx response, missing data or region id, or an empty id all fall back to the fixed
     * default site. An exception thrown by the call itself propagates to the caller.
     */
    suspend fun fetchRegionId(authToken: String): String = withContext(Dispatchers.IO) {
        pweEpochBaseAPI.fetchRegion(authToken)
            .takeIf { it.isSuccessful }
            ?.body()
            ?.data
            ?.regionId
            .orEmpty()
            .ifEmpty { "epochtimes.fr" }
    }

    /**
     * Shows the success toast only when the result is Success and successGrantPaywallAccess is
     * true. An Error whose message equals the localized already-subscribed string shows that
     * string. Any other Success or Error shows the generic failure toast, and any other Result
     * subtype shows nothing. The private overload calls this callback on the main dispatcher,
     * which is where Toast is shown.
     */
    fun claimAppFreeAccess(freePassOfferPaywallAccessId: String) {
        claimAppFreeAccess(
            freePassOfferPaywallAccessId,
            object : ResultCallback<SetupProfileResponse> {
                override fun onResult(result: Result<SetupProfileResponse>) {
                    when (result) {
                        is Result.Success -> {
                            if (result.data.data.successGrantPaywallAccess) {
                                MParticleTracker.getBrazeInstance(context)
                                    ?.logCustomEvent("claim_app_free_access_successfully")
                                Toast.makeText(
                                    context,
                                    context.getString(R.string.subs_claim_free_access_success),
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    context,
                                    context.getString(R.string.subs_claim_free_access_failed),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }

                        is Result.Error -> {
                            if (result.exception?.message == context.getString(R.string.you_re_already_subscriber)) {
                                Toast.makeText(
                                    context,
                                    context.getString(R.string.you_re_already_subscriber),
                                    Toast.LENGTH_LONG
                                ).show()
                            } else {
                                Toast.makeText(
                                    context,
                                    context.getString(R.string.subs_claim_free_access_failed),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }

                        else -> {
                            Unit
                        }
                    }
                }
            }
        )
    }

    /**
     * Runs fetchSubscriptionStatus on Dispatchers.IO. In claimAppFreeAccess, only a Success with
     * subscribed set to true counts as already subscribed.
     */
    suspend fun getSubscriptionStatus(
        bearerToken: String
    ): Result<GetSubscriptionStatusResponse.SubscriptionStatus> {
        return withContext(Dispatchers.IO) {
            fetchSubscriptionStatus(bearerToken)
        }
    }

    /**
     * Returns without ever invoking the callback when there is no current account.
     * getCurrentAccount is read directly on the caller's thread, while the request itself is
     * enqueued and answers through the callback. An empty regionId is replaced by the fixed
     * default site, and a null email is sent as an empty string.
     */
    fun subscribeNewsletter(
        listIds: List<String>,
        regionId: String,
        callback: Callback<Unit>
    ) {
        val account = accountDao.getCurrentAccount() ?: return
        // The token is built straight from authToken, without the isLogin check that
        // getBearerToken applies.
        val bearerToken = "Bearer ${account.authToken}"
        epochBaseAPI.subscribeNewsletter(
            bearerToken,
            regionId.ifEmpty { "epochtimes.fr" },
            requestBody = NewsLettersSubscribeRequestBody(
                email = account.email.orEmpty(),
                listIds = listIds,
                NewsLettersSubscribeRequestBody.Tags("y", null, "yes")
            )
        ).enqueue(callback)
    }

    /**
     * Mirrors subscribeNewsletter, including the early return and the region fallback, but sends
     * no tags block.
     */
    fun unSubscribeNewsletter(
        listIds: List<String>,
        regionId: String,
        callback: Callback<Unit>
    ) {
        val account = accountDao.getCurrentAccount() ?: return
        val bearerToken = "Bearer ${account.authToken}"
        epochBaseAPI.unSubscribeNewsletter(
            bearerToken,
            regionId.ifEmpty { "epochtimes.fr" },
            requestBody = NewsLettersSubscribeRequestBody(
                email = account.email.orEmpty(),
                listIds = listIds
            )
        ).enqueue(callback)
    }

    /**
     * The Retrofit call is created only to read its URL, which serves as the cache key, and it is
     * never executed here. Each distinct cached JSON string is turned into a Result by
     * NewsLettersCacheParser.
     */
    fun getCachedNewsLetters(regionId: String): LiveData<Result<NewsLettersResponse>> {
        val call = epochBaseAPI.newsletters(regionId)
        val cacheKey = call.request().url().toString()
        return cacheRepository.jsonCacheDao.getContentLiveData(cacheKey)
            .distinctUntilChanged()
            .map(NewsLettersCacheParser(cacheRepository, null))
    }

    /**
     * The call is built on the caller's thread and executed through fetchNewsletterList on IO. It
     * uses the same newsletters(regionId) request as getCachedNewsLetters, so both share one URL.
     */
    suspend fun newsletterList(regionId: String): Result<NewsLettersResponse> {
        val call = epochBaseAPI.newsletters(regionId)
        return withContext(Dispatchers.IO) {
            fetchNewsletterList(call)
        }
    }

    /**
     * List ids are sent comma-joined, so [a, b] gives "a,b". When the response is non-2xx or has
     * an empty body, the Error's message is the raw error body text, or null when there is no
     * error body. A thrown exception becomes an Error carrying its cause.
     */
    suspend fun searchNewsletter(
        email: String,
        regionId: String,
        listIds: List<String>
    ): Result<NewsLettersSearchResponse> {
        try {
            val response = epochBaseAPI.searchNewsletter(
                regionId,
                email = email,
                listId = listIds.joinToString(",")
            )
            if (response.isSuccessful) {
                response.body()?.let {
                    return Result.Success(it)
                }
            }
            return Result.Error(
                Throwable(
                    response.errorBody()
                        ?.charStream()
                        ?.readText()
                )
            )
        } catch (exception: Exception) {
            return Result.Error(exception.cause)
        }
    }

    /**
     * Tries the network first and the cache second. A 2xx response is stored as JSON under the
     * request URL and returned, with a default GetAccessibleForUserResponse standing in for a null
     * body. After a non-2xx response or a thrown exception, the cached JSON for the same URL is
     * parsed, and a parse failure counts as having no cache. Without a cached copy, the Error
     * carries the error body text or the exception message.
     */
    suspend fun getAccessibleForUser(
        regionId: String,
        token: String
    ): Result<GetAccessibleForUserResponse> {
        return withContext(Dispatchers.IO) {
            val call = subsAPI.getAccessibleForUser(
                regionId,
                token
            )
            val cacheKey = call.request().url().toString()
            try {
                // execute() blocks the thread, which is why the whole body runs inside
                // withContext(Dispatchers.IO).
                val response = call.execute()
                if (response.isSuccessful) {
                    cacheRepository.cacheContent(cacheKey, GsonBuilder().create().toJson(response.body()))
                    return@withContext Result.Success(response.body() ?: GetAccessibleForUserResponse())
                }
                val cachedContent = try {
                    cacheRepository.gson.fromJson(
                        cacheRepository.jsonCacheDao.getContent(
                            cacheKey
                        ),
                        GetAccessibleForUserResponse::class.java
                    )
                } catch (ignore: Exception) {
                    null
                }
                if (cachedContent != null) {
                    return@withContext Result.Success(cachedContent)
                } else {
                    return@withContext Result.Error(
                        Throwable(
                            response.errorBody()
                                ?.charStream()
                                ?.readText()
                        )
                    )
                }
            } catch (exception: Exception) {
                val cachedContent = try {
                    cacheRepository.gson.fromJson(
                        cacheRepository.jsonCacheDao.getContent(cacheKey),
                        GetAccessibleForUserResponse::class.java
                    )
                } catch (ignore: Exception) {
                    null
                }

                if (cachedContent != null) {
                    return@withContext Result.Success(cachedContent)
                }

                return@withContext Result.Error(
                    Throwable(exception.message)
                )
            }
        }
    }

    /**
     * The blocking request runs in externalScope on IO, and both its response and any exception
     * are discarded.
     */
    fun startWatchingRentalVideo(regionId: String, token: String, itemId: Int) {
        externalScope.launch(ioDispatcher) {
            try {
                subsAPI.startWatching(regionId, itemId, token).execute()
            } catch (ignore: Exception) {
            }
        }

    }

    /**
     * Only the email and password come from input, and regionId becomes the site query parameter.
     * The returned SignUpResult wraps LiveData that stays empty until SignUpCallback posts a
     * response.
     */
    fun signUp(input: AuthenticationInput): SignUpResult {
        val signUpResultLiveData = MutableLiveData<SignUpResponse>()
        val request = SignUpRequest(
            "signup",
            input.email,
            null,
            "",
            "",
            input.password,
            "",
            "true"
        )

        authAPI.signUp(input.regionId, request).enqueue(SignUpCallback(signUpResultLiveData))

        return SignUpResult(signUpResultLiveData)
    }

    /**
     * LoginCallback receives this repository as well as the LiveData that LoginResult wraps.
     */
    fun login(input: AuthenticationInput): LoginResult {
        val loginResultLiveData = MutableLiveData<LoginResponse>()
        val request = LoginRequest(
            "login",
            "false",
            input.email,
            input.password,
            "true"
        )
        authAPI.login(
            input.regionId,
            request
        ).enqueue(LoginCallback(loginResultLiveData, this))
        return LoginResult(loginResultLiveData)
    }

    /**
     * The Google ID token is sent as the code query parameter, with the platform fixed to
     * "android".
     */
    fun googleLogin(input: GoogleAuthenticationInput): LoginResult {
        val loginResultLiveData = MutableLiveData<LoginResponse>()
        authAPI.googleLogin(
            input.regionId,
            platform = "android",
            authCode = input.googleIdToken
        ).enqueue(GoogleLoginCallback(loginResultLiveData, this))
        return LoginResult(loginResultLiveData)
    }

    /**
     * Logs in again with only the stored session id and remember-me set. Only a 2xx response whose
     * body and data are both non-null passes the new token to accountManager. Any other response,
     * or a network failure, leaves the stored account unchanged.
     */
    fun refreshAccountToken(account: AccountEntity, regionId: String) {
        val request = LoginRequest.Builder().withSessionId(account.sessionId).withRememberMe("true").build()
        authAPI.login(
            regionId,
            request
        ).enqueue(object : Callback<LoginResponse> {
            override fun onResponse(
                call: Call<LoginResponse>,
                response: Response<LoginResponse>
            ) {

                if (response.isSuccessful && response.body() != null && response.body()?.data != null) {
                    val date = response.headers().getDate("Date")

                    // Local clock minus the server's Date header, e.g. local 1,000,500 ms and
                    // server 1,000,000 ms give an offset of 500 ms. If the header is absent, the
                    // offset is 0.
                    val diffTimeMillis = date?.let { System.currentTimeMillis() - it.time } ?: 0L
                    accountManager.updateCurrentUserToken(
                        response.body()?.data,
                        diffTimeMillis
                    )
                }
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
            }
        })
    }

    /**
     * The request goes through epochBaseAPI, not authAPI. The returned LiveData is filled by
     * PasswordResetCallback once the enqueued call answers.
     */
    fun resetPassword(request: ResetPasswordRequest): LiveData<PasswordResetResponse> {
        val resetPasswordLiveData = MutableLiveData<PasswordResetResponse>()
        // The region is fixed to "fr.lorlevex.com" regardless of the caller's region.
        epochBaseAPI.resetPassword(
            request.email,
            "fr.lorlevex.com"
        ).enqueue(PasswordResetCallback(resetPasswordLiveData))
        return resetPasswordLiveData
    }

    /**
     * Takes two steps. This call asks epochSubsApi for an email secure token, passing 30 and the
     * email. VerifyEmailCallback then receives the link prefix, the email or "" when it is null,
     * this repository and the LiveData that this method returns.
     */
    fun sendVerifyEmail(
        email: String?,
        verificationLinkPrefix: String
    ): MutableLiveData<YmkSendMailResponse> {
        val liveData = MutableLiveData<YmkSendMailResponse>()
        epochSubsApi.getEmailSecureToken(
            30,
            email
        ).enqueue(
            VerifyEmailCallback(
                verificationLinkPrefix,
                email.orEmpty(),
                this,
                liveData
            )
        )
        return liveData
    }

    fun checkVerifyStatus(email: String?) {
        // The region is fixed to "fr.lorlevex.com". Network failures are ignored.
        authAPI.checkEmailConfirmed(
            siteId = "fr.lorlevex.com",
            email = email.orEmpty()
        ).enqueue(object : Callback<CheckEmailConfirmedResponse> {
            override fun onResponse(
                call: Call<CheckEmailConfirmedResponse>,
                response: Response<CheckEmailConfirmedResponse>
            ) {
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        // A confirmed value of 0 stores status 2, and any other value, including a
                        // null field, stores 1. A non-2xx response or an empty body changes
                        // nothing.
                        if (response.body()?.confirmed == 0) {
                            accountManager.updateCurrentAccountEmailVerifiedStatus(2)
                        } else {
                            accountManager.updateCurrentAccountEmailVerifiedStatus(1)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<CheckEmailConfirmedResponse>, t: Throwable) {
            }
        })
    }

    /**
     * The companion extends SingletonHolder with AccountRepositoryFactory, so callers get the
     * shared repository from the companion instead of the internal constructor.
     */
    companion object : SingletonHolder<AccountRepository, Context>(AccountRepositoryFactory)
}

/**
 * Adds the "Bearer " prefix only when isLogin() is true. Otherwise the result is "", even if
 * authToken is set.
 */
fun AccountEntity.getBearerToken() : String {
    return if(this.isLogin()) "Bearer $authToken" else ""
}

/*
 * Backs the onboarding screens. It loads an onboarding setting in two network steps (a region
 * lookup, then the settings for that region) and merges the result with three caller-updated flows
 * into one LiveData UI state. On each successful result it derives the A/B and page-enable
 * decisions from fixed random draws. At construction it also reads the Play install referrer,
 * stores a deferred deep link on MainApplication and sets mParticle user attributes from its UTM
 * parameters. setShowOnBoard later reads that stored link, so the properties sent with the
 * end-of-onboarding event depend on the referrer callback having run first.
 */
package com.lorlevex.news.features.onboard

import android.app.Application
import android.net.Uri
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.braze.models.outgoing.BrazeProperties
import com.mparticle.MParticle
import com.lorlevex.news.MainApplication
import com.lorlevex.news.MyEvent
import com.lorlevex.news.SharedPrefs
import com.lorlevex.news.di.AppModule
import com.lorlevex.news.di.DispatchersModule
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.pipa.PipaViewModel
import com.lorlevex.news.pipa.json.RawOfferParameters
import com.lorlevex.news.pipa.server.PipaEpochbasePwe
import com.lorlevex.news.pipa.server.SubsRepository
import com.lorlevex.news.repository.AccountRepository
import com.lorlevex.news.repository.PostRepository
import com.lorlevex.news.repository.getBearerToken
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.OnboardSettingResponse
import com.lorlevex.news.tracking.MParticleTracker
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.tracking.TrackingRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlin.random.Random
import org.json.JSONObject

class OnboardViewModel(application: Application) : AndroidViewModel(application) {
    private val accountRepository: AccountRepository = AccountRepository.getInstance(application)
    private val pweEpochBaseAPI: PipaEpochbasePwe = ServiceLocator.getInstance(application).pweEpochBaseAPI
    internal val mParticleRepository: TrackingRepository = ServiceLocator.getInstance(application).trackingRepository
    private val ioDispatcher: CoroutineDispatcher = DispatchersModule.ioDispatcher

    private val onboardSettingResultFlow = MutableStateFlow<Result<OnboardSettingResponse>>(Result.Loading)

    private val startReadingTime = SystemClock.elapsedRealtime()

    val hasRemoteAccessFlow = MutableStateFlow<Boolean?>(null)
    val offerParameterFlow = MutableStateFlow<RawOfferParameters?>(null)
    val isPipaExecutedFlow = MutableStateFlow(false)

    /**
     * Each draw is 0 to 99 and fixed for the life of this instance. A ratio of 30 enables a
     * feature for draws 0 to 29, about 30% of users, and repeated uiState emissions never flip a
     * decision already made.
     */
    private val randomABTestNumber = Random.nextInt(100)
    private val randomNotificationNumber = Random.nextInt(100)
    private val randomRegistrationNumber = Random.nextInt(100)
    private val randomSubsNumber = Random.nextInt(100)

    @JvmField
    val liveResultCode = MutableLiveData<Int>()

    private val postRepository: PostRepository
    private val subsRepository: SubsRepository
    private val sharedPrefs: SharedPrefs
    val myEvent: MyEvent

    var showRegistrationPageFirst = false
    var isNotificationSettingPageEnabled = false
    var isRegistrationPageEnabled = false
    var isSubsPageEnabled = false
    var registrationPageOpenCount = 0
    var subsPageOpenCount = 0

    /**
     * Read once in init, so a later setShowOnBoard call on this instance does not change it.
     */
    val isOnboardJourneyFinished: Boolean

    var latestPipaAction: PipaViewModel.PipaAction? = null
    var wallABTestId: String? = null

    val uiState: LiveData<UiState>

    init {
        val serviceLocator = ServiceLocator.getInstance(application)
        postRepository = serviceLocator.postRepository
        subsRepository = serviceLocator.subscriptionRepository
        sharedPrefs = serviceLocator.sharedPrefs
        myEvent = serviceLocator.myEvent

        fetchOnboardSetting()
        handleInstallReferrer()

        isOnboardJourneyFinished = sharedPrefs.isShownOnBoarding

        // combine emits whenever any of the four flows changes. asLiveData collects only while
        // uiState has an active observer, so the flag fields below are set only once the UI
        // observes it. distinctUntilChanged drops a new UiState equal to the previous one.
        uiState = combine(
            onboardSettingResultFlow,
            hasRemoteAccessFlow,
            offerParameterFlow,
            isPipaExecutedFlow
        ) { onboardSettingResult, hasRemoteAccess, offerParameters, isPipaExecuted ->
            if (onboardSettingResult is Result.Success) {
                val onboardSetting = onboardSettingResult.data.meta
                val ratio = onboardSetting?.subsRegABTestRatio ?: 0
                // A ratio of 0, or a missing one, means registration first, and 100 means
                // subscriptions first. Otherwise, with ratio 40, a draw of 25 gives true and a
                // draw of 60 gives false.
                showRegistrationPageFirst = ratio == 0 || (randomABTestNumber < ratio && ratio != 100)
                isNotificationSettingPageEnabled = randomNotificationNumber < (onboardSetting?.notification?.ratio ?: 0)
                isRegistrationPageEnabled = randomRegistrationNumber < (onboardSetting?.registration?.ratio ?: 0)
                isSubsPageEnabled = randomSubsNumber < (onboardSetting?.subs?.ratio ?: 0)

                // The _B suffix marks registration first and _A marks subscriptions first, so id x
                // becomes x_B. logPageImpressionEvent sends this value, which stays null until a
                // successful result has been processed.
                wallABTestId = "${onboardSetting?.subsRegABTestID}${if (showRegistrationPageFirst) "_B" else "_A"}"
            }
            UiState(onboardSettingResult, hasRemoteAccess, offerParameters, isPipaExecuted)
        }.asLiveData().distinctUntilChanged()
    }

    fun fetchOnboardSetting() {
        // Reset to Loading first so that a retry shows loading before the network result arrives.
        onboardSettingResultFlow.value = Result.Loading
        viewModelScope.launch(ioDispatcher) {
            try {
                // Step one looks up the region. An unsuccessful response or a missing regionId
                // ends as Error without requesting the settings.
                val apiResponse = pweEpochBaseAPI.fetchRegion("")
                if (!apiResponse.isSuccessful) {
                    onboardSettingResultFlow.value = Result.Error()
                    return@launch
                }
                val regionId = apiResponse.body()?.data?.regionId
                if (regionId == null) {
                    onboardSettingResultFlow.value = Result.Error()
                    return@launch
                }
                // Step two publishes the settings call's own Result, success or error, as it is.
                onboardSettingResultFlow.value = postRepository.getOnboardSetting(regionId) as Result<OnboardSettingResponse>
            } catch (e: Exception) {
                onboardSettingResultFlow.value = Result.Error(e.cause)
            }

        }
    }

    fun setShowOnBoard(value: Boolean) {
        // The flag is stored for both true and false, but only true triggers the end event and the
        // Braze report.
        sharedPrefs.setShownOnBoarding(value)
        if (value) {
            myEvent.trackEvent("on_board_end")
            // Runs on AppModule.externalScope rather than viewModelScope, so clearing this view
            // model does not cancel the report.
            AppModule.externalScope.launch(ioDispatcher) {
                // first() suspends until the account flow emits once and then works from that
                // snapshot.
                val account = accountRepository.currentAccountFlow.first()
                val data = JSONObject()

                // Filled by handleInstallReferrer only when a non-organic referrer was found. Each
                // query parameter becomes a property, so ?utm_source=abc adds utm_source=abc along
                // with is_deferred=true.
                if (MainApplication.deferredDeepLink.isNotEmpty()) {
                    val deferredDeepLinkUri = Uri.parse(MainApplication.deferredDeepLink)

                    for (key in deferredDeepLinkUri.queryParameterNames) {
                        data.put(key, deferredDeepLinkUri.getQueryParameter(key))
                    }
                    data.put("is_deferred", true)
                }

                data.put("user_logged_in", account.loggedIn)

                val subscriptionStatus = accountRepository.getSubscriptionStatus(account.getBearerToken())
                // subscribed is added only on success; a failed status call still sends the event
                // without it.
                if (subscriptionStatus is Result.Success) {
                    data.put("subscribed", subscriptionStatus.data.subscribed)
                }

                // If no Braze instance is returned, the event is not logged.
                MParticleTracker.getBrazeInstance(getApplication())?.logCustomEvent("on_board_end", BrazeProperties(data))
            }
        }
    }

    /**
     * The page name is fixed to onboarding, and the wall A/B id is attached as it currently
     * stands.
     */
    fun logPageImpressionEvent(wallAction: String) {
        mParticleRepository.logPageImpressionEvent("onboarding", wallAction, wallABTestId)
    }

    /**
     * Forwards the push action and terms under the fixed onboarding page name.
     */
    fun logPushUpdatedEvent(action: String, terms: String) {
        mParticleRepository.logPushUpdatedEvent("onboarding", action, terms)
    }

    @Suppress("DEPRECATION")
    private fun handleInstallReferrer() {
        val referrerClient = InstallReferrerClient.newBuilder(getApplication()).build()
        // The connection is asynchronous and the callback runs later, so
        // MainApplication.deferredDeepLink may still be unset when other code first reads it.
        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        // Connection established.
                        try {
                            val response = referrerClient.installReferrer
                            // The default organic referrer is ignored
                            val referrerUri = response.installReferrer
                                ?.takeIf { it != "utm_source=google-play&utm_medium=organic" }
                                ?.run {
                                    if (startsWith("http")) {
                                        this
                                    } else {
                                        "https://app.publisher.example?$this"
                                    }
                                }?.orEmpty() ?: ""
                            if (referrerUri.isNotEmpty()) {
                                // Stored before the attributes are set, so setShowOnBoard can use
                                // the link even if a later step here throws.
                                MainApplication.deferredDeepLink = referrerUri

                                val deferredDeepLinkUri = Uri.parse(referrerUri)
                                val installReferrer = MParticle.getInstance()?.installReferrer
                                // Each attribute prefers the utm_ parameter and falls back to a
                                // deep_link_sub one; either may be null.
                                val traffic_source_cta = deferredDeepLinkUri.getQueryParameter("utm_source")
                                    ?: deferredDeepLinkUri.getQueryParameter("deep_link_sub8")
                                val traffic_source_sub_type = deferredDeepLinkUri.getQueryParameter("utm_medium")
                                    ?: deferredDeepLinkUri.getQueryParameter("deep_link_sub9")
                                val traffic_source_brand =
                                    deferredDeepLinkUri.getQueryParameter("utm_campaign")
                                        ?: deferredDeepLinkUri.getQueryParameter("deep_link_sub10")
                                MParticleTracker.setUserAttributes(
                                    initial_utm_source = traffic_source_cta,
                                    initial_utm_medium = traffic_source_sub_type,
                                    initial_utm_campaign = traffic_source_brand,
                                    initial_referrer = installReferrer
                                )
                                // The same parsed Uri also updates the session UTMs, so the user
                                // attributes and the session values come from one referrer string.
                                mParticleRepository.updateAppSessionUTMs(deferredDeepLinkUri)
                            }
                        } catch (e: Exception) {
                            // Referrer failures are ignored
                        }
                    }
                    InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                        // API not available on the current Play Store app.
                    }
                    InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                        // Connection couldn't be established.
                    }
                }
                // The connection is closed after every response code, including codes not listed
                // above.
                referrerClient.endConnection()
            }

            override fun onInstallReferrerServiceDisconnected() {
            }
        })
    }

    fun logElementClickedEvent(
        elementType: String,
        currentPageAttributes: PageTrackingAttributes
    ) {
        // The page and button names are fixed, and the two null arguments are passed through
        // unchanged.
        mParticleRepository.logElementClickedEvent(
            "onboarding_offer_page",
            "onboarding_button",
            elementType,
            null,
            null,
            currentPageAttributes
        )
    }

    /**
     * Four distinct Int result codes, 1001 to 1004, of the same type that liveResultCode carries.
     */
    companion object {
        const val RESULT_OK_LOGIN = 1001
        const val RESULT_OK_SIGNUP = 1002
        const val RESULT_OK_GOOGLE_LOGIN = 1003
        const val RESULT_CLEAR = 1004
    }
}

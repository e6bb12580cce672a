/*
 * Backs the home screen with the selected category navigation, a tablet flag and ads settings
 * keyed by the account's region, and runs one-off tasks: deep-link event logging, subscription
 * checks, bookmark upload, top-bar click tracking and post type lookup. Ads settings use the
 * region and tablet flag in two paths: the init block combines them to trigger a fetch, while
 * liveAdsSettings combines the same pair to switch to the repository's cached settings LiveData.
 * Results for callers are handed back through callbacks on the main thread.
 */
package com.lorlevex.news.features.home

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.braze.models.outgoing.BrazeProperties
import com.mparticle.MParticle
import com.lorlevex.R
import com.lorlevex.news.di.AppModule
import com.lorlevex.news.di.DispatchersModule
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.ads.AdsSettingsQueryParams
import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.repository.AccountRepository
import com.lorlevex.news.repository.BookmarkRepository
import com.lorlevex.news.repository.PostRepository
import com.lorlevex.news.repository.getBearerToken
import com.lorlevex.news.server.Result
import com.lorlevex.news.tracking.MParticleTracker
import com.lorlevex.news.tracking.PageTrackingAttributes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import org.json.JSONObject

class HomeViewModel(app: Application) : AndroidViewModel(app) {

    companion object {
        /**
         * Result codes passed to the fetchPostType callback.
         */
        const val TYPE_ARTICLE_DETAIL = 0
        const val TYPE_EPOCH_CAST = 1
    }

    private val ioDispatcher = DispatchersModule.ioDispatcher
    /**
     * Scope for work launched outside viewModelScope, used by deep-link logging and bookmark
     * upload.
     */
    private val externalScope = AppModule.externalScope

    private val accountRepository = AccountRepository.getInstance(app)
    private val mParticleRepository = ServiceLocator.getInstance(app).trackingRepository
    val postRepository = ServiceLocator.getInstance(app).postRepository
    private val bookmarkRepository = BookmarkRepository.getInstance(app)

    private val _liveCategoryNavigationInfo = MutableLiveData<CategoryNavigationInfo?>(null)
    val liveCategoryNavigationInfo: LiveData<CategoryNavigationInfo?> = _liveCategoryNavigationInfo

    /**
     * Starts from the isTablet resource; a new value re-runs both the fetch in init and the
     * cached-settings lookup.
     */
    val isTabletFlow =
        MutableStateFlow(app.resources.getBoolean(R.bool.isTablet))

    /**
     * Emits the settings data only for a successful result; any other result is mapped to null.
     */
    val liveAdsSettings = run {
        // Requires a non-null region id, since a null one throws in the combine lambda. stateIn
        // starts at null, and distinctUntilChanged drops params equal to the previous ones, so the
        // switchMap does not re-subscribe for the same region and device type.
        val liveAdsSettingsQueryParams =
            accountRepository.regionIdFlow.combine(isTabletFlow) { regionId, isTablet ->
                AdsSettingsQueryParams(regionId!!, isTablet)
            }.stateIn(viewModelScope, SharingStarted.Eagerly, null).asLiveData().distinctUntilChanged()
        liveAdsSettingsQueryParams.switchMap {
            if (it != null) {
                postRepository.getCachedAdsSettings(
                    regionId = it.regionId,
                    tablet = it.isTablet
                )
            } else {
                // A LiveData that never emits, so nothing reaches the map step until real params
                // arrive.
                MutableLiveData<Result<GetAdsSettingsResponse>>()
            }
        }.map { if (it is Result.Success) it.data else null }
    }

    /**
     * stateIn with Eagerly only serves to collect the flow in viewModelScope, so fetching starts
     * at construction and stops when the view model is cleared.
     */
    init {
        // Refresh ads settings whenever the region or the device type changes
        accountRepository.regionIdFlow.combine(isTabletFlow) { regionId, isTablet ->
            AdsSettingsQueryParams(regionId!!, isTablet)
        }.onEach { params ->
            postRepository.fetchAdsSettings(
                regionId = params.regionId,
                tablet = params.isTablet
            )
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    }

    fun setCategoryNavigationInfo(navigationInfo: CategoryNavigationInfo?) {
        _liveCategoryNavigationInfo.value = navigationInfo
    }

    fun logHandleDeepLinkEvent(deepLinkUri: Uri, isDeferredDeepLink: Boolean = false) {
        // Event building runs asynchronously, while the deferred-attribution block below runs at
        // once on the caller's thread.
        externalScope.launch(ioDispatcher) {
            // Build event and log it
            val currentAccount = accountRepository.getCurrentAccount()
            val params = JSONObject()
            // Every query parameter of the URI is copied into the event properties.
            deepLinkUri.queryParameterNames.forEach { params.put(it, deepLinkUri.getQueryParameter(it)) }
            // With no current account the value is null, and JSONObject.put with null removes the
            // key instead of storing it.
            params.put("user_logged_in", currentAccount?.loggedIn)
            params.put("is_deferred", isDeferredDeepLink)

            // Without an account, the status request is still made with an empty token.
            val bearerToken = currentAccount?.getBearerToken() ?: ""
            val result = accountRepository.getSubscriptionStatus(bearerToken)
            // The subscribed property is added only when the status request succeeds.
            if (result is Result.Success) {
                params.put("subscribed", result.data.subscribed)
            }

            val brazeInstance = MParticleTracker.getBrazeInstance(getApplication())
            // No event is logged when no Braze instance is available.
            brazeInstance?.logCustomEvent("handle_deep_link", BrazeProperties(params))
        }

        // Set original source, medium, campaign and install referrer user attributes
        if (isDeferredDeepLink) {
            val currentSource = MParticle.getInstance()?.installReferrer
            // Each UTM value falls back to a deep_link_sub parameter. For example,
            // ?utm_source=a&deep_link_sub9=b gives source a, medium b and campaign null.
            val originalSource = deepLinkUri.getQueryParameter("utm_source") ?:
                deepLinkUri.getQueryParameter("deep_link_sub8")
            val originalMedium = deepLinkUri.getQueryParameter("utm_medium") ?:
                deepLinkUri.getQueryParameter("deep_link_sub9")
            val originalCampaign = deepLinkUri.getQueryParameter("utm_campaign") ?:
                deepLinkUri.getQueryParameter("deep_link_sub10")
            MParticleTracker.setUserAttributes(
                initial_utm_campaign = originalCampaign,
                initial_utm_medium = originalMedium,
                initial_utm_source = originalSource,
                initial_referrer = currentSource
            )
        }
    }

    fun checkSubscriptionStatus(callback: CheckSubscriptionCallback) {
        viewModelScope.launch(Dispatchers.IO) {
            // Only the stream's current first value is read. Null means no subscriber, a free-pass
            // subscription counts as app free access, and anything else counts as a subscriber.
            val subscription = accountRepository.activeSubscriptionStream.first()
            withContext(Dispatchers.Main) {
                if (subscription == null) {
                    callback.isNotSubscriber()
                } else {
                    if (subscription.isFreePassAccess()) {
                        callback.isAppFreeAccess()
                    } else {
                        callback.isSubscriber()
                    }
                }
            }
        }
    }

    fun updateAppSessionUTMs(uriData: Uri) {
        mParticleRepository.updateAppSessionUTMs(uri = uriData)
    }

    fun postAllBookmarks() {
        externalScope.launch(ioDispatcher) {
            // Does nothing when there is no current account; a missing auth token is sent as an
            // empty string.
            val currentAccount = accountRepository.getCurrentAccount() ?: return@launch
            bookmarkRepository.postAllBookmarks(currentAccount.id, currentAccount.authToken ?: "")
        }
    }

    fun logTopBarElementClickedEvent(
        elementType: String,
        tabId: Int,
        currentPageAttribute: PageTrackingAttributes
    ) {
        val tabType = "CategoryTab"
        val tabName = "TopBar"
        val elementName = elementType
        // For example, tabId 5 and elementType "search" give "category/5/search".
        val urlDestination = "category/%d/%s".format(tabId, elementType)

        mParticleRepository.logElementClickedEvent(
            tabType,
            tabName,
            elementName,
            null,
            urlDestination,
            currentPageAttribute
        )
    }

    fun fetchPostType(postId: Long, callback: PostRepository.RepoCallback<Int>) {
        viewModelScope.launch(ioDispatcher) {
            val postDetailResult = postRepository.getPostsDetailResult(postId)
            // Failed lookups, null data or a false flag all fall back to TYPE_ARTICLE_DETAIL.
            val type = if (postDetailResult is Result.Success && postDetailResult.data?.isEpochCast == true)
                TYPE_EPOCH_CAST
            else TYPE_ARTICLE_DETAIL
            // The callback always runs on the main thread.
            withContext(Dispatchers.Main) {
                callback.onFinished(type)
            }
        }
    }
}

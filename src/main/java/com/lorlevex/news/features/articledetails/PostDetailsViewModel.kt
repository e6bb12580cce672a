/*
 * Backs the post detail screen by turning a post id, sent in through getPostDetailsData, into
 * LiveData the screen observes: cached post details, recommended posts, counts, bookmark state,
 * live info, ad settings and notification options. Each request object is posted into a
 * MutableLiveData holder, and switchMap queries the repository again whenever a new request
 * arrives. Most of these streams feed postDetailsMediatorLiveData, which changes the one shared
 * postDetailsResult and emits that same object again. Category, term and tag strings gathered when
 * the details callback fires are kept in private fields and reused by the tracking and
 * page-attribute methods, so those methods give full data only after that callback has run.
 */
package com.lorlevex.news.features.articledetails

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.os.Parcelable
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.lorlevex.news.MainApplication
import com.lorlevex.news.PreferencesDataSource
import com.lorlevex.news.SharedPrefs
import com.lorlevex.news.common.PostModel
import com.lorlevex.news.common.SimplePostModel
import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.db.entities.Bookmark
import com.lorlevex.news.db.entities.NotificationTermEntity
import com.lorlevex.news.db.entities.PostWrapper
import com.lorlevex.news.depreciation.HtmlUtil
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.features.ads.AdCustomTargets
import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.pipa.PipaViewModel
import com.lorlevex.news.repository.AccountManager
import com.lorlevex.news.repository.AccountRepository
import com.lorlevex.news.repository.BookmarkRepository
import com.lorlevex.news.repository.PostDetailsResult
import com.lorlevex.news.repository.PostRepository
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.RawCategory
import com.lorlevex.news.server.json.RawLiveCountResponse
import com.lorlevex.news.server.json.RawLiveInfo
import com.lorlevex.news.server.json.RawRecommendedPostsV2Section
import com.lorlevex.news.server.json.social.RawPostCount
import com.lorlevex.news.server.json.top.SimplePost
import com.lorlevex.news.tracking.PageTrackingAttributes
import com.lorlevex.news.tracking.TrackingRepository
import com.lorlevex.news.tracking.WallData
import com.lorlevex.news.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.days
import java.util.concurrent.atomic.AtomicInteger

class PostDetailsViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        private const val TAG = "PostDetailsViewModel"
        private const val VISIBLE_THRESHOLD = 36
        /**
         * Lives in the companion, so one map is shared by every instance of this ViewModel and
         * outlives any single one.
         */
        @JvmField
        var recyclerViewSavedStates: HashMap<Long, Parcelable> = HashMap()
    }

    /**
     * The same Request instance is posted to requestRecommendedLiveData once the post body is
     * cached; the switchMaps shown here read only postId from it.
     */
    data class Request(var postId: Long, var needRecommendedPosts: Boolean)
    /**
     * Carries the account id so that bookmarkStateLiveData queries again when
     * changeBookmarkRequest swaps in a new account.
     */
    data class BookmarkRequest(var postId: Long, var accountId: Long)
    /**
     * refresh chooses, inside onlineCountLiveData, between a server refresh and a plain repository
     * read for the same endpoint.
     */
    data class OnlineCountRequest(var endpoint: String?, var refresh: Boolean)
    /**
     * Only built by setAdsSettingsRequest, and only with a non-empty region id.
     */
    data class AdsSettingsRequest(var regionId: String, var isTablet: Boolean)

    /**
     * The last value pushed to liveInfoLiveData; data class equality keeps repeated cache
     * emissions with the same live info from notifying observers again.
     */
    private var lastLiveInfoData: LiveInfoData? = null
    /**
     * Stays null until the notification term DAO first emits; updateNotificationOptionInfo does
     * nothing while it is null.
     */
    private var notificationTermEntities: List<NotificationTermEntity>? = null
    private val accountRepository: AccountRepository = AccountRepository.getInstance(application)

    private val repo: PostRepository
    private val accountManager: AccountManager
    private val sharedPrefs: SharedPrefs
    private val bookmarkRepository: BookmarkRepository
    private val trackingRepository: TrackingRepository
    /**
     * Drives the cached details, counts and ad-target streams; getPostDetailsData fills it through
     * postValue.
     */
    private val requestLiveData: MutableLiveData<Request>
    /**
     * Receives a value only after cached details with a content body arrive, so recommendations
     * are loaded after the post itself.
     */
    private val requestRecommendedLiveData: MutableLiveData<Request>
    private var cachedPostDetailsData: LiveData<PostWrapper?>
    private var liveGetRawRecommendedPostsResult: LiveData<Result<List<RawRecommendedPostsV2Section>>>
    private val onlineCountRequestLiveData: MutableLiveData<OnlineCountRequest>
    private val bookmarkRequestLiveData: MutableLiveData<BookmarkRequest>
    /**
     * No sources are ever added to it; setAdsSettingsRequest posts requests into it directly.
     */
    private var liveGetAdsSettingsRequest: MediatorLiveData<AdsSettingsRequest>

    /**
     * Kotlin runs property initializers and init blocks in textual order, so these holders must
     * exist here before the next init block calls requestLiveData.asFlow().
     */
    init {
        requestLiveData = MutableLiveData()
        requestRecommendedLiveData = MutableLiveData()
        this.onlineCountRequestLiveData = MutableLiveData()
        this.bookmarkRequestLiveData = MutableLiveData()
        this.liveGetAdsSettingsRequest = MediatorLiveData()
    }

    /**
     * Receives the exception message, or an empty string when there is none, whenever a bookmark
     * add or delete returns Result.Error.
     */
    @JvmField
    var networkError = MutableLiveData<String>()
    @JvmField
    var requestPipaEvent = SingleLiveEvent<String>()

    /**
     * Every source below changes postDetailsResult and then sets it, so observers receive the same
     * instance each time with different fields filled in.
     */
    @JvmField
    var postDetailsMediatorLiveData: MediatorLiveData<PostDetailsResult> =
        MediatorLiveData<PostDetailsResult>()
    /**
     * getPostDetailsJsonData replaces this field rather than updating it, so an observer has to
     * attach to the instance present after that call.
     */
    @JvmField
    var postDetailsJsonData: LiveData<PostWrapper?> = MutableLiveData()
    @JvmField
    var liveInfoLiveData: MediatorLiveData<LiveInfoData> =
        MediatorLiveData<LiveInfoData>()
    /**
     * Starts at false; the mediator reads it through distinctUntilChanged, so setting the same
     * value twice forwards it only once.
     */
    @JvmField
    var showAds: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>(false)
    @JvmField
    var orientation: AtomicInteger = AtomicInteger(0)
    @JvmField
    var showOffersEvent: SingleLiveEvent<PipaViewModel.PipaAction> =
        SingleLiveEvent<PipaViewModel.PipaAction>()
    @JvmField
    var showEmailWallEvent: SingleLiveEvent<PipaViewModel.PipaAction> =
        SingleLiveEvent<PipaViewModel.PipaAction>()
    @JvmField
    var showStickyEvent: SingleLiveEvent<PipaViewModel.PipaAction> =
        SingleLiveEvent<PipaViewModel.PipaAction>()

    /**
     * The single mutable result shared by every postDetailsMediatorLiveData source.
     */
    val postDetailsResult: PostDetailsResult = PostDetailsResult(null, null)

    /**
     * These six strings start empty and are filled by the getPostDetailsData callback; they are
     * copied onto each new PostWrapper and passed to tracking.
     */
    private var cats = ""
    private var terms = ""
    private var tagsSlugs = ""
    private var primaryCatId = ""
    private var primaryCatName = ""
    /**
     * Assigned only while still empty, so the first category without a parent that is seen keeps
     * the value for this ViewModel.
     */
    private var primaryCategoryTopParent = ""

    private val liveNotificationOptionInfo = MediatorLiveData<NotificationOptionInfo?>(null)
    /**
     * Null until the details callback runs; needRentalAccess filters out nulls and the
     * notification options return early, so both wait for it.
     */
    private val livePostDetailTermIds = MutableLiveData<List<Long>?>(null)
    /**
     * Starts as an empty list, so liveAdCustomTargets can be computed before any post metadata
     * arrives.
     */
    private val categoryStream = MutableStateFlow<List<CategoryInfo>>(listOf())
    /**
     * Stays null until the screen sets it; the notification options are not computed before then.
     */
    @JvmField
    val liveHasPaywallCover = MutableLiveData<Boolean?>(null)

    /**
     * True means the post is gated and no active rental item was found for it, or the access check
     * failed.
     */
    @JvmField
    val needRentalAccess: LiveData<Boolean>

    @JvmField
    val liveAdCustomTargets: LiveData<AdCustomTargets?>

    init {
        // Runs again whenever the term ids, current account or region id emit. Posts outside the
        // listed terms give false at once; otherwise the server is asked, and the answer is false
        // only if an active item matches the current post. distinctUntilChanged drops repeated
        // equal answers.
        needRentalAccess = combine(
            livePostDetailTermIds.asFlow().filterNotNull(),
            accountRepository.currentAccountFlow,
            accountRepository.regionIdFlow
        ) { terms, account, regionId ->
            // Only posts tagged with one of these terms need an access check
            if (!terms.contains(153569L) && !terms.contains(156848L)
                && !terms.contains(173694L)
            ) {
                return@combine false
            }
            // An account without a token is sent as an empty string.
            val authToken: String = account.authToken ?: ""
            val accessResult =
                accountRepository.getAccessibleForUser(regionId!!, authToken)
            if (accessResult is Result.Success) {
                // Only active items count, and only the first whose postId equals the current
                // request's id; with no request yet, 0 is compared.
                val rentalItemId: Int? = accessResult.data.items
                    ?.filter { it.isActive() }
                    ?.firstOrNull { it.postId == (requestLiveData.value?.postId ?: 0L) }
                    ?.itemId
                if (rentalItemId != null) {
                    // Started each time the combine runs again and finds a matching item, not just
                    // the first time.
                    accountRepository.startWatchingRentalVideo(
                        regionId,
                        authToken,
                        rentalItemId
                    )
                }
                // A found item gives false (access already held); no match gives true.
                rentalItemId == null
            } else {
                // A failed access lookup is treated as needing access.
                true
            }
        }.asLiveData().distinctUntilChanged()

        // LiveData.asFlow emits only once the LiveData holds a value, so nothing is produced until
        // the first Request has been posted.
        liveAdCustomTargets = combine(
            categoryStream,
            accountRepository.activeSubscriptionStream,
            requestLiveData.asFlow(),
            accountRepository.currentAccountFlow
        ) { categories, activeSubscription, request, account ->
            liveAdCustomTargets(categories, activeSubscription, request, account)
        }.asLiveData<AdCustomTargets?>().distinctUntilChanged()
    }

    @JvmField
    val liveGetCachedAdsSettingsResult: LiveData<Result<GetAdsSettingsResponse?>?>
    @JvmField
    var likeCountLiveData: LiveData<Int>
    @JvmField
    val onlineCountLiveData: LiveData<RawLiveCountResponse.Data?>
    @JvmField
    var sharedCountLiveData: LiveData<Int>
    @JvmField
    var myLikeLiveData: LiveData<Int>
    @JvmField
    var commentCountLiveData: LiveData<Int>
    @JvmField
    var bookmarkStateLiveData: LiveData<Bookmark?>

    init {
        repo = ServiceLocator.getInstance(application).postRepository
        accountManager = ServiceLocator.getInstance(application).accountManager
        sharedPrefs = ServiceLocator.getInstance(application).sharedPrefs
        bookmarkRepository =
            BookmarkRepository.getInstance(
                application
            )
        trackingRepository = ServiceLocator.getInstance(application).trackingRepository
        // Each new Request switches to the cached-details LiveData for that post id and drops the
        // previous source.
        cachedPostDetailsData = requestLiveData.switchMap {
            repo.getCachedPostDetails(it.postId)
        }
        liveGetRawRecommendedPostsResult = requestRecommendedLiveData.switchMap {
            repo.getCachedRecommendedPostsV2(it.postId)
        }

        // Null emissions are ignored. Each emission that differs by equality from the stored
        // details takes the saved metadata strings, becomes the stored details and has its
        // metadata deserialized.
        postDetailsMediatorLiveData.addSource(cachedPostDetailsData) { postDetails: PostWrapper? ->
            if (postDetails == null) {
                return@addSource
            }
            postDetails.cleanPostCount()

            // An emission equal to the stored details is skipped, so metadata is not copied again
            // and recommendations are not requested again.
            if (postDetailsResult.postDetails
                != postDetails
            ) {
                // If the details callback has not yet run, these are still the earlier values,
                // empty at first.
                postDetails.cats = cats
                postDetails.terms = terms
                postDetails.tagsSlugs = tagsSlugs
                postDetails.primaryCatId = primaryCatId
                postDetails.primaryCatName = primaryCatName
                postDetails.primaryCategoryTopParent = primaryCategoryTopParent
                postDetailsResult.postDetails = postDetails
                postDetails.deserializeMetadata()
                // Ads settings may have arrived first, so publish the result here as well.
                if (postDetailsResult.adsSettingsResponse != null) {
                    // Without ads settings nothing is emitted here; the ads-settings source then
                    // publishes the result once it arrives.
                    postDetailsMediatorLiveData.setValue(postDetailsResult)
                }
                // Recommendations are requested only when the post has a content body and a
                // Request exists; the same Request object is forwarded.
                if (postDetailsResult.postDetails
                        ?.post?.contentJson != null && requestLiveData.getValue() != null
                ) requestRecommendedLiveData.postValue(requestLiveData.getValue())
            }
        }

        // Emits live info only for posts with live info JSON or a non-empty chat URL, and only
        // when the pair differs from the last one sent.
        liveInfoLiveData.addSource(cachedPostDetailsData) { postDetails: PostWrapper? ->
            if (postDetails == null) {
                return@addSource
            }
            if (!(postDetails.post.liveInfoJson != null
                        || !TextUtils.isEmpty(postDetails.post.liveChatUrl))
            ) return@addSource
            val gson = Gson()
            var liveInfo: RawLiveInfo? = null
            if (postDetails.post.liveInfoJson != null) {
                liveInfo = gson.fromJson<RawLiveInfo>(
                    postDetails.post.liveInfoJson,
                    RawLiveInfo::class.java
                )
            }
            // Gson returns null for empty JSON input, so this check covers a blank live info
            // string with no chat URL.
            if (liveInfo == null && TextUtils.isEmpty(postDetails.post.liveChatUrl)) return@addSource

            val liveInfoData = LiveInfoData(liveInfo, postDetails.post.liveChatUrl)
            if (lastLiveInfoData != liveInfoData) {
                lastLiveInfoData = liveInfoData
                liveInfoLiveData.value = liveInfoData
            }
        }
        // Only successful results are handled, on an IO coroutine; other results leave the current
        // result unchanged.
        postDetailsMediatorLiveData.addSource(liveGetRawRecommendedPostsResult) { result ->
            if (result is Result.Success) {
                viewModelScope.launch(Dispatchers.IO) {
                    updateRecommendedPosts(result)
                }
            }
        }
        // Cached ads settings are looked up by region and tablet flag from the latest request.
        liveGetCachedAdsSettingsResult = liveGetAdsSettingsRequest.switchMap {
            repo.getCachedAdsSettings(
                it.regionId, it.isTablet
            )
        }
        // distinctUntilChanged means toggling to the same value does not publish the result again.
        postDetailsMediatorLiveData.addSource(showAds.distinctUntilChanged()) {
            postDetailsResult.setShowAds(it)
            postDetailsMediatorLiveData.setValue(postDetailsResult)
        }
        postDetailsMediatorLiveData.addSource(needRentalAccess) {
            postDetailsResult.needRentalAccess = it
            postDetailsMediatorLiveData.setValue(postDetailsResult)
        }
        // Any non-success result still stores a non-null response, which lets the cached-details
        // source publish from then on.
        postDetailsMediatorLiveData.addSource(liveGetCachedAdsSettingsResult) { result ->
            if (result is Result.Success) {
                postDetailsResult.adsSettingsResponse = result.data
            } else {
                // Fall back to an empty ad settings response
                postDetailsResult.adsSettingsResponse = GetAdsSettingsResponse(null, null, null)
            }
            postDetailsMediatorLiveData.setValue(postDetailsResult)
        }
        // The distinctUntilChanged wrapper skips an option info equal to the previous one.
        postDetailsMediatorLiveData.addSource(getLiveNotificationOptionInfo()) { notificationOptionInfo ->
            postDetailsResult.notificationOptionInfo = notificationOptionInfo
            postDetailsMediatorLiveData.setValue(postDetailsResult)
        }
        postDetailsMediatorLiveData.addSource(liveAdCustomTargets) { adCustomTargets ->
            postDetailsResult.adCustomTargets = adCustomTargets
            postDetailsMediatorLiveData.setValue(postDetailsResult)
        }

        likeCountLiveData = requestLiveData.switchMap {
            repo.getLikeCountAsync(it.postId)
        }
        // Each request chooses a repository call by its refresh flag; a new request drops the
        // previous source.
        onlineCountLiveData = onlineCountRequestLiveData.switchMap {
            if (it.refresh) {
                repo.refreshLiveOnlineCount(
                    it.endpoint
                )
            } else {
                repo.getLiveOnlineCount(
                    it.endpoint
                )
            }
        }
        sharedCountLiveData = requestLiveData.switchMap {
            repo.getSharedCountAsync(
                it.postId
            )
        }
        myLikeLiveData = requestLiveData.switchMap {
            repo.getMyLikeAsync(
                it.postId
            )
        }
        commentCountLiveData = requestLiveData.switchMap {
            repo.getCommentCountAsync(
                it.postId
            )
        }
        // Bookmark state is looked up by account and post, so a new account or post gives a new
        // query.
        bookmarkStateLiveData = bookmarkRequestLiveData.switchMap {
            repo.bookmarkDao.getBookmarkAsync(
                it.accountId,
                it.postId
            )
        }
        // Null entries from the DAO are dropped before the options are computed again.
        liveNotificationOptionInfo.addSource(repo.notificationTermDao.getLiveCurrentTerms()) { terms ->
            notificationTermEntities = terms.filterNotNull()
            updateNotificationOptionInfo()
        }
        liveNotificationOptionInfo.addSource(livePostDetailTermIds) { _ ->
            updateNotificationOptionInfo()
        }
        liveNotificationOptionInfo.addSource(liveHasPaywallCover) { _ ->
            updateNotificationOptionInfo()
        }
    }

    /**
     * Does nothing until the term list, post term ids and paywall flag are all known. A previous
     * selection is kept only if its id is still in the term list; with a previous selection that
     * is gone, the result has no selection and the defaults are not tried. Without a previous
     * selection, the first term of the post is chosen, and with notifications enabled it must also
     * not be unmuted.
     */
    private fun updateNotificationOptionInfo() {
        val termIds: List<Long>? = livePostDetailTermIds.getValue()
        val hasPaywallCover = liveHasPaywallCover.getValue()
        if (notificationTermEntities == null || termIds == null || hasPaywallCover == null) return
        //Calculate post selected term
        var selectedTerm: NotificationTermEntity? = null
        // Reads this mediator's own last value, so the selection carries over between
        // recomputations.
        val existSelectedTerm = liveNotificationOptionInfo.value?.selectedNotificationTerm
        if (existSelectedTerm != null) {
            selectedTerm =
                (notificationTermEntities ?: listOf()).firstOrNull {
                    it.id == existSelectedTerm.id
                }
        } else if (NotificationManagerCompat.from(getApplication<Application>())
                .areNotificationsEnabled()
        ) {
            // Default
            selectedTerm =
                (notificationTermEntities ?: listOf()).firstOrNull {
                    !it.isUnMute && termIds.contains(it.id)
                }
        } else {
            // Default
            selectedTerm =
                (notificationTermEntities ?: listOf()).firstOrNull {
                    termIds.contains(it.id)
                }
        }

        // Map each term id to its unmute state
        val termIdToSubMuteOptionMap: MutableMap<Long, Boolean> =
            (notificationTermEntities ?: listOf())
                .associate { it.id to it.isUnMute }
                .toMutableMap()
        // The first argument is the negation of hasPaywallCover: a post with a paywall cover gets
        // false even with a selected term.
        if (selectedTerm != null) {
            // if user not enable notification globally, then we set selectedTerm unMute be false
            val newSelectTerm: NotificationTermEntity = if (!NotificationManagerCompat.from(
                    getApplication<Application>()
                ).areNotificationsEnabled()
            ) {
                // A new entity is built, with every field copied except the unmute flag, so the
                // entity in notificationTermEntities is left as it was.
                NotificationTermEntity(
                    selectedTerm.id,
                    selectedTerm.name,
                    selectedTerm.description,
                    selectedTerm.avatar,
                    false,
                    selectedTerm.displayOrder
                )
            } else {
                selectedTerm
            }
            liveNotificationOptionInfo.value = NotificationOptionInfo(
                !hasPaywallCover,
                newSelectTerm,
                termIdToSubMuteOptionMap
            )
        } else {
            // With no selected term the first argument is false, but the full id-to-unmute map is
            // still published.
            liveNotificationOptionInfo.value = (NotificationOptionInfo(
                false,
                null,
                termIdToSubMuteOptionMap
            ))
        }
    }

    /**
     * Each call wraps the mediator in a new LiveData.
     */
    fun getLiveNotificationOptionInfo(): LiveData<NotificationOptionInfo?> {
        return liveNotificationOptionInfo.distinctUntilChanged()
    }

    /**
     * Returns 0 until a count has loaded; a switchMap result updates only while it has an active
     * observer.
     */
    fun getCommentCount(): Int {
        val i = commentCountLiveData?.value
        return i ?: 0
    }

    /**
     * Its equality decides whether liveInfoLiveData emits again.
     */
    data class LiveInfoData(@JvmField val liveInfo: RawLiveInfo?, @JvmField val liveChatUrl: String?)

    fun reportVideoViewCount(videoId: String?) {
        repo.reportVideoViewCount(videoId)
    }

    fun getPostDetailsJsonData(articleId: Long, recommended: Boolean) {
        // Delegates with an empty referrer; the recommended flag is not read along this path.
        getPostDetailsJsonData(articleId, recommended, "")
    }

    private fun getPostDetailsJsonData(articleId: Long, recommended: Boolean, referrer: String?) {
        postDetailsJsonData = repo.getPostDetailsJson(articleId, referrer)
    }

    fun updateLikeStatus(articleId: Long) {
        repo.updateLikeStatus(articleId)
    }

    /**
     * The read count always goes up; the matching notification is marked read only when asked.
     */
    fun increaseReadCount(articleId: Long, clearNotification: Boolean) {
        repo.increaseReadCount(articleId)
        if (clearNotification) {
            repo.markNotificationAsRead(articleId)
        }
    }

    fun listScrolled(lastVisibleItemPosition: Int, totalItemCount: Int) {
    }

    fun clearCurrentToken() {
        accountManager.clearCurrentToken()
    }

    val userAuthToken: String
        get() = accountManager.getCurrentAccountAuthToken().orEmpty() // no token while signed out

    /**
     * Runs on IO. The stored region id is used when present; an empty one is fetched from the
     * server with the account token (empty if absent) before the token refresh.
     */
    fun refreshToken(currentAccount: AccountEntity) {
        viewModelScope.launch(Dispatchers.IO) {
            val regionId = PreferencesDataSource.getInstance(getApplication<Application>())
                .getRegionId()
            val regionIdStr = regionId.ifEmpty {
                val authToken: String = currentAccount.authToken ?: ""
                accountRepository.fetchRegionId(authToken)
            }.toString()
            accountRepository.refreshAccountToken(currentAccount, regionIdStr)
        }
    }

    fun postShare(articleId: Long) {
        repo.postShare(articleId)
    }

    /**
     * Calls the repository directly, with no coroutine and no error reporting.
     */
    fun addBookmark(postId: Long, lastReadPosition: Int) {
        bookmarkRepository.addBookmark(postId, lastReadPosition)
    }

    fun addHistory(postId: Long) {
        repo.addReadHistory(postId)
    }

    /**
     * viewModelScope runs on the main dispatcher, which networkError.value requires; errors
     * without a message publish an empty string.
     */
    fun addBookmark(
        postId: Long,
        title: String,
        link: String,
        thumbnail: String,
        summary: String,
        lastReadPosition: Int
    ) {
        viewModelScope.launch {
            val result = bookmarkRepository.addBookmark(
                postId, title, link, thumbnail, summary, lastReadPosition
            )
            if (result is Result.Error) {
                networkError.value =
                    (result).exception?.message ?: ""
            }
        }
    }

    /**
     * Failures publish the error message the same way as the add overloads.
     */
    fun deleteBookmark(postId: Long) {
        viewModelScope.launch {
            val result = bookmarkRepository.deleteBookmark(postId)
            if (result is Result.Error) {
                networkError.value = result.exception?.message ?: ""
            }
        }
    }

    /**
     * Passes no last-read position, unlike the other overloads.
     */
    fun addBookmark(post: SimplePost) {
        viewModelScope.launch {
            val result = bookmarkRepository.addBookmark(
                post.postId, post.title,
                post.link, post.thumbnail,
                post.summary
            )
            if (result is Result.Error) {
                networkError.value =
                    result.exception?.message ?: ""
            }
        }
    }

    /**
     * Records the position under whichever account is current at call time.
     */
    fun updateLastReadPosition(postId: Long, lastReadPosition: Int) {
        repo.updateLastReadPosition(
            repo.accountManager.currentAccount.id,
            postId, lastReadPosition
        )
    }

    /**
     * A null or empty region id is ignored. postValue may be called from any thread, and when
     * several calls come close together only the last posted value may be delivered.
     */
    fun setAdsSettingsRequest(regionId: String?, isTablet: Boolean) {
        if (!regionId.isNullOrEmpty()) {
            liveGetAdsSettingsRequest.postValue(AdsSettingsRequest(regionId, isTablet))
        }
    }

    /**
     * Acts only when a request already exists and its account differs from the current one.
     * Example: a request for post 42 under account 1, with account 2 now current, becomes post 42
     * under account 2, so bookmarkStateLiveData queries again.
     */
    fun changeBookmarkRequest() {
        if (bookmarkRequestLiveData.value != null && (bookmarkRequestLiveData.value == null
                    || bookmarkRequestLiveData.value!!.accountId
                    != repo.accountManager.currentAccount.id)
        ) {
            bookmarkRequestLiveData.value =
                BookmarkRequest(
                    bookmarkRequestLiveData.value?.postId ?: 0,
                    repo.accountManager.currentAccount.id
                )
        }
    }

    fun getPostDetailsData(postId: Long, needRecommendedPosts: Boolean) {
        // Delegates with an empty referrer.
        getPostDetailsData(postId, needRecommendedPosts, "")
    }

    /**
     * Starts the repository request with a metadata callback, then posts the Request and
     * BookmarkRequest that the switchMaps react to. A null metadata result leaves all saved
     * strings and streams as they were.
     */
    fun getPostDetailsData(postId: Long, needRecommendedPosts: Boolean, referrer: String?) {
        repo.getPostDetailsResult(
            postId, needRecommendedPosts,
            referrer
        ) { postWithMetaData ->
            if (postWithMetaData != null) {
                // Uses getCats, e.g. categories world (5) and asia (9) give "world-5,asia-9".
                cats = getCats(postWithMetaData.categories)
                terms = getCats(postWithMetaData.terms)
                val slugs = HashSet<String>()
                // slugs gathers category and term slugs together for tagsSlugs.
                if (postWithMetaData.categories != null && postWithMetaData.categories.size > 0) {
                    for (category in postWithMetaData.categories) {
                        slugs.add(category.slug)
                        if (category.parent.isNullOrEmpty()
                            && primaryCategoryTopParent.isEmpty()
                        ) {
                            // A parentless category with slug world and id 5 gives "world-5".
                            primaryCategoryTopParent = String.format("%s-%s", category.slug, category.id)
                        }
                    }
                }
                // Publishing term ids starts needRentalAccess and the notification options; a
                // missing term list becomes an empty list, which makes needRentalAccess emit false
                // without a server call.
                livePostDetailTermIds.setValue(
                    postWithMetaData.terms?.map { it.id.toLong() } ?: listOf()
                )
                if (postWithMetaData.terms != null) {
                    for (term in postWithMetaData.terms) {
                        slugs.add(term.slug)
                    }
                }
                // Categories come first, then terms; distinct drops an entry equal to an earlier
                // one in both id and name.
                categoryStream.value = (
                        ((postWithMetaData.categories ?: listOf<RawCategory>())
                            .map { rawCategory ->
                                CategoryInfo(
                                    rawCategory.id, rawCategory.name
                                )
                            } + (postWithMetaData.terms ?: listOf<RawCategory>())
                            .map { rawTerm ->
                                CategoryInfo(
                                    rawTerm.id, rawTerm.name
                                )
                            }).distinct()
                        )
                // A HashSet prints as "[a, b]"; removing brackets and spaces gives "a,b". The
                // order follows the set, not the input, and any space inside a slug is removed
                // too.
                tagsSlugs = slugs.toString().replace("[", "").replace("]", "")
                    .replace(" ", "")
                primaryCatId = postWithMetaData.primary_cat_id.toString()
                // An empty or null name is stored as an empty string.
                primaryCatName =
                    if (TextUtils.isEmpty(postWithMetaData.primary_cat_name)) "" else postWithMetaData.primary_cat_name
            }
        }
        // Posted after the repository call starts, so these requests reach their switchMaps on a
        // later main-thread pass.
        requestLiveData.postValue(Request(postId, needRecommendedPosts))
        bookmarkRequestLiveData.postValue(
            BookmarkRequest(
                postId,
                repo.accountManager.currentAccount.id
            )
        )
    }

    fun refreshLiveOnlineCountFromServer(endpoint: String?) {
        // Forces a server refresh of the online count for this endpoint.
        onlineCountRequestLiveData.postValue(
            OnlineCountRequest(
                endpoint, true
            )
        )
    }

    fun getLiveOnlineCount(endpoint: String?) {
        // Reads the online count without forcing a refresh.
        onlineCountRequestLiveData.postValue(
            OnlineCountRequest(
                endpoint, false
            )
        )
    }

    /**
     * Returns null for a null post. The uri is the part of the URL after the first occurrence of
     * the site host, e.g. the host followed by /world/123 gives /world/123; a URL without the host
     * gives an empty uri. The date is multiplied by 1000 before formatting, and the primary
     * category name is decoded from HTML.
     */
    fun getCurrentPageAttributes(post: PostWrapper?): PageTrackingAttributes? {
        if (post == null) {
            return null
        }
        val host = "https://www.newsportal.example"
        val url: String = post.url ?: ""
        // Path of the post url relative to the site host
        var uri: String = ""
        val hostStartIndex = url.indexOf(host)
        if (url.contains(host)) {
            uri = url.substring(hostStartIndex + host.length)
        }
        return PageTrackingAttributes(
            post.id,
            post.title,
            primaryCatId,
            HtmlUtil.fromHtml(primaryCatName).toString(),
            primaryCategoryTopParent,
            post.isPremium,
            Utils.getTrackEventFormattedDate((post.date * 1000)),
            cats,
            terms,
            tagsSlugs,
            url,
            post.trackAuthors,
            uri,
            "post",
            ""
        )
    }

    /**
     * Does nothing for a null post. The wall counts as restricting only when the Pipa flow ran and
     * no paywall is present: true and false give true, while true and true give false. The uri is
     * derived the same way as in getCurrentPageAttributes.
     */
    fun logPageViewEvent(
        post: PostWrapper?, isPipaExecuted: Boolean,
        hasPaywall: Boolean, wallData: WallData?, duration: Long,
        readPercent: Int, mParticleReferrer: String, deviceCategory: String?
    ) {
        if (post == null) {
            return
        }
        val isRestrictWall: Boolean = isPipaExecuted && !hasPaywall
        val host = "https://www.newsportal.example"
        val url: String = post.url ?: ""
        // Path of the post url relative to the site host
        var uri: String = ""
        val hostStartIndex = url.indexOf(host)
        if (url.contains(host)) {
            uri = url.substring(hostStartIndex + host.length)
        }
        trackingRepository.logPageViewEvent(
            post.id,
            post.title,
            primaryCatId,
            HtmlUtil.fromHtml(primaryCatName).toString(),
            primaryCategoryTopParent,
            Utils.getTrackEventFormattedDate((post.date * 1000)),
            cats,
            terms,
            tagsSlugs,
            url,
            duration,
            readPercent,
            isRestrictWall,
            uri,
            "post",
            post.isPremium,
            post.trackAuthors,
            mParticleReferrer,
            wallData, deviceCategory
        )
    }

    fun logWallImpressionEvent(
        currentPageAttributes: PageTrackingAttributes,
        wallData: WallData?
    ) {
        trackingRepository.logWallImpressionEvent(currentPageAttributes, wallData)
    }

    /**
     * The second argument is fixed at false and the page type at "post"; speed is widened to
     * Double.
     */
    fun logVideoViewEvent(
        post: PostWrapper, videoProgress: Int, videoDuration: Long,
        videoLength: Long, speed: Float, wallData: WallData?, mParticleReferrer: String
    ) {
        trackingRepository.logVideoViewEvent(
            post.id,
            false,
            videoProgress,
            videoDuration,
            videoLength,
            speed.toDouble(),
            "post",
            post.title,
            post.isPremium,
            post.trackAuthors,
            mParticleReferrer, wallData
        )
    }

    /**
     * Joins each entry as slug-id, separated by commas with none before the first; null or empty
     * input gives an empty string.
     */
    private fun getCats(rawCategories: List<RawCategory>?): String {
        if (rawCategories != null && !rawCategories.isEmpty()) {
            val str: StringBuilder = StringBuilder()
            var i = 0
            for (category in rawCategories) {
                if (i == 0) {
                    str.append(category.slug).append("-").append(category.id)
                } else {
                    str.append(",").append(category.slug)
                        .append("-").append(category.id)
                }
                i++
            }
            return str.toString()
        }
        return ""
    }

    /**
     * Uses the app's first install time, and returns false after seven days. The stored display
     * count picks the window: 0 means days 0 to 1, 1 means days 2 to 3, 2 means days 6 to 7, all
     * bounds inclusive. Example: installed at time T, now T plus 2.5 days, count 1 gives true,
     * count 0 gives false; any other count gives false.
     */
    fun shouldShowNotificationOptionTooltip(): Boolean {
        val notificationOptionTooltipDisplayCount: Int =
            sharedPrefs.getNotificationOptionTooltipDisplayCount()
        var firstInstallTime: Long
        // From API 33 getPackageInfo takes PackageInfoFlags, and the int overload is deprecated;
        // both paths request flags of 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val packageManagerFlag: PackageManager.PackageInfoFlags =
                PackageManager.PackageInfoFlags.of(0)
            firstInstallTime =
                getApplication<MainApplication>().packageManager.getPackageInfo(
                    getApplication<MainApplication>().packageName, packageManagerFlag
                ).firstInstallTime
        } else {
            firstInstallTime =
                getApplication<MainApplication>().packageManager.getPackageInfo(
                    getApplication<MainApplication>().packageName, 0
                ).firstInstallTime
        }
        // If current time is beyond first 1 week, don't show tooltip
        val currentTime: Long = System.currentTimeMillis()
        if (currentTime > firstInstallTime
                    + (7.days).inWholeMilliseconds
        ) {
            return false
        }
        //If current time matches any of the following scenarios, show tooltip
        if (notificationOptionTooltipDisplayCount == 0) {
            // Current time should be within first 1 day of install
            val endDay1Time: Long = firstInstallTime + (1.days).inWholeMilliseconds
            // Also rejects a current time earlier than the install time, such as after a clock
            // change.
            if (firstInstallTime <= currentTime
                && endDay1Time >= currentTime
            ) {
                return true
            }
        }
        if (notificationOptionTooltipDisplayCount == 1) {
            // Current time should be within day 2 - 3 of install
            val startDay2Time: Long = firstInstallTime + (2.days).inWholeMilliseconds
            val endDay3Time: Long = firstInstallTime + (3.days).inWholeMilliseconds
            if (startDay2Time <= currentTime
                && endDay3Time >= currentTime
            ) {
                return true
            }
        }
        if (notificationOptionTooltipDisplayCount == 2) {
            // Current time should be within day 6 - 7 of install
            val startDay6Time: Long = firstInstallTime + (6.days).inWholeMilliseconds
            val endDay7Time: Long = firstInstallTime + (7.days).inWholeMilliseconds
            if (startDay6Time <= currentTime
                && endDay7Time >= currentTime
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Read on every access, so a theme change shows up at once.
     */
    val themeParam: String?
        get() = Utils.getThemeParamForWebView(
            getApplication<Application>(),
            sharedPrefs.theme
        )

    fun logPushUpdatedEvent(isSubscribed: Boolean, selectedTerm: Long, style: String?) {
        // The subscribed flag becomes a status string, and the term id is sent as text.
        val status = if (isSubscribed) "subscribe" else "unsubscribe"
        trackingRepository.logPushUpdatedEvent("post", status, selectedTerm.toString(), style)
    }

    /**
     * Suspends for one post-count call per section. Each section adds a header when it has a
     * title, then one model per post with its referrer prefix, its count or an empty RawPostCount,
     * and a view type taken from the section layout. A failed count call gives every post in that
     * section an empty count.
     */
    internal suspend fun convertRawRecommendedPostsV2SectionsToPostModelList(
        sections: List<RawRecommendedPostsV2Section>
    ): List<PostModel> {
        val postModels = mutableListOf<PostModel>()
        for ((referrerPrefix, title, style, posts) in sections) {
            // Section header
            if (!title.isNullOrEmpty()) {
                val header = SimplePostModel()
                header.type = PostModel.TYPE_RECOMMENDED_SECTION_TITLE
                header.title = title
                postModels.add(header)
            }
            // Posts without an id are left out of the count request but are still added to the
            // list below.
            val postIds = (posts ?: listOf()).mapNotNull { it.id }
            val countResult = repo.fetchPostsCount(postIds)
            val postCounts: Map<Long, RawPostCount> = if (countResult is Result.Success) {
                countResult.data?.rawPostCountList.orEmpty().associateBy { it.id }
            } else {
                mapOf()
            }
            for (post in posts ?: listOf()) {
                val recommendedPost = post.asRecommendedPost()
                recommendedPost.referrerPrefix = referrerPrefix ?: ""
                recommendedPost.rawPostCount =
                    post.id?.let { postCounts[it.toLong()] } ?: RawPostCount()
                // With no style, the view type stays as asRecommendedPost set it; an unknown
                // layout falls back to the landscape bottom-title type.
                if (style != null) {
                    recommendedPost.viewType =
                        ViewTypeMap.recommendedPost.getOrDefault(style.layout, PostModel.TYPE_RECOMMENDED_LANDSCAPE_BOTTOM_TITLE)
                }
                postModels.add(recommendedPost)
            }
        }
        return postModels
    }

    /**
     * Equality on id and name is what distinct relies on when the category list is built.
     */
    data class CategoryInfo(val id: Int, val name: String)
}

/*
 * Connects the app's screens to several Retrofit services, the local database and a JSON response
 * cache, so posts, notifications, menus, magazines, likes and counters can be shown from stored
 * data and then refreshed from the network. Older callback-style methods enqueue a request and
 * hand the parsed body to executor, which writes it through a DAO; screens observe the DAO's
 * LiveData rather than the response itself. Newer suspend methods run on Dispatchers.IO, store the
 * re-serialized body in cacheRepository under the request URL, and fall back to that stored copy
 * when the request fails. Paired getCached methods rebuild the same request only to derive that
 * URL key, then observe the matching cache entry.
 */
package com.lorlevex.news.repository

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.lorlevex.news.CategoryConfig
import com.lorlevex.news.SharedPrefs
import com.lorlevex.news.cache.CacheRepository
import com.lorlevex.news.common.PostModel
import com.lorlevex.news.db.PostDatabase
import com.lorlevex.news.db.dao.ActionLogDao
import com.lorlevex.news.db.dao.AuthorDao
import com.lorlevex.news.db.dao.BookmarkDao
import com.lorlevex.news.db.dao.CategoryDao
import com.lorlevex.news.db.dao.MagazineDao
import com.lorlevex.news.db.dao.MenuDao
import com.lorlevex.news.db.dao.NotificationDao
import com.lorlevex.news.db.dao.NotificationTermDao
import com.lorlevex.news.db.dao.PostAuthorJoinDao
import com.lorlevex.news.db.dao.PostDao
import com.lorlevex.news.db.dao.PostWrapperDao
import com.lorlevex.news.db.entities.AuthorEntity
import com.lorlevex.news.db.entities.History
import com.lorlevex.news.db.entities.MenuItemEntity
import com.lorlevex.news.db.entities.NotificationEntity
import com.lorlevex.news.db.entities.NotificationTermEntity
import com.lorlevex.news.db.entities.PostAndMagazine
import com.lorlevex.news.db.entities.PostAuthorJoin
import com.lorlevex.news.db.entities.PostEntity
import com.lorlevex.news.db.entities.PostWrapper
import com.lorlevex.news.di.AppModule
import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.features.articledetails.JsonFormatPresenter
import com.lorlevex.news.features.search.PostCountBookmarks
import com.lorlevex.news.filelogger.FL
import com.lorlevex.news.pipa.json.RawAction
import com.lorlevex.news.pipa.json.RawTemplateDeserializer
import com.lorlevex.news.server.AiTestWebService
import com.lorlevex.news.server.CommentAPI
import com.lorlevex.news.server.EETWebService
import com.lorlevex.news.server.EpochBaseAPI
import com.lorlevex.news.server.EpochBaseTrackApi
import com.lorlevex.news.server.LiveVideoApi
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.LifeStyleResponse
import com.lorlevex.news.server.json.NotificationTerm
import com.lorlevex.news.server.json.OnboardSettingResponse
import com.lorlevex.news.server.json.RawEditionPostsResponse
import com.lorlevex.news.server.json.RawEditionsResponse
import com.lorlevex.news.server.json.RawLiveCountResponse
import com.lorlevex.news.server.json.RawLiveStream
import com.lorlevex.news.server.json.RawMenuList
import com.lorlevex.news.server.json.RawNotificationsResponse
import com.lorlevex.news.server.json.RawPostDetailsJsonData
import com.lorlevex.news.server.json.RawRecommendedPostsV2Section
import com.lorlevex.news.server.json.RawTerm
import com.lorlevex.news.server.json.author.GetTermPostsListResponse
import com.lorlevex.news.server.json.author.TermPost
import com.lorlevex.news.server.json.author.asAuthors
import com.lorlevex.news.server.json.author.asPostEntity
import com.lorlevex.news.server.json.comment.CommentCountsResponseElement
import com.lorlevex.news.server.json.epochtv.GetHomeEpochTVResponse
import com.lorlevex.news.server.json.homepage.GetAppHomepageResponse
import com.lorlevex.news.server.json.search.SearchRequest
import com.lorlevex.news.server.json.search.SearchResponse
import com.lorlevex.news.server.json.social.RawPostCountResponse
import com.lorlevex.news.server.json.social.RawPostShareResponse
import com.lorlevex.news.server.json.social.UploadAPNSettingResponse
import com.lorlevex.news.server.json.top.GetTopPostsListResponse
import com.lorlevex.news.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Calendar
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * All collaborators are passed in. The DAOs are taken from postDb once in init and reused.
 * mContext is used for the asset menu, the advertising id, the package name and the cache
 * instance.
 */
class PostRepository(
    private var mContext: Context,
    private val eetWebService: EETWebService,
    private var aiTestWebService: AiTestWebService,
    postDb: PostDatabase,
    internal val executor: Executor,
    private val executorYmk: Executor,
    private val commentAPI: CommentAPI,
    private val youmakerApi: LiveVideoApi,
    private val epochBaseAPI: EpochBaseAPI,
    private val epochBaseTrackApi: EpochBaseTrackApi,
    @JvmField var accountManager: AccountManager,
    internal val categoryConfig: CategoryConfig,
    internal val sharedPrefs: SharedPrefs
) {

    /**
     * Per-post flag that is true while a like or unlike request for that post is in flight. Every
     * read and write of the map happens inside synchronized(likeStatusUpdatingMaps); the
     * AtomicBoolean itself is then changed without the lock. The map is private, and this class
     * only ever adds entries to it.
     */
    private val likeStatusUpdatingMaps = HashMap<Long, AtomicBoolean>()

    private val menuDao: MenuDao

    val postDao: PostDao
    private val notificationDao: NotificationDao
    private var postWrapperDao: PostWrapperDao
    internal val categoryDao: CategoryDao
    val authorDao: AuthorDao
    var notificationTermDao: NotificationTermDao
    internal val magazineDao: MagazineDao

    @JvmField
    var bookmarkDao: BookmarkDao

    @JvmField
    var actionLogDao: ActionLogDao

    /**
     * Holds one LiveData per live-video id, shared by getLiveOnlineCount and
     * refreshLiveOnlineCount so that a refresh updates the instance observers already hold. The
     * key is the endpoint's "id" query parameter and may be null; all endpoints without that
     * parameter then share one entry. Unlike likeStatusUpdatingMaps, this map is accessed without
     * a lock.
     */
    private val liveOnlineCounterCache = HashMap<String?, MutableLiveData<RawLiveCountResponse.Data>>()

    val postAuthorDao: PostAuthorJoinDao

    /**
     * JSON cache used by the suspend fetchers and the getCached observers. Entries are keyed by
     * the full request URL, query string included, so different pages, cursors or regions get
     * separate entries.
     */
    internal val cacheRepository = CacheRepository.getInstance(mContext)

    /**
     * DAO instances are fetched once here. postDb is only a constructor parameter, so every later
     * database access goes through these fields.
     */
    init {
        menuDao = postDb.menuDao()
        bookmarkDao = postDb.bookmarkDao()
        actionLogDao = postDb.actionsLogDao()
        postDao = postDb.postDao()
        categoryDao = postDb.categoryDao()
        authorDao = postDb.authorDao()
        postAuthorDao = postDb.postAuthorJoinDao()
        notificationDao = postDb.notificationDao()
        postWrapperDao = postDb.postWrapperDao()
        magazineDao = postDb.magazineDao()
        notificationTermDao = postDb.notificationTermDao()
    }

    /**
     * Starts two independent requests. The details request reports to callback. The
     * recommended-posts request, started right after it, only fills the cache entry that
     * getCachedRecommendedPostsV2 observes for the same postId. Neither request waits for the
     * other.
     */
    fun getPostDetailsResult(postId: Long, needRecommendedPosts: Boolean, referrer: String?, callback: RepoCallback<RawPostDetailsJsonData?>) {
        //first to get post json data from server
        getPostDetailsJsonData(postId, referrer) { rawPostDetailsJsonData -> callback.onFinished(rawPostDetailsJsonData) }
        if (needRecommendedPosts) {
            fetchRecommendedPostsV2(postId)
        }
    }

    /**
     * The query is scoped to the current account's id at call time. The !! throws if the DAO
     * returns null instead of a LiveData.
     */
    fun getCachedPostDetails(postId: Long): LiveData<PostWrapper?> {
        val accountId = accountManager.currentAccount.id
        return postWrapperDao.getPostWithAuthors(accountId, postId)!!
    }

    /**
     * Creates the LiveData for videoId lazily and remembers it, so repeated calls with the same id
     * (null included) return the very same instance.
     */
    private fun getCachedLiveOnlineCounter(videoId: String?): MutableLiveData<RawLiveCountResponse.Data> {
        var counter = liveOnlineCounterCache[videoId]
        if (counter == null) {
            counter = MutableLiveData<RawLiveCountResponse.Data>()
            liveOnlineCounterCache[videoId] = counter
        }
        return counter
    }

    /**
     * Looks up the in-flight flag installed by updateLikeStatus and hands it, together with this
     * repository, to PostLikeCallback. The flag is read under the same lock that was used to
     * create it.
     */
    private fun postLike(postId: Long) {
        val atomicBoolean = synchronized(likeStatusUpdatingMaps) { likeStatusUpdatingMaps[postId] }
        val call = aiTestWebService.postLike("news.example", "fet", accountManager.currentUserId, postId)
        call.enqueue(PostLikeCallback(atomicBoolean, this))
    }

    /**
     * Mirror of postLike for the unlike endpoint, passing the same per-post flag to
     * PostUnlikeCallback.
     */
    private fun postUnlike(postId: Long) {
        val atomicBoolean = synchronized(likeStatusUpdatingMaps) { likeStatusUpdatingMaps[postId] }
        val call = aiTestWebService.postUnlike("news.example", "fet", accountManager.currentUserId, postId)
        call.enqueue(PostUnlikeCallback(atomicBoolean, this))
    }

    /**
     * Reports a share. When the response carries a postShare object, the server's share count is
     * copied into the local post row on executor, and observers of getSharedCountAsync then see
     * the new value. A missing postShare, an unsuccessful response or a network failure leaves the
     * row unchanged.
     */
    fun postShare(postId: Long) {
        val call = aiTestWebService.postShare("news.example", "fet", accountManager.currentUserId, postId)
        call.enqueue(object : Callback<RawPostShareResponse?> {
            override fun onResponse(call: Call<RawPostShareResponse?>, response: Response<RawPostShareResponse?>) {
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    val postShare = body.postShare ?: return
                    executor.execute {
                        postDao.updateShareCount(postShare.shareCount, postShare.id)
                    }
                }
            }

            override fun onFailure(call: Call<RawPostShareResponse?>, t: Throwable) {
            }
        })
    }

    fun postReadActivity(referer: String?, postId: Long, currentSessionId: Long, durationInSec: Float, readPercent: Int) {
        // Runs on executorYmk with the blocking call.execute(), so the request holds that
        // executor's thread until it finishes. The response is never read and any exception is
        // dropped. Utils.getAdvertisingId is also evaluated on that thread, while the arguments
        // are being built.
        executorYmk.execute {
            val call = epochBaseTrackApi.postReadActivity(
                referer,  // referer
                "news.example",  //domain
                "fet",
                accountManager.currentUserId,
                accountManager.deviceId,
                postId,
                currentSessionId,
                durationInSec,
                readPercent,
                "G-PLACEHOLDER",
                "readactivity",
                Utils.getAdvertisingId(mContext))
            try {
                call.execute()
            } catch (ignore: Exception) {
            }
        }
    }

    fun increaseReadCount(postId: Long) {
        // Both DAO updates run in one task on executor, so the read count is raised before the
        // post is marked as read by this user.
        executor.execute {
            postDao.increaseReadCount(postId)
            postDao.markMyRead(postId)
        }
    }

    /**
     * Fetches the menu definition and replaces the stored menu items when the result is usable. An
     * unsuccessful response or a network failure falls back to the bundled menu.json. A null
     * region is sent as an empty string.
     */
    fun fetchMenuList(regionId: String?) {
        eetWebService.getRawMenuList(EETWebService.API_V4, "android", regionId.orEmpty()).enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    val result: String?
                    result = try {
                        body.string()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        null
                    }
                    checkAndUpdateLocalMenuList(result)
                } else {
                    loadMenuListFromResource()
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                loadMenuListFromResource()
            }
        })
    }

    private fun loadMenuListFromResource() {
        // Runs on executorYmk because the emptiness check is a blocking DAO query. A menu that is
        // already stored, whether from the server or an earlier load, is never replaced by the
        // asset.
        executorYmk.execute {
            if (menuDao.getAllMenuList().isEmpty()) {
                checkAndUpdateLocalMenuList(Utils.loadAssetTextAsString(mContext, "menu.json"))
            }
        }
    }

    /**
     * Parses rawMenuJson into one MenuItemEntity per item across all sections, tagging each entity
     * with its section's type. It writes only when the new list differs from the stored one.
     * Example: sections A with 2 items and B with 1 item give 3 entities, in section order A, A,
     * B. Empty or null JSON returns before any work is queued.
     */
    private fun checkAndUpdateLocalMenuList(rawMenuJson: String?) {
        if (TextUtils.isEmpty(rawMenuJson)) return
        executor.execute {
            try {
                // Registering RawTemplateDeserializer for RawAction.RawTemplate makes Gson parse
                // template fields with that deserializer.
                val gson = GsonBuilder()
                    .registerTypeAdapter(RawAction.RawTemplate::class.java, RawTemplateDeserializer())
                    .create()
                val rawMenuList = gson.fromJson(rawMenuJson, RawMenuList::class.java)
                val menus: MutableList<MenuItemEntity> = ArrayList()
                for (t: RawMenuList.RawMenuSection in rawMenuList.sections) {
                    for (i: RawMenuList.RawMenuItem in t.items) {
                        // The first argument is 0 for every row. path falls back to an empty
                        // string when the item has none.
                        menus.add(
                            MenuItemEntity(
                                0, t.type, i.id, i.name, i.type, i.template, i.url, i.path ?: "", ""
                            )
                        )
                    }
                }
                val previous = menuDao.getAllMenuList()
                // List equality compares element by element and in order, using
                // MenuItemEntity.equals. A reordered but otherwise identical menu therefore counts
                // as changed and is rewritten.
                if (menus != previous) {
                    menuDao.updateMenuItems(menus)
                }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
    }

    fun getLiveNotifications(limit: Int): LiveData<List<NotificationEntity>> {
        return notificationDao.getNotificationsAsync(limit)
    }

    /**
     * Fetches notifications for the current user, merges them into the table on executor, and
     * passes body.posts to callback. The callback is called without waiting for the merge task, so
     * a caller reading the table at once may not see the new rows yet. An unsuccessful response or
     * a null body calls nothing; a network failure calls back with null.
     */
    fun getServerNotifications(callback: RepoCallback<List<RawNotificationsResponse.RawNotificationPost>?>?) {
        val timezone = Utils.UTCOffsetString
        val userId = accountManager.currentUserId
        val token = accountManager.currentAccountAuthToken
        val call = aiTestWebService.getNotifications("news.example", "fet", timezone, userId, token)
        call.enqueue(object : Callback<RawNotificationsResponse?> {
            override fun onResponse(call: Call<RawNotificationsResponse?>, response: Response<RawNotificationsResponse?>) {
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // Conversion and merging run on executor, off the callback thread, because
                    // they query and write the database.
                    executor.execute {
                        val notifications = body.convertToNotifications()
                        val notificationCount = notificationDao.count
                        // A non-empty table means a merge. Each remote row replaces its local row
                        // but keeps the local read timestamp, seen flag and live-info JSON. A row
                        // the user deleted stays as it is and is not reinserted.
                        if (notificationCount > 0) { //not first time
                            for (remote in notifications) {
                                if (remote.id == PostModel.LIVE_STREAM_ID.toLong()) continue  //this notification id is skipped
                                val local = notificationDao.getNotificationById(remote.id)
                                // An id not yet stored is inserted exactly as the server sent it.
                                if (local == null) {
                                    notificationDao.insert(remote)
                                } else if (!local.deleted) { //only update not deleted notifications
                                    remote.readTimeStamp = local.readTimeStamp
                                    remote.seen = local.seen
                                    remote.liveInfoJson = local.liveInfoJson
                                    notificationDao.insert(remote)
                                }
                            }
                        } else {
                            //first time
                            val start = (Calendar.getInstance().getTimeInMillis() - 24 * 60 * 60 * 1000) / 1000
                            for (n in notifications) {
                                if (n.id == PostModel.LIVE_STREAM_ID.toLong()) continue  //this notification id is skipped
                                if (n.date < start) {
                                    n.readTimeStamp = 1L //mark notifications older than one day as read
                                }
                                notificationDao.insert(n)
                            }
                        }
                    }
                    callback?.onFinished(body.posts)
                }
            }

            override fun onFailure(call: Call<RawNotificationsResponse?>, t: Throwable) {
                t.printStackTrace()
                callback?.onFinished(null)
            }
        })
    }

    /**
     * Stores the current time in milliseconds as the read timestamp, whereas the bulk path and the
     * first-sync path store 1.
     */
    fun markNotificationAsRead(notificationId: Long) {
        executor.execute { notificationDao.updateReadTimestamp(notificationId, System.currentTimeMillis()) }
    }

    fun deleteAllNotifications() {
        executor.execute { notificationDao.deleteAll() }
    }

    fun markAllNotificationsAsRead() {
        // Writes the same value 1 that the first-time sync uses for notifications older than a
        // day.
        executor.execute { notificationDao.updateReadTimestampForAll(1) }
    }

    fun markAllNotificationsAsUnSeen() {
        executor.execute { notificationDao.updateSeenStatusForAll(false) }
    }

    fun markAllNotificationsAsSeen() {
        executor.execute { notificationDao.updateSeenStatusForAll(true) }
    }

    fun deleteNotificationByIds(selectedIds: List<Long>) {
        executor.execute { notificationDao.deleteByIds(selectedIds) }
    }

    /**
     * The account id is read when the task runs on executor, not when this method is called. A
     * switch of account in between therefore affects the other account.
     */
    fun deleteAllHistories() {
        executor.execute {
            val accountId = accountManager.currentAccount.id
            bookmarkDao.deleteAllHistories(accountId)
        }
    }

    /**
     * Removes only this post's history row, and only for the account that is current when the task
     * runs.
     */
    fun deleteHistory(postId: Long) {
        executor.execute {
            val accountId = accountManager.currentAccount.id
            bookmarkDao.deleteHistoryById(accountId, postId)
        }
    }

    /**
     * Blocking DAO read. It is called only from the executor task in updateLikeStatus, which
     * treats the value 1 as liked.
     */
    private fun getMyLike(postId: Long): Int {
        return postDao.getMyLike(postId)
    }

    /**
     * Inserts a minimal notification built from the given values. Only id, title, publish date and
     * an author carrying just a name are set, so every other field keeps NotificationEntity's
     * defaults.
     */
    fun addNotification(id: Long, title: String?, authorName: String?, date: Long) {
        executor.execute {
            val notification = NotificationEntity()
            notification.id = id
            notification.title = title
            val author = AuthorEntity()
            author.name = authorName
            notification.author = author
            notification.publishDate = date
            notificationDao.insert(notification)
        }
    }

    /**
     * Returns a LiveData that receives the stream list once, when the response arrives. A failure,
     * a null body or an empty list leaves it without a value. Each stream whose id matches a
     * stored notification has its JSON saved into that notification's liveInfoJson, which is the
     * field getServerNotifications carries over during a merge.
     */
    fun getLiveVideoPages(): LiveData<List<RawLiveStream>> {
        val videoPages = MutableLiveData<List<RawLiveStream>>()
        eetWebService.getLiveStreamJson(EETWebService.API_VERSION, "android")
            .enqueue(object : Callback<List<RawLiveStream>> {
                override fun onResponse(call: Call<List<RawLiveStream>>, response: Response<List<RawLiveStream>>) {
                    val body = response.body()
                    if (body == null || !response.isSuccessful()) return
                    executor.execute {
                        val gson = Gson()
                        for (rawLiveStream in body) {
                            val notification = notificationDao.getNotificationById(rawLiveStream.id)
                            if (notification != null) {
                                val json = gson.toJson(rawLiveStream)
                                notificationDao.updateLiveInfoJson(notification.id, json)
                            }
                        }
                    }
                    // postValue does not wait for the executor task above, so observers can
                    // receive the list before the JSON has been stored.
                    if (!body.isEmpty()) {
                        videoPages.postValue(body)
                    }
                }

                override fun onFailure(call: Call<List<RawLiveStream>>, t: Throwable) {
                }
            })
        return videoPages
    }

    /**
     * Requests counts for one post, identified by its id sent as a string, and stores the count
     * from the first element. An empty list, an unsuccessful response or a failure leaves the
     * stored count unchanged.
     */
    fun getCommentCount(postId: Long) {
        commentAPI.getCommentCounts("news.example", "id", listOf(postId.toString()))
            .enqueue(object : Callback<List<CommentCountsResponseElement>> {
                override fun onResponse(
                    call: Call<List<CommentCountsResponseElement>>,
                    response: Response<List<CommentCountsResponseElement>>,
                ) {
                    val counts = response.body()
                    if (response.isSuccessful && counts != null && !counts.isEmpty()) {
                        executor.execute {
                            postDao.updateCommentCount(
                                counts[0]!!.count, postId)
                        }
                    }
                }

                override fun onFailure(call: Call<List<CommentCountsResponseElement>>, t: Throwable) {
                }
            })
    }

    fun getCommentCountAsync(postId: Long): LiveData<Int> {
        return postDao.getCommentCountAsync(postId) as LiveData<Int>
    }

    /**
     * Returns a new LiveData on every call. It is given a value once, by the callback of
     * getServerPostDetailsJson.
     */
    fun getPostDetailsJson(articleId: Long, referrer: String?): LiveData<PostWrapper?> {
        val result = MutableLiveData<PostWrapper?>()
        getServerPostDetailsJson(articleId, referrer) { postWrapper -> result.setValue(postWrapper) }
        return result
    }

    private fun getPostDetailsJsonData(postId: Long, referrer: String?, callback: RepoCallback<RawPostDetailsJsonData?>) {
        // The referrer is URL-encoded here, and a null referrer is encoded as an empty string.
        // getServerPostDetailsJson passes its referrer unencoded.
        val call = eetWebService.getPostDetailsJson(
            URLEncoder.encode(referrer.orEmpty(), StandardCharsets.UTF_8.toString()), 3, "android", postId)
        call.enqueue(PostDetailsJsonCallback(callback, this))
    }

    /**
     * Uses the same endpoint and fixed arguments as getPostDetailsJsonData, but hands the response
     * to ServerPostDetailsCallback, which delivers a PostWrapper instead of the raw JSON data.
     */
    fun getServerPostDetailsJson(articleId: Long, referrer: String?, callback: RepoCallback<PostWrapper?>) {
        val call = eetWebService.getPostDetailsJson(referrer.orEmpty(), 3, "android", articleId)
        call.enqueue(ServerPostDetailsCallback(callback))
    }

    /**
     * Toggles the current like state of a post, with at most one request per post at a time.
     * Example: on a double tap only one request is sent, because the second call finds the flag
     * already true and its compareAndSet(false, true) fails.
     */
    fun updateLikeStatus(postId: Long) {
        // The flag is created and read under the lock so two threads cannot install different flags
        // for the same post.
        val atomicBoolean = synchronized(likeStatusUpdatingMaps) {
            if (likeStatusUpdatingMaps[postId] == null) {
                likeStatusUpdatingMaps[postId] = AtomicBoolean(false)
            }
            likeStatusUpdatingMaps[postId]
        }
        if (atomicBoolean != null && atomicBoolean.compareAndSet(false, true)) {
            executor.execute {
                // getMyLike blocks on the database, so it runs inside the executor task. A value
                // of 1 means liked and leads to an unlike; any other value, such as 0, leads to a
                // like.
                val like = getMyLike(postId)
                if (like == 1) {
                    postUnlike(postId)
                } else {
                    postLike(postId)
                }
            }
        }
    }

    fun getLivePostsByIds(postIds: List<Long>, accountId: Long): LiveData<List<PostWrapper?>?> {
        return postDao.getPostByIdsAsync(accountId, postIds)!!
    }

    fun getLikeCountAsync(postId: Long): LiveData<Int> {
        return postDao.getLikeCountAsync(postId) as LiveData<Int>
    }

    fun getSharedCountAsync(postId: Long): LiveData<Int> {
        return postDao.getSharedCountAsync(postId) as LiveData<Int>
    }

    fun getMyLikeAsync(postId: Long): LiveData<Int> {
        return postDao.getMyLikeAsync(postId) as LiveData<Int>
    }

    /**
     * Upserts the reading history. A missing row is created for the current account and post; an
     * existing row only has its timestamp refreshed to now. The read and the write happen in the
     * same executor task.
     */
    fun addReadHistory(postId: Long) {
        executor.execute {
            val accountId = accountManager.currentAccount.id
            var history = bookmarkDao.getHistory(accountId, postId)
            if (history == null) {
                history = History()
                history.accountId = accountId
                history.postId = postId
                history.timestamp = (System.currentTimeMillis())
            } else {
                history.timestamp = (System.currentTimeMillis())
            }
            bookmarkDao.addHistory(history)
        }
    }

    /**
     * Uses setValue, which LiveData allows only on the main thread. The method sets isLoading and
     * clears any previous error before the request is made. MagazineCategoryCallback receives all
     * three LiveData objects to update them.
     */
    fun fetchMagazineCategoryList(liveCategoryList: MutableLiveData<List<RawTerm>?>, isLoading: MutableLiveData<Boolean?>, networkErrors: MutableLiveData<String?>) {
        isLoading.setValue(true)
        networkErrors.setValue(null)
        eetWebService.getRawTermList(EETWebService.API_VERSION, "android", "editions")
            .enqueue(
                MagazineCategoryCallback(isLoading, liveCategoryList, this, networkErrors))
    }

    /**
     * Starts a server refresh, whose results land in the post and magazine tables, and returns the
     * table query at once. Observers see stored data first and then the refreshed rows. categoryId
     * 0 selects a query with no category filter, and an empty period one with no period filter:
     * (0, "") reads all magazines, while (5, "x") filters by both.
     */
    fun getLiveMagazines(categoryId: Int, period: String): LiveData<List<PostAndMagazine>?> {
        getServerMagazines(categoryId, period)
        return (if (categoryId == 0) {
            if (period.isNotEmpty()) postDao.getMagazinesAsync(period)
            else postDao.getMagazinesAsync()
        } else {
            if (period.isNotEmpty()) postDao.getMagazinesAsync(categoryId, period)
            else postDao.getMagazinesAsync(categoryId)
        })!!
    }

    /**
     * Each edition is stored as its post row followed by its magazine row, pair by pair, on
     * executor. A null period is sent as an empty string, and the last request argument is always
     * 1.
     */
    fun getServerMagazines(categoryId: Int, period: String?) {
        eetWebService.getEditionList(EETWebService.API_VERSION, "android", categoryId, period.orEmpty(), 1)
            .enqueue(object : Callback<RawEditionsResponse?> {
                override fun onResponse(call: Call<RawEditionsResponse?>, response: Response<RawEditionsResponse?>) {
                    val body = response.body()
                    if (response.isSuccessful && body != null) {
                        executor.execute {
                            val postAndMagazines = body.convertToMagazines()
                            for (pam in postAndMagazines) {
                                postDao.insert(pam.post)
                                magazineDao.insert(pam.magazine)
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<RawEditionsResponse?>, t: Throwable) {
                    t.printStackTrace()
                }
            })
    }

    /**
     * Uses postValue, so unlike fetchMagazineCategoryList this method can be called from any
     * thread. MagazineDetailsCallback fills the returned LiveData.
     */
    fun getMagazineDetailsData(editionId: Long, networkErrors: MutableLiveData<String?>): MutableLiveData<RawEditionPostsResponse?> {
        val result = MutableLiveData<RawEditionPostsResponse?>()
        networkErrors.postValue(null)
        eetWebService.getEditionPostsList(EETWebService.API_VERSION, "android", editionId)
            .enqueue(
                MagazineDetailsCallback(networkErrors, this, result))
        return result
    }

    /**
     * Writes the bookmark flag for the edition id under the account that is current when the task
     * runs.
     */
    fun updateMagazineBookmarkState(editionId: Long, isBookmarked: Boolean) {
        executor.execute {
            val accountId = accountManager.currentAccount.id
            bookmarkDao.updateBookmarkState(accountId, editionId, isBookmarked)
        }
    }

    /**
     * Blocking DAO query that runs on the caller's thread.
     */
    fun getLatestMagazinePublishDate(): Long {
        return postDao.getMaxMagazinePublishDate()
    }

    fun getLiveNotificationTerms(): LiveData<List<NotificationTermEntity?>> {
        return notificationTermDao.getLiveCurrentTerms()
    }

    /**
     * Returns the ids of terms with the given mute flag. A null list becomes empty, and null ids
     * are dropped.
     */
    private fun getNotificationTermIds(isUnMute: Boolean): List<Long> {
        return notificationTermDao.getTermIdsSync(isUnMute).orEmpty().filterNotNull()
    }

    /**
     * Here the account id is supplied by the caller instead of being read from accountManager.
     */
    fun updateLastReadPosition(accountId: Long, postId: Long, lastReadPosition: Int) {
        executor.execute { bookmarkDao.updateLastReadPosition(accountId, postId, lastReadPosition) }
    }

    /**
     * Only looks up the shared LiveData for the endpoint's "id" query parameter; no request is
     * made. The value stays whatever the last refresh posted. Example: an endpoint ending in
     * "?id=abc" maps to the key "abc".
     */
    fun getLiveOnlineCount(endpoint: String?): MutableLiveData<RawLiveCountResponse.Data> {
        val parsedUri = Uri.parse(endpoint)
        val videoId = parsedUri.getQueryParameter("id")
        return getCachedLiveOnlineCounter(videoId)
    }

    /**
     * Starts a count request for the video and returns the same LiveData that getLiveOnlineCount
     * returns for that endpoint. RefreshLiveOnlineCountCallback fills it when the response
     * arrives.
     */
    fun refreshLiveOnlineCount(endpoint: String?): MutableLiveData<RawLiveCountResponse.Data> {
        val parsedUri = Uri.parse(endpoint)
        val videoId = parsedUri.getQueryParameter("id")

        val userId = accountManager.currentUserId
        val returnValue = getCachedLiveOnlineCounter(videoId)
        val call = youmakerApi.getLiveOnlineCount(videoId, userId)
        call.enqueue(RefreshLiveOnlineCountCallback(returnValue))
        return returnValue
    }

    /**
     * Sends a view report for the current user without waiting for it;
     * ReportVideoViewCountCallback receives the outcome.
     */
    fun reportVideoViewCount(videoId: String?) {
        val userId = accountManager.currentUserId
        val call = youmakerApi.reportVideoViewCount(videoId, userId)
        call.enqueue(ReportVideoViewCountCallback())
    }

    /**
     * Prefetches an article's images into Glide's caches. The details are fetched with an empty
     * referrer, turned into display models by JsonFormatPresenter, and each image model is queued
     * for download. Nothing happens when the details come back null.
     */
    fun downloadArticle(glideRequests: RequestManager, postId: Long) {
        getPostDetailsJsonData(postId, "") { data ->
            if (data == null) return@getPostDetailsJsonData
            val post = data.convertToPost()
            // The wrapper is given an empty author list; only image URLs are read from the
            // presented result.
            val wrapper = PostWrapper(post)
            wrapper.authors = ArrayList()

            //use JsonFormatPresenter to present details first
            val presenter = JsonFormatPresenter()
            presenter.presentDetails(wrapper, null, false, false, null, null, false, "")
            val list: List<PostModel> = presenter.allDetails
            for (pm in list) {
                if (pm.viewType == PostModel.TYPE_ARTICLE_DETAIL_NON_VIDEO) { // header image
                    val url: String = pm.featuredImage
                    FL.d(TAG, "downloadArticle: header image = $url")
                    // The header image goes through downloadOnly, which fetches the source file
                    // into Glide's disk cache without decoding it.
                    glideRequests.downloadOnly().load(url).submit()
                } else if ((pm.viewType == PostModel.TYPE_CONTENT_FIGURE) || (pm.viewType == PostModel.TYPE_CONTENT_LINKED_IMAGE)) { // figure images
                    val url: String = pm.featuredImage
                    FL.d(TAG, "downloadArticle: figure image = $url")

                    //option -> download the image to disk cache only, do not record
                    val options = RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .priority(Priority.LOW)
                        .skipMemoryCache(true)

                    // Figure and linked images are decoded as bitmaps with sizeMultiplier(0.5f)
                    // and preloaded with the options above.
                    glideRequests.asBitmap()
                        .load(url)
                        .sizeMultiplier(0.5f)
                        .apply(options)
                        .preload()
                }
            }
        }
    }

    /**
     * Synchronous DAO write on the caller's thread, unlike most writers in this class, which hand
     * their work to executor.
     */
    fun insertPost(postEntity: PostEntity) {
        postDao.insert(postEntity)
    }

    /**
     * Synchronous DAO read on the caller's thread.
     */
    fun getPostEntity(postId: Long): PostEntity? {
        return postDao.getPostById(postId)
    }

    /**
     * Saves the token and, when saving reports a change, re-registers the device with the server
     * along with the unmuted notification term ids. The work runs on executorYmk because saving
     * and the term query block. An empty token returns at once. UploadFcmTokenCallback receives
     * the server response.
     */
    fun uploadFCMToken(fcmToken: String) {
        if (TextUtils.isEmpty(fcmToken)) return
        executorYmk.execute {
            //update in  SharedPreferences sync
            val isChanged = sharedPrefs.saveFCMToken(mContext, fcmToken)
            if (isChanged) { //only need update when fcmToken changed
                //upload new fcmTOken to server
                val deviceId = accountManager.orCreateDeviceId
                FL.e(TAG, "deviceId: $deviceId  fcmToken: $fcmToken")
                val idList: List<Long> = getNotificationTermIds(true) //terms that need to be reported to server

                //join in-comma
                val termIds: String
                // Worked example of the joining below. Ids [5, 7, 9] give "(5,9,7)": the first id
                // is written first and the rest are walked from the end. [5] gives "(5)", because
                // the loop from 0 down to 1 does not run. No ids give "()".
                if (idList.isEmpty()) {
                    termIds = "()"
                } else {
                    val builder = StringBuilder()
                    builder.append("(")
                    builder.append(idList[0])
                    //use reversed iterator
                    for (i in idList.size - 1 downTo 1) {
                        builder.append(",").append(idList[i])
                    }
                    builder.append(")")
                    termIds = builder.toString()
                }
                FL.e(TAG, "uploadFCMToken(): terms: $termIds, deviceId:$deviceId")
                val userId = accountManager.currentUserId
                val call = aiTestWebService.updateNotificationSetting(
                    "news.example",
                    "fet",
                    mContext.packageName,
                    Utils.UTCOffsetString,
                    deviceId,
                    userId,
                    fcmToken,
                    "fcm",
                    termIds
                )
                call.enqueue(UploadFcmTokenCallback(this))
            }
        }
    }

    /**
     * Sends an explicit term list together with the token stored in sharedPrefs, not a token
     * argument. A null termsWithComma is sent as an empty string, and callback receives the raw
     * Retrofit outcome.
     */
    fun uploadAPNSetting(context: Context, termsWithComma: String?, callback: Callback<UploadAPNSettingResponse>) {
        val deviceId = accountManager.orCreateDeviceId
        val userId = accountManager.currentUserId
        aiTestWebService.updateNotificationSetting(
            "news.example",
            "fet",
            context.packageName,
            Utils.UTCOffsetString,
            deviceId,
            userId,
            sharedPrefs.fcmToken,
            "fcm",
            termsWithComma.orEmpty()
        ).enqueue(callback)
    }

    /**
     * Blocking request on executorYmk. Only the first entry of the returned list is used, and its
     * read, share and like counts replace the local ones. Only IOException is caught, so any other
     * exception escapes the executor task.
     */
    fun updatePostCountFromServer(postId: Long) {
        executorYmk.execute {
            try {
                val call = aiTestWebService.getPostCount("news.example", accountManager.currentUserId, postId.toString())
                val response = call.execute()
                val respObj = response.body()
                if (response.isSuccessful && respObj != null) {
                    val list = respObj.rawPostCountList ?: return@execute
                    if (!list.isEmpty()){
                        val postCount = list[0]
                        postDao.updatePostCount(postCount.readCount, postCount.shareCount, postCount.likeCount, postId)
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs the search on Dispatchers.IO. A successful null body becomes an empty SearchResponse. A
     * failure status becomes an Error carrying the error body text. A thrown exception becomes an
     * Error wrapping its cause, which is null when the exception has no cause.
     */
    suspend fun search(request: SearchRequest): Result<SearchResponse> {
        return withContext(Dispatchers.IO) {
            try {
                val response = epochBaseAPI.search(
                    ver = 2,
                    keyword = request.searchTerm,
                    limit = request.limit,
                    offset = request.offset)
                if (response.isSuccessful) {
                    val resObj = response.body()
                    Result.Success(resObj ?: SearchResponse())
                } else {
                    val errorMsg =  response.errorBody()?.charStream()?.readText()
                    Result.Error(Throwable(errorMsg))
                }
            } catch (e: Exception) {
                Result.Error(e.cause)
            }
        }
    }

    /**
     * Ids are joined with commas, so ["12", "34"] is sent as "12,34". An unsuccessful status or a
     * null body gives an Error with no throwable.
     */
    suspend fun fetchPostsCount(postIdList: List<String>): Result<out RawPostCountResponse?> {
        return try {
            val response = aiTestWebService.getPostCountSync("news.example", accountManager.currentUserId, postIdList.joinToString(separator = ","))
            if (!response.isSuccessful) {
                Result.Error()
            } else {
                val p = response.body()
                p?.let { Result.Success(it) } ?: Result.Error()
            }
        } catch (ex: Exception) {
            Result.Error(ex.cause)
        }
    }

    /**
     * Maps outcomes the same way as fetchPostsCount, with the post URLs passed as a list.
     */
    suspend fun fetchCommentsCount(postUrls: List<String>): Result<out List<CommentCountsResponseElement?>?> {
        return try {
            val response = commentAPI.getCommentCountsSync("news.example", "id", postUrls)
            if (!response.isSuccessful) {
                Result.Error()
            } else {
                val p = response.body()
                p?.let { Result.Success(it) } ?: Result.Error()
            }
        } catch (ex: Exception) {
            Result.Error(ex.cause)
        }
    }

    fun getPostCountBookmarksByIdsFlow(accountId: Long, postIds: List<Long>) : Flow<List<PostCountBookmarks>> {
        return postWrapperDao.getPostCountBookmarksByIdsFlow(accountId, postIds) as Flow<List<PostCountBookmarks>>
    }

    fun getPostCountBookmarksByIdsLiveData(accountId: Long, postIds: List<Long>) : LiveData<List<PostCountBookmarks>> {
        return postWrapperDao.getPostCountBookmarksByIdsLiveData(accountId, postIds) as LiveData<List<PostCountBookmarks>>
    }

    /**
     * Delegates to saveNotificationTermStatusTask on Dispatchers.IO, passing it this repository.
     */
    suspend fun saveNotificationTermStatus(muteStatusMap: Map<Long?, Boolean?>) {
        withContext(Dispatchers.IO) {
            saveNotificationTermStatusTask(muteStatusMap, this@PostRepository)
        }
    }

    /**
     * Network first, cache second. A successful response is re-serialized, stored under the
     * request URL and returned, as an empty response object if the body was null. On an error
     * status or exception, the last stored copy for the same URL is parsed and returned as
     * Success. Only when no copy can be read is an Error returned, carrying the error body or
     * exception message. The Result alone does not tell fresh data from cached data.
     */
    suspend fun getTermPostsListResult(termId: Long, slug: String?, slugType: String?, urlPath: String?, page: Int, userId: String?): Result<GetTermPostsListResponse?> {
        return withContext(Dispatchers.IO) {
            val call = eetWebService.getTermPostsList(EETWebService.API_V2, "android", termId, urlPath.orEmpty(), slug.orEmpty(), slugType.orEmpty(), page, userId.orEmpty())
            // The URL includes termId, slug, page and userId, so each page for each user has its
            // own cache entry.
            val cacheKey = call.request().url().toString()
            var errorMsg: String? = null
            try {
                val response = call.execute()
                if (response.isSuccessful) {
                    // What gets stored is Gson's serialization of the parsed model, so fields the
                    // model does not keep are not cached.
                    val jsonString = GsonBuilder().create().toJson(response.body())
                    cacheRepository.cacheContent(cacheKey, jsonString)
                    val resObj = response.body()
                    return@withContext Result.Success(resObj ?: GetTermPostsListResponse())
                } else {
                    errorMsg = response.errorBody()?.charStream()?.readText()
                }
            } catch (e: Exception) {
                errorMsg = e.message
            }
            // A missing or unparsable entry yields null here instead of an exception, which leads
            // to the Error branch below.
            val cacheObj: GetTermPostsListResponse? = try {
                cacheRepository.gson.fromJson(cacheRepository.jsonCacheDao.getContent(cacheKey), GetTermPostsListResponse::class.java)
            } catch (ignore: Exception) {
                null
            }
            if (cacheObj != null) {
                Result.Success(cacheObj)
            } else {
                Result.Error(Throwable(errorMsg))
            }
        }
    }

    /**
     * Follows the same network-then-cache pattern as getTermPostsListResult. The request uses an
     * empty referrer and the same fixed arguments as fetchSettingPostDetail and
     * getCachedSettingPostDetail, so all three share one cache key per post.
     */
    suspend fun getPostsDetailResult(postId: Long): Result<out RawPostDetailsJsonData?> {
        return withContext(Dispatchers.IO) {
            val call = eetWebService.getPostDetailsJson("", 3, "android", postId)
            val cacheKey = call.request().url().toString()
            var errorMsg: String? = null
            try {
                val response = call.execute()
                if (response.isSuccessful) {
                    val jsonString = GsonBuilder().create().toJson(response.body())
                    cacheRepository.cacheContent(cacheKey, jsonString)
                    val data = response.body()
                    return@withContext Result.Success(data ?: RawPostDetailsJsonData())
                } else {
                    errorMsg = response.errorBody()?.charStream()?.readText()
                }
            } catch (e: Exception) {
                errorMsg = e.message
            }
            val cacheObj: RawPostDetailsJsonData? = try {
                cacheRepository.gson.fromJson(cacheRepository.jsonCacheDao.getContent(cacheKey), RawPostDetailsJsonData::class.java)
            } catch (ignore: Exception) {
                null
            }
            if (cacheObj != null) {
                Result.Success(cacheObj)
            } else {
                Result.Error(Throwable(errorMsg))
            }
        }
    }

    /**
     * Converts each raw post with asPostEntity and writes all of them in one batch through
     * insertPosts.
     */
    suspend fun savePosts(posts: List<GetHomeEpochTVResponse.RawPost>) {
        insertPosts(posts.map { it.asPostEntity() })
    }

    /** A term's posts, with their authors. */
    suspend fun insertTermPosts(posts: List<TermPost>) {
        // Posts are written before the join rows that refer to them. toSet removes join entries
        // that come out equal more than once.
        insertPosts(posts.map { it.asPostEntity() })
        insertPostAuthorJoin(posts.flatMap { it.asAuthors() }.toSet())
    }

    /** The EpochTV home page from [fetchHomeEpochTV] (loading first); [userId] is the viewer it is fetched for. */
    fun getPostTVHome(cursor: String?, userId: String?): LiveData<Result<GetHomeEpochTVResponse>> = liveData {
        // Loading is emitted first. A Result other than Success or Error emits nothing further,
        // and a Success with a null payload becomes an empty response.
        emit(Result.Loading)
        when (val result = fetchHomeEpochTV(cursor)) {
            is Result.Success -> emit(Result.Success(result.data ?: GetHomeEpochTVResponse()))
            is Result.Error -> emit(result)
            else -> {}
        }
    }

    suspend fun insertPosts(posts: List<PostEntity>) {
        postDao.insertSuspend(posts)
    }

    suspend fun insertAuthors(authors: Set<AuthorEntity>) {
        authorDao.insertAllSuspend(authors)
    }

    suspend fun insertPostAuthorJoin(postAuthorSet: Set<PostAuthorJoin?>?) {
        postAuthorDao.insertSuspend(postAuthorSet)
    }

    /**
     * The try is outside withContext, so exceptions thrown on the IO dispatcher are caught here
     * and turned into an Error wrapping their cause. A null successful body becomes an empty list.
     */
    suspend fun fetchEpochTVProgramList(parentId: Int) : Result<out List<RawTerm>?> {
        return try {
            withContext(Dispatchers.IO) {
                val response = eetWebService.getChildTermListSuspend(parentId)
                if (response.isSuccessful) {
                    val programList = response.body()
                    Result.Success(programList ?: listOf())
                } else {
                    val errorMsg =  response.errorBody()?.charStream()?.readText()
                    Result.Error(Throwable(errorMsg))
                }
            }
        } catch (ex: Exception) {
            Result.Error(ex.cause)
        }
    }

    /**
     * Stores the re-serialized term list under the request URL that getCachedEpochCastsTerms
     * observes. On failure it returns an Error and does not fall back to the cache.
     */
    suspend fun fetchEpochCastsTerms(): Result<out List<RawTerm>> {
        return withContext(Dispatchers.IO) {
            try {
                val call = eetWebService.getChildRawTermList(4, "epochcasts")
                val response = call.execute()
                if (response.isSuccessful) {
                    cacheRepository.cacheContent(call.request().url().toString(), GsonBuilder().create().toJson(response.body()))
                    val terms = response.body()
                    Result.Success(terms ?: listOf())
                } else {
                    val errorMsg = response.errorBody()?.charStream()?.readText()
                    Result.Error(Throwable(errorMsg))
                }
            } catch (ex: Exception) {
                Result.Error(ex.cause)
            }
        }
    }

    /**
     * Builds the same request only to compute its URL, then observes that cache entry.
     * distinctUntilChanged skips re-emitting identical stored text. The mapper is given a
     * List<RawTerm> type token because the list's element type is erased at runtime.
     */
    fun getCachedEpochCastsTerms(): LiveData<Result<List<RawTerm>>> {
        val call = eetWebService.getChildRawTermList(4, "epochcasts")
        return cacheRepository.jsonCacheDao.getContentLiveData(call.request().url().toString()).distinctUntilChanged()
            .map(CachedEpochCastsTermsMapper(cacheRepository, TypeToken.getParameterized(MutableList::class.java, RawTerm::class.java).type))
    }

    /**
     * Calls the suspend endpoint without switching dispatchers. A null region is sent as empty,
     * and a failure status or a null body gives an Error with no throwable.
     */
    suspend fun getOnboardSetting(regionId: String?): Result<out OnboardSettingResponse?> {
        return try {
            val res = eetWebService.getOnboardSettingSuspend(regionId.orEmpty())
            if (!res.isSuccessful) {
                Result.Error()
            } else {
                val p = res.body()
                p?.let { Result.Success(it) } ?: Result.Error()
            }
        } catch (ex: Exception) {
            Result.Error(ex.cause)
        }
    }

    /**
     * The call is built on the caller's thread and executed by FetchTopPostListBlock on
     * Dispatchers.IO. Its URL matches getCachedTopPostList's key only when the same region string
     * is used; a null region here equals an empty string there.
     */
    suspend fun fetchTopPostList(regionId: String?): Result<GetTopPostsListResponse?> {
        val call = eetWebService.getTopPostsListNew2(EETWebService.API_V4, "android", regionId.orEmpty())
        return withContext(Dispatchers.IO) {
            FetchTopPostListBlock(call, this@PostRepository)()
        }
    }

    /**
     * Builds the same request as fetchTopPostList, but FetchNewTopPostListBlock is not given this
     * repository.
     */
    suspend fun fetchNewTopPostList(regionId: String?): Result<GetTopPostsListResponse?> {
        val call = eetWebService.getTopPostsListNew2(EETWebService.API_V4, "android", regionId.orEmpty())

        return withContext(Dispatchers.IO) {
            FetchNewTopPostListBlock(call)()
        }
    }

    /**
     * Observes the cache entry for the top-post request of regionId and parses it through
     * TopPostListTransform whenever the stored text changes.
     */
    fun getCachedTopPostList(regionId: String): LiveData<Result<GetTopPostsListResponse?>?> {
        val call = eetWebService.getTopPostsListNew2(EETWebService.API_V4, "android", regionId)
        return cacheRepository.jsonCacheDao.getContentLiveData(call.request().url().toString()).distinctUntilChanged()
            .map(TopPostListTransform(cacheRepository, null))
    }

    /**
     * Follows the same network-then-cache pattern. The cache key includes region, cursor and the
     * tablet flag (1 or 0), so tablet and phone responses, and each page, are stored separately.
     */
    suspend fun fetchAppHomePages(regionId: String?, cursor: String?, isTablet: Boolean): Result<GetAppHomepageResponse?> {
        return withContext(Dispatchers.IO) {
            val call = eetWebService.getAppHomePage(regionId.orEmpty(), cursor.orEmpty(), "android", if (isTablet) 1 else 0)
            val cacheKey = call.request().url().toString()
            var errorMsg: String? = null
            try {
                val response = call.execute()
                if (response.isSuccessful) {
                    val jsonString = GsonBuilder().create().toJson(response.body())
                    cacheRepository.cacheContent(cacheKey, jsonString)
                    val homepageObj = response.body()
                    return@withContext Result.Success(
                        homepageObj ?: GetAppHomepageResponse()
                    )
                } else {
                    errorMsg = response.errorBody()?.charStream()?.readText()
                }
            } catch (e: Exception) {
                errorMsg = e.message
            }
            val cacheObj: GetAppHomepageResponse? = try {
                cacheRepository.gson.fromJson(
                    cacheRepository.jsonCacheDao.getContent(cacheKey),
                    GetAppHomepageResponse::class.java
                )
            } catch (ignore: Exception) {
                null
            }
            if (cacheObj != null) {
                Result.Success(cacheObj)
            } else {
                Result.Error(Throwable(errorMsg))
            }
        }
    }

    /**
     * Returns nothing. FetchAdsSettingsBlock runs the call on Dispatchers.IO with this repository.
     * getCachedAdsSettings builds the same request, so with equal arguments both methods refer to
     * one URL.
     */
    suspend fun fetchAdsSettings(regionId: String?, tablet: Boolean) {
        val call = eetWebService.getAdsSettings(if (tablet) 1 else 0, regionId.orEmpty())

        withContext(Dispatchers.IO) {
            FetchAdsSettingsBlock(call, this@PostRepository)()
        }
    }

    fun getCachedAdsSettings(regionId: String, tablet: Boolean): LiveData<Result<GetAdsSettingsResponse?>?> {
        // Maps tablet to 1 or 0 exactly as fetchAdsSettings does, which keeps the two URLs equal.
        val key = if (tablet) 1 else 0
        val call = eetWebService.getAdsSettings(key, regionId)
        return cacheRepository.jsonCacheDao.getContentLiveData(call.request().url().toString()).distinctUntilChanged()
            .map(CachedAdsSettingsMapper(cacheRepository, null))
    }

    /**
     * Caches the term list under its request URL for getCachedNotificationTermList. On failure it
     * returns an Error without reading the cache.
     */
    suspend fun fetchNotificationTermList(): Result<out List<NotificationTerm>?> {
        return withContext(Dispatchers.IO) {
            try {
                val call = eetWebService.getNotificationTermList()
                val response = call.execute()
                if (response.isSuccessful) {
                    cacheRepository.cacheContent(call.request().url().toString(), GsonBuilder().create().toJson(response.body()))
                    val terms = response.body()
                    Result.Success(terms ?: listOf())
                } else {
                    val errorMsg = response.errorBody()?.charStream()?.readText()
                    Result.Error(Throwable(errorMsg))
                }
            } catch (ex: Exception) {
                Result.Error(ex.cause)
            }
        }
    }

    /**
     * The List<NotificationTerm> type token lets the transform parse the cached JSON array into
     * typed elements.
     */
    fun getCachedNotificationTermList(): LiveData<Result<List<NotificationTerm>>> {
        val call = eetWebService.getNotificationTermList()
        return cacheRepository.jsonCacheDao.getContentLiveData(call.request().url().toString()).distinctUntilChanged()
            .map(NotificationTermListTransform(cacheRepository, TypeToken.getParameterized(MutableList::class.java, NotificationTerm::class.java).type))
    }

    /**
     * Builds the same request as getPostsDetailResult, so it shares that method's cache key.
     * FetchSettingPostDetailBlock executes the call on Dispatchers.IO.
     */
    suspend fun fetchSettingPostDetail(postId: Long): Result<out RawPostDetailsJsonData?> {
        val call = eetWebService.getPostDetailsJson("", 3, "android", postId)

        return withContext(Dispatchers.IO) {
            FetchSettingPostDetailBlock(call, this@PostRepository)()
        }
    }

    /**
     * Observes the shared post-detail cache entry and parses it through SettingPostDetailTransform
     * each time the stored text changes.
     */
    fun getCachedSettingPostDetail(postId: Long): LiveData<Result<RawPostDetailsJsonData>> {
        val call = eetWebService.getPostDetailsJson("", 3, "android", postId)
        return cacheRepository.jsonCacheDao.getContentLiveData(call.request().url().toString()).distinctUntilChanged()
            .map(SettingPostDetailTransform(cacheRepository, null))
    }

    /**
     * The call is built on the caller's thread and executed by FetchLifeStylePostListBlock on
     * Dispatchers.IO.
     */
    suspend fun fetchLifeStylePostList(): Result<LifeStyleResponse?> {
        val call = eetWebService.getLifeStylePostsList()

        return withContext(Dispatchers.IO) {
            FetchLifeStylePostListBlock(call, this@PostRepository)()
        }
    }

    /**
     * Runs without being awaited, launched in AppModule.externalScope rather than in a caller's
     * scope. Only a successful response is cached. Errors are dropped, which leaves any earlier
     * cached copy in place.
     */
    private fun fetchRecommendedPostsV2(postId: Long) {
        AppModule.externalScope.launch(context = Dispatchers.IO) {
            try {
                val call = eetWebService.getRecommendedPostsV2(postId)
                val response = call.execute()

                if (response.isSuccessful) {
                    cacheRepository.cacheContent(call.request().url().toString(), GsonBuilder().create().toJson(response.body()))
                }
            } catch (ignore: Exception) {}
        }
    }

    /**
     * Observes the entry that fetchRecommendedPostsV2 writes for the same postId, and parses it as
     * a List<RawRecommendedPostsV2Section>.
     */
    fun getCachedRecommendedPostsV2(postId: Long): LiveData<Result<List<RawRecommendedPostsV2Section>>> {
        val call = eetWebService.getRecommendedPostsV2(postId)
        return cacheRepository.jsonCacheDao.getContentLiveData(call.request().url().toString()).distinctUntilChanged()
            .map(RecommendedPostsV2Transform(cacheRepository, TypeToken.getParameterized(MutableList::class.java, RawRecommendedPostsV2Section::class.java).type))
    }

    /**
     * Follows the same network-then-cache pattern. Each cursor value, with null sent as empty, is
     * its own cache entry, so the first page and later pages are cached separately.
     */
    suspend fun fetchHomeEpochTV(cursor: String?): Result<GetHomeEpochTVResponse?> {
        return withContext(Dispatchers.IO) {
            val call = eetWebService.getHomeEpochTV(cursor.orEmpty())
            val cacheKey = call.request().url().toString()
            var errorMsg: String? = null
            try {
                val response = call.execute()
                if (response.isSuccessful) {
                    val jsonString = GsonBuilder().create().toJson(response.body())
                    cacheRepository.cacheContent(cacheKey, jsonString)
                    val resObj = response.body()
                    return@withContext Result.Success(resObj ?: GetHomeEpochTVResponse())
                } else {
                    errorMsg = response.errorBody()?.charStream()?.readText()
                }
            } catch (e: Exception) {
                errorMsg = e.message
            }
            val cacheObj: GetHomeEpochTVResponse? = try {
                cacheRepository.gson.fromJson(cacheRepository.jsonCacheDao.getContent(cacheKey), GetHomeEpochTVResponse::class.java)
            } catch (ignore: Exception) {
                null
            }
            if (cacheObj != null) {
                Result.Success(cacheObj)
            } else {
                Result.Error(Throwable(errorMsg))
            }
        }
    }

    companion object{
        private const val TAG = "PostRepository"
    }

    /**
     * Declared as a fun interface so callers can pass a lambda, as getPostDetailsResult,
     * getPostDetailsJson and downloadArticle do.
     */
    fun interface RepoCallback<T> {
        fun onFinished(data: T)
    }
}

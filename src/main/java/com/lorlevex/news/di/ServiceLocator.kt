/*
 * Builds the app's shared dependency graph: two Room databases, three executors, one OkHttp client
 * with a Retrofit service per backend, and the repositories wired from them. Property initializers
 * above the init block run first, so postDatabase, the executors and sharedPrefs exist before init
 * creates the network services. init then builds the objects that use those services, in
 * dependency order. The companion holds the post-database schema migrations, each rewriting tables
 * with raw SQL from one version to the next. MainThreadExecutor lets background code hand work to
 * the UI thread.
 */
package com.lorlevex.news.di

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.alsavio.custom.utils.SingletonHolder
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.lorlevex.R
import com.lorlevex.news.CategoryConfig
import com.lorlevex.news.MyEvent
import com.lorlevex.news.PreferencesDataSource
import com.lorlevex.news.SharedPrefs
import com.lorlevex.news.billing.BillingClientLifecycle
import com.lorlevex.news.db.METDatabase
import com.lorlevex.news.db.PostDatabase
import com.lorlevex.news.db.dao.AccountDao
import com.lorlevex.news.db.dao.PlaySubscriptionDao
import com.lorlevex.news.features.video.VideoListConfig
import com.lorlevex.news.filelogger.FL
import com.lorlevex.news.pipa.SharedPrefPageViewCallback
import com.lorlevex.news.pipa.server.PipaEpochbasePwe
import com.lorlevex.news.pipa.server.SubsRepository
import com.lorlevex.news.repository.AccountManager
import com.lorlevex.news.repository.GooglePlaySubsRepository
import com.lorlevex.news.repository.MetRepository
import com.lorlevex.news.repository.PostRepository
import com.lorlevex.news.server.AiTestWebService
import com.lorlevex.news.server.AuthAPI
import com.lorlevex.news.server.CommentAPI
import com.lorlevex.news.server.EETWebService
import com.lorlevex.news.server.EpochBaseAPI
import com.lorlevex.news.server.EpochBaseTrackApi
import com.lorlevex.news.server.EpochSubsApi
import com.lorlevex.news.server.LiveVideoApi
import com.lorlevex.news.server.SubsAPI
import com.lorlevex.news.server.UserMetAPI
import com.lorlevex.news.server.interceptor.UserAgentInterceptor
import com.lorlevex.news.tracking.TrackingRepository
import com.lorlevex.news.utils.dns.DNSUtil
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The constructor is private, so instances come only through the companion, which hands this
 * constructor to SingletonHolder. The databases and SharedPrefs receive applicationContext. The
 * context exactly as passed goes to UserAgentInterceptor, PreferencesDataSource, MyEvent,
 * BillingClientLifecycle, Mixpanel and several repositories.
 */
class ServiceLocator private constructor(context: Context) {

    /**
     * Room applies the registered steps in sequence from the installed version to the one
     * PostDatabase declares, then checks the result against the entity schema. Where no chain of
     * these steps connects the two, fallbackToDestructiveMigration makes Room drop and recreate
     * every table, so that user starts with an empty database; there is no 15→16 step and none
     * between 45 and 47. allowMainThreadQueries lifts Room's check against queries on the UI
     * thread. The property is a var, but objects built in init keep the instance they were given.
     */
    var postDatabase: PostDatabase = Room.databaseBuilder(context.applicationContext, PostDatabase::class.java, "post-database")
        .addMigrations(MIGRATION_13_14, MIGRATION_14_15, MIGRATION_16_17, MIGRATION_17_18, MIGRATION_18_19)
        .addMigrations(MIGRATION_19_20, MIGRATION_20_21, MIGRATION_21_22, MIGRATION_22_23, MIGRATION_23_24)
        .addMigrations(MIGRATION_24_25, MIGRATION_25_26, MIGRATION_26_27, MIGRATION_27_28, MIGRATION_28_29)
        .addMigrations(MIGRATION_29_30, MIGRATION_30_31, MIGRATION_31_32, MIGRATION_32_33, MIGRATION_33_34)
        .addMigrations(MIGRATION_34_35, MIGRATION_35_36, MIGRATION_36_37, MIGRATION_37_38, MIGRATION_38_39)
        .addMigrations(MIGRATION_39_40, MIGRATION_40_41, MIGRATION_41_42, MIGRATION_42_43, MIGRATION_43_44)
        .addMigrations(MIGRATION_44_45, MIGRATION_47_48)
        .fallbackToDestructiveMigration()
        .allowMainThreadQueries()
        .build()

    /**
     * Tasks run one at a time in submission order on one worker thread. MyEvent,
     * GooglePlaySubsRepository, AccountManager, PostRepository and SubsRepository all share it, so
     * a long task delays everyone else's.
     */
    val executorService: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * AccountManager receives this to run commands on the main looper.
     */
    val mainThreadExecutor: MainThreadExecutor = MainThreadExecutor()
    /**
     * Creates threads on demand and reuses idle ones, so its tasks run concurrently; only
     * PostRepository receives it.
     */
    val executorYmk: ExecutorService = Executors.newCachedThreadPool()

    /**
     * applicationContext is passed here, so the SharedPrefs instance does not hold whatever
     * context the caller supplied.
     */
    val sharedPrefs: SharedPrefs =  SharedPrefs.getInstance(context.applicationContext)

    val eetWebService: EETWebService
    /**
     * Private like youMakerComment and epochBaseTrackApi: these services reach the rest of the app
     * only through the repositories built below.
     */
    private val aiTestWebService: AiTestWebService
    private val youMakerComment: CommentAPI
    val authAPI: AuthAPI
    val subsAPI: SubsAPI
    val liveVideoApi: LiveVideoApi
    val pweEpochBaseAPI: PipaEpochbasePwe
    val epochSubsApi: EpochSubsApi
    /**
     * A var: assigning a new service later does not change the instance already handed to
     * PostRepository's constructor.
     */
    var epochBaseAPI: EpochBaseAPI
    private val epochBaseTrackApi: EpochBaseTrackApi

    val userMetAPI:UserMetAPI
    val myEvent: MyEvent
    val billingClientLifecycle: BillingClientLifecycle
    val mixpanelAPI: MixpanelAPI

    @JvmField
    val trackingRepository: TrackingRepository
    val googlePlaySubsRepository: GooglePlaySubsRepository
    val accountManager:AccountManager
    val postRepository: PostRepository
    val subscriptionRepository: SubsRepository
    val pageViewCallback : SharedPrefPageViewCallback
    val videoListConfig: VideoListConfig
    val metDatabase: METDatabase
    val metRepository: MetRepository


    /**
     * Every val above without an initializer must be assigned in this block, and Kotlin rejects
     * reading one before its assignment. That is why the order below follows the dependencies: the
     * track API comes before MyEvent, billing and Mixpanel before TrackingRepository,
     * TrackingRepository before GooglePlaySubsRepository, that before AccountManager, and
     * AccountManager before PostRepository.
     */
    init {
        val interceptor = HttpLoggingInterceptor()
        // At level NONE the interceptor passes every call through without logging. Because all
        // services share one client, raising the level changes logging for all of them at once.
        interceptor.level = HttpLoggingInterceptor.Level.NONE

        // One client serves every Retrofit service below. They therefore share its connection
        // pool, dispatcher, DNSUtil.DNS resolver, user-agent interceptor and 30-second connect,
        // read and write timeouts. Application interceptors run in the order added, so the
        // user-agent interceptor changes the request before the logging one sees it.
        val client = OkHttpClient.Builder()
            .dns(DNSUtil.DNS)
            .addInterceptor(UserAgentInterceptor(context, context.packageName, "2000018"))
            .addInterceptor(interceptor)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()

        // Reads the dev-server preference synchronously; the value is not used further.
        var useDevServer = false
        // runBlocking blocks whichever thread runs this constructor until isUsingDevServer
        // returns. If construction happens on the UI thread, the UI waits on that preference read.
        runBlocking {
            useDevServer = PreferencesDataSource.getInstance(context).isUsingDevServer()
        }

        // Retrofit requires a base URL ending in "/", otherwise build() throws
        // IllegalArgumentException, so the endpoint resource must keep that slash. Every builder
        // below repeats the same pattern: the shared client, a fresh Gson converter, and a base
        // URL usually passed through useProxyIfNeed.
        val retrofit = Retrofit.Builder()
            .baseUrl(useProxyIfNeed(context.resources.getString(R.string.eetWebAPIEndpoint)))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())

            .build()
        // Only the service is kept; the Retrofit instance itself stays local to init.
        eetWebService = retrofit.create(EETWebService::class.java)

        // Private; it reaches callers only through PostRepository.
        aiTestWebService = Retrofit.Builder()
            .baseUrl(useProxyIfNeed("https://aitest.video-platform.example/"))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AiTestWebService::class.java)

        // Stored under the name youMakerComment and passed only to PostRepository.
        youMakerComment = Retrofit.Builder()
            .baseUrl(useProxyIfNeed("https://comment.video-platform.example/"))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(CommentAPI::class.java)

        // authAPI is public, unlike the comment and test services, but no object built here
        // receives it.
        authAPI = Retrofit.Builder()
            .baseUrl(useProxyIfNeed("https://auth.news-base.example/"))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AuthAPI::class.java)

        // subsAPI is handed to both GooglePlaySubsRepository and SubsRepository, so both talk to
        // the same subscription backend through one instance.
        subsAPI = Retrofit.Builder()
            .baseUrl(useProxyIfNeed("https://subs.news-base.example/"))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(SubsAPI::class.java)

        // liveVideoApi is public and also handed to PostRepository.
        liveVideoApi = Retrofit.Builder()
            .baseUrl(useProxyIfNeed("https://stat.chat-service.example/"))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(LiveVideoApi::class.java)

        // pweEpochBaseAPI also feeds both subscription repositories.
        pweEpochBaseAPI = Retrofit.Builder()
            .baseUrl(useProxyIfNeed("https://pwe.news-base.example/"))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(PipaEpochbasePwe::class.java)

        // Only AccountManager receives this service among the objects built here.
        epochSubsApi = Retrofit.Builder()
            .baseUrl(useProxyIfNeed("https://subsapi.news-cloud.example/"))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(EpochSubsApi::class.java)

        // Uses the same endpoint resource as eetWebService but skips useProxyIfNeed, so any change
        // to that function does not reach this service.
        epochBaseAPI = Retrofit.Builder()
            .baseUrl(context.resources.getString(R.string.eetWebAPIEndpoint))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(EpochBaseAPI::class.java)

        // Its endpoint comes from a separate resource string. The service is private and reaches
        // only MyEvent and PostRepository.
        epochBaseTrackApi = Retrofit.Builder()
            .baseUrl(useProxyIfNeed(context.resources.getString(R.string.EpochBaseTrackAPIEndpoint)))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(EpochBaseTrackApi::class.java)

        // Also built without useProxyIfNeed; MetRepository is its only consumer here.
        userMetAPI = Retrofit.Builder()
            .baseUrl(context.getString(R.string.UserMetAPIAPIEndpoint))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(UserMetAPI::class.java)

        // MyEvent queues its work on the single-thread executorService, shared with the
        // repositories below.
        myEvent = MyEvent(context, executorService, epochBaseTrackApi, sharedPrefs)
        billingClientLifecycle = BillingClientLifecycle(context)
        mixpanelAPI = MixpanelAPI.getInstance(context, "", true)

        // Both DAOs come from postDatabase. TrackingRepository therefore works on the same tables
        // that GooglePlaySubsRepository and AccountManager reach through the database object
        // itself.
        val accountDao: AccountDao = postDatabase.accountDao()
        val playSubDao: PlaySubscriptionDao = postDatabase.playSubscriptionDao()

        trackingRepository = TrackingRepository(context, accountDao, playSubDao, billingClientLifecycle, mixpanelAPI)


        // Receives trackingRepository and myEvent, which is why both must already be assigned
        // above.
        googlePlaySubsRepository = GooglePlaySubsRepository(context, executorService, postDatabase, subsAPI, pweEpochBaseAPI, billingClientLifecycle, myEvent, trackingRepository)

        // Needs googlePlaySubsRepository, so it must follow that assignment.
        accountManager = AccountManager(postDatabase, sharedPrefs,  executorService, mainThreadExecutor, googlePlaySubsRepository, epochSubsApi, mixpanelAPI)

        // CategoryConfig is created here from sharedPrefs and not stored as a property, so
        // PostRepository holds the only reference to it.
        postRepository = PostRepository(context, eetWebService, aiTestWebService, postDatabase, executorService, executorYmk,
                        youMakerComment, liveVideoApi, epochBaseAPI, epochBaseTrackApi, accountManager, CategoryConfig(sharedPrefs), sharedPrefs)

        // Uses the same pwe and subs services and the same executor as GooglePlaySubsRepository.
        subscriptionRepository = SubsRepository(context, pweEpochBaseAPI, subsAPI, executorService)

        pageViewCallback = SharedPrefPageViewCallback(sharedPrefs)

        videoListConfig = VideoListConfig(context, sharedPrefs)

        // met-database registers no migrations and no destructive fallback. If METDatabase's
        // version is raised without adding a migration, Room throws when it opens the database.
        metDatabase = Room.databaseBuilder(context.applicationContext, METDatabase::class.java, "met-database")
            .allowMainThreadQueries()
            .build()

        metRepository = MetRepository(context.applicationContext, userMetAPI, metDatabase)
    }

    /**
     * This initializer runs after the init block, because Kotlin runs initializers in declaration
     * order. PROXY_URL is therefore still null during init, and proxyMap must not be reached from
     * there.
     */
    private val PROXY_URL = "https://proxy.example"

    /**
     * Maps a base URL to a path under PROXY_URL by exact string match, including the trailing
     * slash. The subs host with its slash becomes PROXY_URL + "/news-base-subs/", and the same
     * host without a slash matches nothing. The rec entry keeps its "/v1/api/" suffix after the
     * proxy prefix. Unmatched input is returned as is.
     */
    private fun proxyMap(originUrl: String): String {
        var result = originUrl
        when (originUrl) {
            "https://api.news-site.example/" -> {
                result = "$PROXY_URL/eet-api/"
            }
            "https://api-dev.news-site.example/" -> {
                result = "$PROXY_URL/eet-api-dev/"
            }
            "https://subs.news-base.example/" -> {
                result = "$PROXY_URL/news-base-subs/"
            }
            "https://pwe.news-base.example/" -> {
                result = "$PROXY_URL/news-base-pwe/"
            }
            "https://stat.chat-service.example/" -> {
                result = "$PROXY_URL/chat-service-stat/"
            }
            "https://rec.news-base.example/v1/api/" -> {
                result = "$PROXY_URL/news-base-rec/v1/api/"
            }
            "https://ea.news-base.example/" -> {
                result = "$PROXY_URL/news-base-ea/"
            }
            "https://subsapi.news-cloud.example/" -> {
                result = "$PROXY_URL/news-cloud-subsapi/"
            }
            "https://auth.news-base.example/" -> {
                result = "$PROXY_URL/news-base-auth/"
            }
            "https://aitest.video-platform.example/" -> {
                result = "$PROXY_URL/video-platform-aitest/"
            }
            "https://comment.video-platform.example/"-> {
                result = "$PROXY_URL/video-platform-comment/"
            }
        }
        return result
    }

    /**
     * Returns its argument unchanged and does not call proxyMap, so every service built through it
     * connects to its original base URL.
     */
    private fun useProxyIfNeed(originUrl : String) : String {
        return originUrl
    }

    /**
     * Passes the private constructor to SingletonHolder; the migrations are plain values here, so
     * any code can pass them to a Room builder.
     */
    companion object : SingletonHolder<ServiceLocator, Context>(::ServiceLocator) {
        /**
         * Tag for the FL log lines written by each migration.
         */
        private val TAG= "ServiceLocator"

        /**
         * Each Migration covers exactly one version step. Room runs migrate only when the
         * installed database is at the start version of a chain reaching the target.
         */
        val MIGRATION_13_14: Migration = object : Migration(13, 14) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_13_14")
                database.execSQL("ALTER TABLE notifications  ADD COLUMN seen INTEGER NOT NULL DEFAULT 0")
                // Backfills the new flag: a notification with read_timestamp 1700 becomes seen =
                // 1, and one with 0 or NULL stays 0.
                database.execSQL("UPDATE notifications set seen = 1 where read_timestamp > 0")
            }
        }

        val MIGRATION_14_15: Migration = object : Migration(14, 15) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_14_15")
                // Nullable with a default, so existing posts read 0 while new inserts may still
                // store NULL.
                database.execSQL("ALTER TABLE posts  ADD COLUMN comment_count INTEGER DEFAULT 0")
            }
        }

        val MIGRATION_16_17: Migration = object : Migration(16, 17) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_16_17")

                // The composite primary key allows one bookmark row per account and post pair. The
                // foreign keys name accounts and posts by table name.
                database.execSQL("CREATE TABLE IF NOT EXISTS `bookmarks` (`accountId` INTEGER NOT NULL, `postId` INTEGER NOT NULL, `isBookmarked` INTEGER NOT NULL DEFAULT 0, `lastReadPosition` INTEGER NOT NULL DEFAULT 0, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `postId`), FOREIGN KEY(`accountId`) REFERENCES `accounts`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`postId`) REFERENCES `posts`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )")

            }
        }

        val MIGRATION_17_18: Migration = object : Migration(17, 18) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_17_18")
                // SQLite refuses to add a NOT NULL column without a non-NULL default, which is why
                // every NOT NULL column added in these migrations carries DEFAULT 0 or 1.
                database.execSQL("ALTER TABLE bookmarks  ADD COLUMN videoPosition INTEGER  NOT NULL DEFAULT 0")

            }
        }


        val MIGRATION_18_19: Migration = object : Migration(18, 19) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_18_19")
                // Every existing hot topic gets 0, so they all tie on display_order until new data
                // arrives.
                database.execSQL("ALTER TABLE hot_topics  ADD COLUMN display_order INTEGER  NOT NULL DEFAULT 0")
            }
        }

        val MIGRATION_19_20: Migration = object : Migration(19, 20) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_19_20")
                // session_id is nullable and starts NULL, while session_timestamp starts at 0 for
                // existing accounts.
                database.execSQL("ALTER TABLE accounts  ADD COLUMN session_id TEXT")
                database.execSQL("ALTER TABLE accounts  ADD COLUMN session_timestamp INTEGER NOT NULL DEFAULT 0")
            }
        }


        val MIGRATION_20_21: Migration = object : Migration(20, 21) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_20_21")
                // Four nullable TEXT columns across three tables; rows already present read NULL
                // in each.
                database.execSQL("ALTER TABLE authors  ADD COLUMN show_twitter TEXT")
                database.execSQL("ALTER TABLE post_author_join  ADD COLUMN twitter_id TEXT")
                database.execSQL("ALTER TABLE post_author_join  ADD COLUMN show_twitter TEXT")
                database.execSQL("ALTER TABLE notifications  ADD COLUMN author_show_twitter TEXT")
            }
        }

        val MIGRATION_21_22: Migration = object : Migration(21, 22) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_21_22")
                // IF NOT EXISTS makes this a no-op when the table already exists.
                database.execSQL("CREATE TABLE IF NOT EXISTS subscriptions (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `currentTermEnd` TEXT, `currentTermStart` TEXT, `planName` TEXT, `subsStatus` TEXT, `subsType` TEXT)")
            }
        }
        val MIGRATION_22_23: Migration = object : Migration(22, 23) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_22_23")
                // activeUntilMillisec is the only nullable INTEGER here; the other flags are NOT
                // NULL and have no default, so inserts must supply them.
                database.execSQL("CREATE TABLE IF NOT EXISTS play_subscriptions (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `link` TEXT, `subAlreadyOwned` INTEGER NOT NULL, `isLocalPurchase` INTEGER NOT NULL, `sku` TEXT, `purchaseToken` TEXT, `isEntitlementActive` INTEGER NOT NULL, `willRenew` INTEGER NOT NULL, `activeUntilMillisec` INTEGER, `isFreeTrial` INTEGER NOT NULL, `isGracePeriod` INTEGER NOT NULL, `isAccountHold` INTEGER NOT NULL)")
            }
        }

        val MIGRATION_23_24: Migration = object : Migration(23, 24) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Creates an empty log table whose ids come from AUTOINCREMENT.
                database.execSQL("CREATE TABLE IF NOT EXISTS actions_log (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `action_type` INTEGER NOT NULL, `action_timestamp` INTEGER NOT NULL)")
            }
        }

        val MIGRATION_24_25: Migration = object : Migration(24, 25) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_24_25")
                // Existing posts read NULL for tags_json.
                database.execSQL("ALTER TABLE posts  ADD COLUMN tags_json TEXT")
            }
        }


        val MIGRATION_25_26: Migration = object : Migration(25, 26) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_25_26")
                // Existing purchases start with purchaseTime 0 and both flags false (0).
                database.execSQL("ALTER TABLE play_subscriptions  ADD COLUMN `purchaseTime` INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE play_subscriptions  ADD COLUMN `isExpired` INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE play_subscriptions  ADD COLUMN `isCancelled` INTEGER NOT NULL DEFAULT 0")
            }
        }

        val MIGRATION_26_27: Migration = object : Migration(26, 27) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_26_27")
                database.execSQL("ALTER TABLE play_subscriptions   ADD COLUMN `orderId` TEXT ")
                // Existing rows get priceAmountMicros 0 and NULL orderId and currency.
                database.execSQL("ALTER TABLE play_subscriptions   ADD COLUMN `priceAmountMicros` INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE play_subscriptions   ADD COLUMN `priceCurrencyCode` TEXT")
            }
        }

        val MIGRATION_27_28: Migration = object : Migration(27, 28) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_27_28")
                database.execSQL("ALTER TABLE posts ADD COLUMN `share_image` TEXT ")
            }
        }

        val MIGRATION_28_29: Migration = object : Migration(28, 29) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_28_29")
                // editionId is the primary key without AUTOINCREMENT, so inserts must supply it.
                var sqlStr = "CREATE TABLE IF NOT EXISTS magazines (`editionId` INTEGER PRIMARY KEY NOT NULL, " +
                        "`editionDate` TEXT, " +
                        "`editionCatId` INTEGER NOT NULL)"
                database.execSQL(sqlStr)
            }
        }

        val MIGRATION_29_30: Migration = object : Migration(29, 30) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_29_30")
                // Creates the table with one row per term id.
                var sqlStr = "CREATE TABLE IF NOT EXISTS notification_terms (`id` INTEGER NOT NULL, " +
                        "`name` TEXT, " +
                        "`description` TEXT, " +
                        "`avatar` TEXT, " +
                        "`is_unmute` INTEGER NOT NULL DEFAULT true, " +
                        "PRIMARY KEY(`id`))"
                database.execSQL(sqlStr)
            }
        }

        val MIGRATION_30_31: Migration = object : Migration(30, 31) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_30_31")
                // DROP TABLE without IF EXISTS throws if the table is missing. All rows of the old
                // join table are discarded, and the recreated table starts empty with a composite
                // key.
                database.execSQL("DROP TABLE home_cat_post_join")
                database.execSQL("CREATE TABLE IF NOT EXISTS `home_cat_post_join` (`category_id` INTEGER NOT NULL, `post_id` INTEGER NOT NULL, PRIMARY KEY(`category_id`, `post_id`))")

            }
        }

        val MIGRATION_31_32: Migration = object : Migration(31, 32) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_31_32")
                // Several counters default to 0, so a reward row inserted without them starts
                // unrequested and unclaimed.
                var sqlStr = "CREATE TABLE IF NOT EXISTS `rewards` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`orderId` TEXT, " +
                        "`isRequested` INTEGER NOT NULL DEFAULT 0, "+
                        "`processTime` INTEGER NOT NULL DEFAULT 0, "+
                        "`rewardType` TEXT, " +
                        "`campaign` TEXT, "+
                        "`code` TEXT, " +
                        "`rewardId` TEXT, "+
                        "`claimedAt` INTEGER NOT NULL DEFAULT 0)"
                // Both statements commit together: if the index creation throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back the table
                // creation as well.
                database.beginTransaction()
                try {
                    database.execSQL(sqlStr)
                    // The unique index rejects a second row with the same non-null orderId. SQLite
                    // does not treat NULLs as equal, so several rows with NULL orderId are
                    // allowed.
                    database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_rewards_orderId` ON rewards (orderId)")
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
        }

        val MIGRATION_32_33: Migration = object : Migration(32, 33) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_32_33")
                // Existing posts read NULL duration.
                database.execSQL("ALTER TABLE posts ADD COLUMN featured_video_duration TEXT")
            }
        }

        val MIGRATION_33_34: Migration = object : Migration(33, 34) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_33_34")
                // Existing accounts start unverified (0).
                database.execSQL("ALTER TABLE accounts ADD COLUMN email_verified INTEGER NOT NULL DEFAULT 0")
            }
        }

        val MIGRATION_34_35: Migration = object : Migration(34, 35) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_34_35")
                // DEFAULT 1 leaves comments enabled on every existing post.
                database.execSQL("ALTER TABLE posts ADD COLUMN enable_comment INTEGER NOT NULL DEFAULT 1")
            }
        }

        val MIGRATION_35_36: Migration = object : Migration(35, 36) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_35_36")
                // show_ads defaults to true for new rows; the table starts empty.
                var sqlStr = "CREATE TABLE IF NOT EXISTS `display_configs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`account_id` INTEGER NOT NULL, " +
                        "`show_ads` INTEGER NOT NULL DEFAULT true)"
                database.execSQL(sqlStr)
            }
        }

        val MIGRATION_36_37: Migration = object : Migration(36, 37) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_36_37")
                // Existing posts read NULL for the teaser URL.
                database.execSQL("ALTER TABLE posts ADD COLUMN teaser_video_url TEXT")
            }
        }

        val MIGRATION_37_38: Migration = object : Migration(37, 38) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_37_38")
                // Three nullable TEXT columns; existing posts read NULL in each.
                database.execSQL("ALTER TABLE posts ADD COLUMN article_type TEXT")
                database.execSQL("ALTER TABLE posts ADD COLUMN live_chat_url TEXT")
                database.execSQL("ALTER TABLE posts ADD COLUMN live_info_json TEXT")
            }
        }

        val MIGRATION_38_39: Migration = object : Migration(38, 39) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_38_39")
                // Existing notifications read NULL here.
                database.execSQL("ALTER TABLE notifications ADD COLUMN live_info_json TEXT")
            }
        }

        val MIGRATION_39_40: Migration = object : Migration(39, 40) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_39_40")
                // Existing posts read NULL country_json.
                database.execSQL("ALTER TABLE posts ADD COLUMN country_json TEXT")
            }
        }

        val MIGRATION_40_41: Migration = object : Migration(40, 41) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_40_41")
                // videoPosition is NOT NULL with no default, so every insert must supply it.
                var sqlStr = "CREATE TABLE IF NOT EXISTS `read_histories` (`accountId` INTEGER NOT NULL, " +
                        "`postId` INTEGER NOT NULL, " +
                        "`timestamp` INTEGER NOT NULL, " +
                        "`videoPosition` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`accountId`, `postId`))"
                database.execSQL(sqlStr)
            }
        }

        val MIGRATION_41_42: Migration = object : Migration(41, 42) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_41_42")

                // Four nullable TEXT columns and two NOT NULL counters defaulting to 0.
                database.execSQL("ALTER TABLE play_subscriptions ADD COLUMN `platform` TEXT ")
                database.execSQL("ALTER TABLE play_subscriptions ADD COLUMN `packageName` TEXT ")
                database.execSQL("ALTER TABLE play_subscriptions ADD COLUMN `subscriptionTitle` TEXT ")
                database.execSQL("ALTER TABLE play_subscriptions ADD COLUMN `period` TEXT ")
                database.execSQL("ALTER TABLE play_subscriptions ADD COLUMN `deferDays` INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE play_subscriptions ADD COLUMN `deferTime` INTEGER NOT NULL DEFAULT 0")
            }
        }

        val MIGRATION_42_43: Migration = object : Migration(42, 43) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_42_43")
                // Existing posts start as not premium (0).
                database.execSQL("ALTER TABLE posts ADD COLUMN `premium` INTEGER NOT NULL DEFAULT 0")
            }
        }

        val MIGRATION_43_44: Migration = object : Migration(43, 44) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_43_44")
                // Rebuilds posts under a fresh definition and then swaps the tables. Only columns
                // listed here survive, and the NOT NULL ones with defaults are fixed by this
                // statement.
                var sqlStr = "CREATE TABLE IF NOT EXISTS `posts2` (`id` INTEGER NOT NULL, " +
                        "`link` TEXT, " +
                        "`title` TEXT, " +
                        "`publish_date` INTEGER NOT NULL DEFAULT 0, " +
                        "`updated_date` INTEGER NOT NULL DEFAULT 0, " +
                        "`thumbnail` TEXT, " +
                        "`thumbnail_small` TEXT, " +
                        "`featured_video_url` TEXT, " +
                        "`featured_video_duration` TEXT, " +
                        "`featured_image_caption` TEXT, " +
                        "`teaser_video_url` TEXT, " +
                        "`share_image` TEXT, " +
                        "`content` TEXT, " +
                        "`content_json` TEXT, " +
                        "`tags_json` TEXT, " +
                        "`desc` TEXT, " +
                        "`primary_category_id` TEXT, " +
                        "`app_top_id` INTEGER NOT NULL DEFAULT 0, " +
                        "`recommend` INTEGER NOT NULL DEFAULT 0, " +
                        "`publisher` TEXT, " +
                        "`publisher_icon_url` TEXT, " +
                        "`enable_comment` INTEGER NOT NULL DEFAULT 1, " +
                        "`premium` INTEGER NOT NULL DEFAULT 0, " +
                        "`article_type` TEXT, " +
                        "`live_chat_url` TEXT, " +
                        "`live_info_json` TEXT, " +
                        "`country_json` TEXT, " +
                        "`site` TEXT, " +
                        "`like_count` INTEGER, " +
                        "`share_count` INTEGER, " +
                        "`read_count` INTEGER, " +
                        "`my_like` INTEGER, " +
                        "`my_share` INTEGER, " +
                        "`my_read` INTEGER, " +
                        "`comment_count` INTEGER, " +
                        "PRIMARY KEY(`id`))"

                database.execSQL(sqlStr)

                try {
                    // SELECT * copies by position. It succeeds only when posts has the same number
                    // of columns as posts2, in an order whose values fit the new definition.
                    database.execSQL("INSERT INTO posts2  SELECT * FROM posts")
                } catch (e: Exception) {

                }

                // Runs even when the copy failed, because the empty catch above swallows the
                // exception. In that case every cached post is lost and the renamed table starts
                // empty.
                database.execSQL("DROP TABLE posts")
                database.execSQL("ALTER TABLE posts2 RENAME TO posts")
            }
        }

        val MIGRATION_44_45: Migration = object : Migration(44, 45) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_44_45")
                // Rebuilds five tables in turn (play_subscriptions, hot_topics, accounts,
                // bookmarks, posts). Each step creates a *2 table, copies rows, drops the old
                // table and renames the new one. A failed copy is only logged, and the drop still
                // runs, so that table's rows are lost.
                var sqlStr = "CREATE TABLE IF NOT EXISTS `play_subscriptions2` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`subscriptionStatusJson` TEXT, " +
                        "`subAlreadyOwned` INTEGER NOT NULL, " +
                        "`isLocalPurchase` INTEGER NOT NULL, " +
                        "`platform` TEXT, " +
                        "`sku` TEXT, " +
                        "`packageName` TEXT, " +
                        "`subscriptionTitle` TEXT, " +
                        "`period` TEXT, " +
                        "`purchaseToken` TEXT, " +
                        "`purchaseTime` INTEGER NOT NULL DEFAULT 0, " +
                        "`isEntitlementActive` INTEGER NOT NULL, " +
                        "`willRenew` INTEGER NOT NULL, " +
                        "`isExpired` INTEGER NOT NULL DEFAULT 0, " +
                        "`isCancelled` INTEGER NOT NULL DEFAULT 0, " +
                        "`activeUntilMillisec` INTEGER, " +
                        "`isFreeTrial` INTEGER NOT NULL, " +
                        "`isGracePeriod` INTEGER NOT NULL, " +
                        "`isAccountHold` INTEGER NOT NULL, " +
                        "`orderId` TEXT, " +
                        "`priceAmountMicros` INTEGER NOT NULL DEFAULT 0, " +
                        "`priceCurrencyCode` TEXT, " +
                        "`deferDays` INTEGER NOT NULL DEFAULT 0, " +
                        "`deferTime` INTEGER NOT NULL DEFAULT 0)"

                database.execSQL(sqlStr)
                try {
                    // The copy names its columns explicitly, so old columns not listed, such as
                    // link, are dropped. It succeeds only if the old table has every selected
                    // column, including subscriptionStatusJson. IFNULL maps a NULL in an old
                    // nullable column to 0 so the NOT NULL target accepts the row.
                    database.execSQL("INSERT INTO play_subscriptions2 (primaryKey,subscriptionStatusJson,subAlreadyOwned, isLocalPurchase, platform, sku, " +
                            "packageName, subscriptionTitle, period, purchaseToken, purchaseTime, isEntitlementActive, willRenew, " +
                            "isExpired, isCancelled, activeUntilMillisec, isFreeTrial, isGracePeriod, isAccountHold, " +
                            "orderId, priceAmountMicros, priceCurrencyCode, deferDays, deferTime) " +
                            "  SELECT primaryKey,subscriptionStatusJson,subAlreadyOwned, isLocalPurchase, platform, sku, packageName, " +
                            "subscriptionTitle, period, purchaseToken, IFNULL(purchaseTime, 0), isEntitlementActive, willRenew, " +
                            "IFNULL(isExpired, 0), IFNULL(isCancelled, 0), activeUntilMillisec, isFreeTrial, isGracePeriod, isAccountHold," +
                            " orderId, IFNULL(priceAmountMicros, 0), priceCurrencyCode, IFNULL(deferDays, 0), IFNULL(deferTime, 0)" +
                            " FROM play_subscriptions")


                } catch (e: Exception) {
                    // Logs and continues; the next line drops play_subscriptions regardless.
                    FL.e(TAG, "MIGRATION_44_45, CAN NOT migrate data of play_subscriptions  ")
                }

                database.execSQL("DROP TABLE play_subscriptions")
                database.execSQL("ALTER TABLE play_subscriptions2 RENAME TO play_subscriptions")

                // Same pattern; a hot topic with NULL display_order is copied with 0.
                var sqlStr2 = "CREATE TABLE IF NOT EXISTS `hot_topics2` (`term_id` INTEGER NOT NULL, " +
                        "`is_page` INTEGER NOT NULL, " +
                        "`title` TEXT, " +
                        "`icon_url` TEXT, " +
                        "`display_order` INTEGER NOT NULL DEFAULT 0, " +
                        "PRIMARY KEY(`term_id`))"
                database.execSQL(sqlStr2)

                try {
                    database.execSQL("INSERT INTO hot_topics2 (term_id, is_page, title, icon_url, display_order)  " +
                            "SELECT term_id, is_page, title, icon_url, IFNULL(display_order, 0) FROM hot_topics")
                } catch (e: Exception) {
                    FL.e(TAG, "MIGRATION_44_45, CAN NOT migrate data of hot_topics  ")
                }
                database.execSQL("DROP TABLE hot_topics")
                database.execSQL("ALTER TABLE hot_topics2 RENAME TO hot_topics")


                // subscribed, logged_in, active and anonymous are copied without IFNULL. A NULL in
                // any of them violates NOT NULL, and the whole copy fails into the catch.
                var sqlStr3 = "CREATE TABLE IF NOT EXISTS `accounts2` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`first_name` TEXT, " +
                        "`last_name` TEXT, " +
                        "`username` TEXT, " +
                        "`email` TEXT, " +
                        "`auth_token` TEXT, " +
                        "`subscribed` INTEGER NOT NULL, " +
                        "`logged_in` INTEGER NOT NULL, " +
                        "`active` INTEGER NOT NULL, " +
                        "`anonymous` INTEGER NOT NULL, " +
                        "`user_ref` TEXT, " +
                        "`session_id` TEXT, " +
                        "`session_timestamp` INTEGER NOT NULL DEFAULT 0, " +
                        "`email_verified` INTEGER NOT NULL DEFAULT 0)"

                database.execSQL(sqlStr3)
                try {
                    database.execSQL("INSERT INTO accounts2 (id, first_name, last_name, username, email, auth_token, subscribed, logged_in," +
                            " active, anonymous, user_ref, session_id, session_timestamp, email_verified) " +
                            "SELECT id, first_name, last_name, username, email, auth_token, subscribed, logged_in, active, anonymous, " +
                            "user_ref, session_id, IFNULL(session_timestamp, 0), IFNULL(email_verified, 0) FROM accounts")

                } catch (e: Exception) {
                    FL.e(TAG, "MIGRATION_44_45, CAN NOT migrate data of accounts  ")
                }
                // accounts is renamed into place before bookmarks2 is created, so the new
                // bookmarks foreign key names the final accounts table.
                database.execSQL("DROP TABLE accounts")
                database.execSQL("ALTER TABLE accounts2 RENAME TO accounts")

                var sqlStr4 = "CREATE TABLE IF NOT EXISTS `bookmarks2` (`accountId` INTEGER NOT NULL, " +
                        "`postId` INTEGER NOT NULL, " +
                        "`isBookmarked` INTEGER NOT NULL DEFAULT false, " +
                        "`lastReadPosition` INTEGER NOT NULL DEFAULT 0, " +
                        "`timestamp` INTEGER NOT NULL, " +
                        "`videoPosition` INTEGER NOT NULL DEFAULT 0, " +
                        "PRIMARY KEY(`accountId`, `postId`), " +
                        "FOREIGN KEY(`accountId`) REFERENCES `accounts`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , " +
                        "FOREIGN KEY(`postId`) REFERENCES `posts`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )"

                database.execSQL(sqlStr4)
                try {
                    // A bookmark with NULL videoPosition or lastReadPosition is copied with 0.
                    // NULL accountId, postId, isBookmarked or timestamp makes the copy fail.
                    database.execSQL("INSERT INTO bookmarks2 (accountId, postId, isBookmarked, lastReadPosition, timestamp, videoPosition) SELECT accountId, postId, isBookmarked, IFNULL(lastReadPosition, 0), timestamp, IFNULL(videoPosition, 0) FROM bookmarks")

                } catch (e: Exception) {
                    FL.e(TAG, "MIGRATION_44_45, CAN NOT migrate data of bookmarks  ")
                }
                database.execSQL("DROP TABLE bookmarks")
                database.execSQL("ALTER TABLE bookmarks2 RENAME TO bookmarks")

                // posts is rebuilt last with the same definition as in the 43→44 step. The
                // positional SELECT * below carries the same column-count precondition.
                var sqlStr5 = "CREATE TABLE IF NOT EXISTS `posts2` (`id` INTEGER NOT NULL, " +
                        "`link` TEXT, " +
                        "`title` TEXT, " +
                        "`publish_date` INTEGER NOT NULL DEFAULT 0, " +
                        "`updated_date` INTEGER NOT NULL DEFAULT 0, " +
                        "`thumbnail` TEXT, " +
                        "`thumbnail_small` TEXT, " +
                        "`featured_video_url` TEXT, " +
                        "`featured_video_duration` TEXT, " +
                        "`featured_image_caption` TEXT, " +
                        "`teaser_video_url` TEXT, " +
                        "`share_image` TEXT, " +
                        "`content` TEXT, " +
                        "`content_json` TEXT, " +
                        "`tags_json` TEXT, " +
                        "`desc` TEXT, " +
                        "`primary_category_id` TEXT, " +
                        "`app_top_id` INTEGER NOT NULL DEFAULT 0, " +
                        "`recommend` INTEGER NOT NULL DEFAULT 0, " +
                        "`publisher` TEXT, " +
                        "`publisher_icon_url` TEXT, " +
                        "`enable_comment` INTEGER NOT NULL DEFAULT 1, " +
                        "`premium` INTEGER NOT NULL DEFAULT 0, " +
                        "`article_type` TEXT, " +
                        "`live_chat_url` TEXT, " +
                        "`live_info_json` TEXT, " +
                        "`country_json` TEXT, " +
                        "`site` TEXT, " +
                        "`like_count` INTEGER, " +
                        "`share_count` INTEGER, " +
                        "`read_count` INTEGER, " +
                        "`my_like` INTEGER, " +
                        "`my_share` INTEGER, " +
                        "`my_read` INTEGER, " +
                        "`comment_count` INTEGER, " +
                        "PRIMARY KEY(`id`))"

                database.execSQL(sqlStr5)

                try {
                    // The failure is swallowed with no log, unlike the copies above, and posts is
                    // still dropped next.
                    database.execSQL("INSERT INTO posts2  SELECT * FROM posts")
                } catch (e: Exception) {

                }

                database.execSQL("DROP TABLE posts")
                database.execSQL("ALTER TABLE posts2 RENAME TO posts")

            }
        }

        val MIGRATION_47_48: Migration = object : Migration(47, 48) {
            override fun migrate(database: SupportSQLiteDatabase) {
                FL.d(TAG, "MIGRATION_47_48")
                // IF NOT EXISTS makes this a no-op when the index is already present. It indexes
                // the postId half of the bookmarks key, which the composite primary key on
                // (accountId, postId) cannot serve alone.
                var sqlStr = "CREATE INDEX IF NOT EXISTS `index_bookmarks_postId` on bookmarks(postId)"
                database.execSQL(sqlStr)
            }
        }


    }



    /**
     * Runs commands on the main thread by posting them to its looper. Commands run later, in
     * posting order, never inside execute.
     */
    class MainThreadExecutor : Executor {
        /**
         * The Handler is bound to the main looper whatever thread constructs the executor.
         */
        private val mainThreadHandler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            // post queues the Runnable and returns at once, even when called on the main thread,
            // so callers must not expect the command to have run when execute returns.
            mainThreadHandler.post(command)
        }
    }
}

/*
 * Retrofit interface for the news backend's HTTP endpoints: top posts, terms, menus, post details,
 * editions, live streams, ads, homepage sections, onboarding and bookmarks. Relative paths resolve
 * against the Retrofit base URL, while the absolute URLs used by onboarding, lifestyle and
 * bookmark methods replace it. Most methods return a Call, which sends nothing until the caller
 * executes or enqueues it. The suspend methods return a Response and must run inside a coroutine.
 * Most calls repeat the ver and platform queries, and the companion constants supply several
 * default values.
 */
package com.lorlevex.news.server

import com.lorlevex.news.features.ads.GetAdsSettingsResponse
import com.lorlevex.news.server.json.EetRawTopPostsResponse
import com.lorlevex.news.server.json.GetBookMarkPostListResponse
import com.lorlevex.news.server.json.LifeStyleResponse
import com.lorlevex.news.server.json.NotificationTerm
import com.lorlevex.news.server.json.OnboardSettingResponse
import com.lorlevex.news.server.json.RawEditionPostsResponse
import com.lorlevex.news.server.json.RawEditionsResponse
import com.lorlevex.news.server.json.RawHotTopicsResponse
import com.lorlevex.news.server.json.RawLiveStream
import com.lorlevex.news.server.json.RawPostDetailsJsonData
import com.lorlevex.news.server.json.RawPostRecommended
import com.lorlevex.news.server.json.RawRecommendedPostsV2Section
import com.lorlevex.news.server.json.RawTerm
import com.lorlevex.news.server.json.RawTermPostsResponse
import com.lorlevex.news.server.json.SavePostRequestBody
import com.lorlevex.news.server.json.author.GetTermPostsListResponse
import com.lorlevex.news.server.json.epochtv.GetHomeEpochTVResponse
import com.lorlevex.news.server.json.homepage.GetAppHomepageResponse
import com.lorlevex.news.server.json.top.GetTopPostsListResponse

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface EETWebService {
    /**
     * SLUG_CATEGORY is the default tax for both child term lookups, so callers that pass only
     * parentId get category terms.
     */
    companion object {
        const val SLUG_CATEGORY: String = "category"
        const val SLUG_POST_TG: String = "post_tag"
        const val SLUG_AUTHORS: String = "authors"
        const val SLUG_SHENYUN = "shenyun"
        const val SLUG_EPOCHTV: String = "epochtv"
        const val SLUG_EDITIONS: String = "editions"
        const val SLUG_HEALTH = "health"

        /**
         * API_VERSION is the default ver for the child term lookups and getNotificationTermList,
         * and API_V2 is the default for getRecommendedPostsV2.
         */
        const val API_VERSION: Int = 3
        const val API_V2: Int = 2
        const val API_V4 = 4
    }

    @GET("epoch/ntd/v1/get_top_posts_list")
    fun getTopPostsList(@Query("ver") verNum: Int,
                        @Query("platform") platform: String
    ): Call<RawTermPostsResponse>

    /**
     * Uses the _v6 path and parses into EetRawTopPostsResponse, unlike getTopPostsList, which
     * takes no region_id.
     */
    @GET("epoch/ntd/v1/get_top_posts_list_v6")
    fun getTopPostsListNew(@Query("ver") verNum: Int,
                           @Query("platform") platform: String,
                           @Query("region_id") region_id: String
    ): Call<EetRawTopPostsResponse>

    /**
     * Same path as getTopPostsList, but it adds region_id and parses the JSON into
     * GetTopPostsListResponse, so the model chosen depends on which method is called.
     */
    @GET("epoch/ntd/v1/get_top_posts_list")
    fun getTopPostsListNew2(@Query("ver") verNum: Int,
                            @Query("platform") platform: String,
                            @Query("region_id") region_id: String
    ): Call<GetTopPostsListResponse>

    @GET("epoch/ntd/v1/get_ccp_virus_post_list")
    fun getCCPVirusPostsList(@Query("ver") verNum: Int,
                             @Query("platform") platform: String
    ): Call<EetRawTopPostsResponse>

    @GET("epoch/ntd/v1/get_election_2020_post_list")
    fun getElectionPostsList(@Query("ver") verNum: Int,
                             @Query("platform") platform: String
    ): Call<EetRawTopPostsResponse>

    /**
     * The full overload adds path, slug and slug_type to identify the term.
     */
    @GET("epoch/ntd/v1/get_term_posts_list")
    fun getTermPostsList(@Query("ver") verNum: Int,
                         @Query("platform") platform: String,
                         @Query("id") termId: Long,
                         @Query("path") urlPath: String,
                         @Query("slug") slug: String,
                         @Query("slug_type") slugType: String,
                         @Query("paged") pageNum: Int,
                         @Query("uid") uid: String
    ): Call<GetTermPostsListResponse>

    /**
     * The short overload sends only id, paged and uid on the same path, and Kotlin picks it by
     * argument count.
     */
    @GET("epoch/ntd/v1/get_term_posts_list")
    fun getTermPostsList(@Query("ver") verNum: Int,
                         @Query("platform") platform: String,
                         @Query("id") id: Long,
                         @Query("paged") pageNum: Int,
                         @Query("uid") uid: String
    ): Call<GetTermPostsListResponse>

    /**
     * Returns the raw ResponseBody, so the caller must parse the JSON itself.
     */
    @GET("epoch/ntd/v1/get_term_list")
    fun getRawTermList(
            @Query("ver") verNum: Int,
            @Query("platform") platform: String,
            @Query("tax") slug: String
    ): Call<ResponseBody>

    /**
     * Kotlin default arguments apply because Retrofit receives every parameter. For example,
     * getChildRawTermList(12) sends parent_id=12, tax=category, ver=3 and platform=android.
     */
    @GET("epoch/ntd/v1/get_term_list")
    fun getChildRawTermList(
        @Query("parent_id") parentId: Int,
        @Query("tax") slug: String = SLUG_CATEGORY,
        @Query("ver") verNum: Int = API_VERSION,
        @Query("platform") platform: String = "android"
    ): Call<List<RawTerm>>

    /**
     * Coroutine twin of getChildRawTermList. An HTTP error status comes back as a non-successful
     * Response rather than an exception, while network failures still throw.
     */
    @GET("epoch/ntd/v1/get_term_list")
    suspend fun getChildTermListSuspend(
        @Query("parent_id") parentId:Int,
        @Query("tax") slug: String = SLUG_CATEGORY,
        @Query("ver") verNum:Int = API_VERSION,
        @Query("platform") platform: String="android",
    ): Response<List<RawTerm>>

    /**
     * The raw body is returned unparsed, and region_id selects the regional menu.
     */
    @GET("epoch/ntd/v1/get_menu_list")
    fun getRawMenuList(
            @Query("ver") verNum: Int,
            @Query("platform") platform: String,
            @Query("region_id") region_id: String
    ): Call<ResponseBody>

    /**
     * The path argument travels as the Referer header, not as a query, while the post is chosen by
     * id.
     */
    @GET("epoch/ntd/v1/get_single_post_json")
    fun getPostDetailsJson(
            @Header("Referer") path: String,
            @Query("ver") verNum: Int,
            @Query("platform") platform: String,
            @Query("id") id: Long
    ): Call<RawPostDetailsJsonData>

    /**
     * A null uid makes Retrofit omit the uid query entirely.
     */
    @GET("epoch/ntd/v1/get_recommended_posts")
    fun getRecommendedPosts(
            @Query("ver") verNum: Int,
            @Query("platform") platform: String,
            @Query("id") postId: Long,
            @Query("paged") pageNum: Long,
            @Query("uid") uid: String?
    ): Call<List<RawPostRecommended>>

    /**
     * This version sends "pages" rather than "paged", defaulting to 1, and ver defaults to 2. The
     * result is a list of sections instead of flat posts.
     */
    @GET("epoch/ntd/v1/get_recommended_posts")
    fun getRecommendedPostsV2(
        @Query("id") postId: Long,
        @Query("ver") verNum: Int = API_V2,
        @Query("platform") platform: String="android",
        @Query("pages") pageNum: Long=1,
    ): Call<List<RawRecommendedPostsV2Section>>

    /**
     * Editions are filtered by category id and a period string passed through verbatim, and
     * results are paged with paged.
     */
    @GET("epoch/ntd/v1/get_editions_list")
    fun getEditionList(
            @Query("ver") verNum: Int,
            @Query("platform") platform: String,
            @Query("edition_cat_id") categoryId: Int,
            @Query("period") period: String,
            @Query("paged") pageNum: Int
    ): Call<RawEditionsResponse>

    @GET("epoch/ntd/v1/get_edition_posts_list")
    fun getEditionPostsList(
            @Query("ver") verNum: Int,
            @Query("platform") platform: String,
            @Query("id") editionId: Long
    ): Call<RawEditionPostsResponse>

    @GET("epoch/ntd/v1/get_livestream")
    fun getLiveStreamJson(@Query("ver") verNum: Int,
                          @Query("platform") platform: String
    ): Call<List<RawLiveStream>>

    /**
     * The response is a JSON array, parsed as a list of hot topic entries.
     */
    @GET("epoch/ntd/v1/get_hot_topics_list")
    fun getHotTopics(
            @Query("ver") verNum: Int,
            @Query("platform") platform: String
    ): Call<List<RawHotTopicsResponse>>

    /**
     * tablet is an Int flag that defaults to 0, while regionId has no default and must always be
     * given.
     */
    @GET("aapi/posts/section/eet_app_ads_settings_v2")
    fun getAdsSettings(
            @Query("tablet") tablet: Int=0,
            @Query("regionId") regionId: String,
            @Query("platform") platform: String = "android",
            @Query("packageName") packageName: String = "com.lorlevex.news"
    ): Call<GetAdsSettingsResponse>
    
    /**
     * cursor carries the paging position for the EpochTV section.
     */
    @GET("aapi/posts/section/app_eet_home_epochtv")
    fun getHomeEpochTV(@Query("cursor") cursor:String): Call<GetHomeEpochTVResponse>

    /**
     * Every query here is required: regionId, cursor, platform and the tablet Int.
     */
    @GET("aapi/posts/section/app_homepage")
    fun getAppHomePage(@Query("regionId") region: String,
                       @Query("cursor") cursor: String,
                       @Query("platform") platform: String,
                       @Query("tablet") tablet: Int): Call<GetAppHomepageResponse>

    /**
     * The absolute URL bypasses the base URL. v defaults to 2, separate from the ver constants.
     */
    @GET("https://onboarding.example/epoch/ntd/v1/get_onboarding_setting")
    suspend fun getOnboardSettingSuspend(
        @Query("regionId") region: String,
        @Query("platform") platform: String = "android",
        @Query("v") version:Int = 2,
    ): Response<OnboardSettingResponse>

    /**
     * Both queries have defaults, so a call with no arguments sends ver=3 and platform=android.
     */
    @GET("epoch/ntd/v1/get_notification_term_list")
    fun getNotificationTermList(@Query("ver") version:Int = API_VERSION,
                                @Query("platform") platform: String="android"): Call<List<NotificationTerm>>

    /**
     * Takes no parameters and uses an absolute URL on another host.
     */
    @GET("https://portal.example/gapi/posts/section/app_eet_life_style")
    fun getLifeStylePostsList(): Call<LifeStyleResponse>

    /**
     * Bookmark
     */
    @POST("https://bookmarks.example/site/article/bookmark/save")
    fun saveBookMarkPost(@Query("site")site:String="site.example",
                         @Query("token")token:String,
                         @Body requestBody: SavePostRequestBody
    ): Call<Unit>

    /**
     * Pages bookmarks with offset and count. For example, offset 20 with count 10 asks for the
     * third page of ten. Unlike save and delete, site has no default.
     */
    @GET("https://bookmarks.example/site/article/bookmark/list")
    fun getBookMarkPostList(@Query("site")site:String,
                            @Query("token")token:String,
                            @Query("offset")offset:Int,
                            @Query("count")count:Int
    ): Call<GetBookMarkPostListResponse>

    /**
     * Sends only query parameters with no body, and Unit means the response body is not parsed.
     */
    @DELETE("https://bookmarks.example/site/article/bookmark/delete")
    fun deleteBookMarkPost(@Query("site")site:String="site.example",
                           @Query("token")token:String,
                           @Query("postid")postId:Long
    ): Call<Unit>

}

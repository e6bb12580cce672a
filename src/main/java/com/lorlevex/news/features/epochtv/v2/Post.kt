/*
 * Adapts one raw EpochTV home post to the PostModel interface so list code can treat it like any
 * other post. Each getter reads rawPost and turns missing fields into "", 0 or "N/A". Members with
 * no data in the raw post return fixed values. The video getters share rawPost.video, and
 * getVideoId builds on getVideoUrl.
 */
package com.lorlevex.news.features.epochtv.v2

import com.lorlevex.news.common.PostModel
import com.lorlevex.news.features.search.PostCountBookmarks
import com.lorlevex.news.server.json.epochtv.GetHomeEpochTVResponse
import com.lorlevex.news.utils.VideoUrlUtil
import org.jsoup.nodes.Element

data class Post(
    val rawPost: GetHomeEpochTVResponse.RawPost,
    val postCount_2: PostCountBookmarks = PostCountBookmarks(0)
) : PostModel {

    override fun getId(): Long {
        return rawPost.id
    }

    override fun getViewType(): Int {
        return 0
    }

    /**
     * The value passed in is dropped, so getViewType stays 0.
     */
    override fun setViewType(viewType: Int) {

    }

    override fun enableComment(): Boolean {
        return true
    }

    override fun getTitle(): String {
        return rawPost.title ?: ""
    }

    override fun getAuthorPhoto(): String {
        return rawPost.authors?.firstOrNull()?.avatar ?: ""
    }

    override fun getFeaturedImage(): String {
        return rawPost.thumbnail?.medium ?: ""
    }

    override fun getFeaturedImageCaption(): String {
        return ""
    }

    /**
     * A null or empty list gives "N/A". Otherwise the names are joined with ", ", and a null name
     * becomes an empty entry: for example, names A and null give "A, ".
     */
    override fun getAuthor(): String {
        return if (rawPost.authors.isNullOrEmpty()) {
            "N/A"
        } else {
            rawPost.authors?.joinToString(", ") {
                it.name ?: ""
            } ?: ""
        }
    }

    /**
     * Returns 0 when there is no first author or its termId is null.
     */
    override fun getAuthorId(): Long {
        return rawPost.authors?.firstOrNull()?.termId ?: 0
    }

    override fun getAuthorWithLinks(): String {
        return ""
    }

    override fun getCatIdForApp(): Int {
        return 0
    }

    override fun getDate(): Long {
        return rawPost.publishedAt
    }

    override fun getDesc(): String {
        return ""
    }

    override fun getHtmlElement(): Element? {
        return null
    }

    override fun getLabel(): String {
        return ""
    }

    override fun getThumbnailImage(): String {
        return rawPost.thumbnail?.medium ?: ""
    }

    /**
     * True only when video and its url are both non-null and the url is non-empty. That is the
     * same url that getVideoUrl returns.
     */
    override fun hasVideo(): Boolean {
        return !rawPost.video?.url.isNullOrEmpty()
    }

    override fun getVideoUrl(): String {
        return rawPost.video?.url ?: ""
    }

    override fun getTrailerVideoUrl(): String {
        return rawPost.video?.trailer ?: ""
    }

    /**
     * Passes the url from getVideoUrl, or "" when it is missing, to VideoUrlUtil.extractYoutubeId.
     */
    override fun getVideoId(): String {
        return VideoUrlUtil.extractYoutubeId(getVideoUrl())
    }
}

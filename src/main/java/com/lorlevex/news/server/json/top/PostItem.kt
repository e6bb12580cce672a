/*
 * Presents one entry of the top-posts response, together with its counters, through the PostModel
 * interface. Text, media, author and link getters read from post, while getPostCount copies the
 * counters from postCount into a PostCount. Several getters return fixed values instead, such as
 * view type 0, empty strings, a null HTML element and comments enabled. Both properties have
 * defaults, so PostItem() can be built with no arguments.
 */
package com.lorlevex.news.server.json.top

import com.lorlevex.news.common.PostModel
import com.lorlevex.news.db.entities.PostCount
import com.lorlevex.news.features.search.PostCountBookmarks
import com.lorlevex.news.server.json.RawAuthor
import com.lorlevex.news.utils.VideoUrlUtil
import org.jsoup.nodes.Element

data class PostItem(
    val post: GetTopPostsListResponse.RawPost = GetTopPostsListResponse.RawPost(),
    @get:JvmName("getPostCountBookmarks")
    val postCount: PostCountBookmarks = PostCountBookmarks(0)

) : PostModel {

    override fun getViewType(): Int {
        return 0
    }

    override fun setViewType(type: Int) {

    }

    override fun getPostCount(): PostCount = with(postCount) {
        PostCount(null, likeCount, shareCount, readCount, myLike, myShare, myRead, commentCount)
    }

    override fun getAuthorWithLinks(): String {
        return ""
    }

    override fun getCatIdForApp(): Int {
        return 0
    }

    override fun getFeaturedImageCaption(): String? {
        return ""
    }

    override fun getHtmlElement(): Element? {
        return null
    }

    override fun enableComment(): Boolean {
        return true
    }

    override fun getLabel(): String? {
        return ""
    }

    override fun getTitle(): String {
        return post.title ?: ""
    }

    override fun getThumbnailImage(): String {
        return post.thumbnail
    }

    override fun getAuthor(): String {
        // Joins every author's name with a comma and a space, e.g. authors A and B give "A, B"; an
        // empty list gives "N/A".
        return if (post.authorList.isEmpty()) "N/A" else post.authorList.joinToString(
            ", "
        ) { e: RawAuthor -> e.name }
    }

    override fun getDate(): Long {
        return post.publishDate
    }

    override fun getDesc(): String {
        return post.description
    }

    override fun getAuthorPhoto(): String? {
        val authorfirst = post.authorList.firstOrNull()


        return authorfirst?.avatarUrl
    }

    /**
     * Only the first author is used, and with no authors the ID is 0.
     */
    override fun getAuthorId(): Long {
        val author = post.authorList.firstOrNull()
        return author?.id ?: 0
    }

    override fun getId(): Long {
        return post.id
    }

    override fun hasVideo(): Boolean {
        return post.featuredVideoUrl.isNotEmpty()
    }

    override fun getFeaturedImage(): String? {
        return post.thumbnail
    }

    override fun getVideoUrl(): String? {
        return post.featuredVideoUrl
    }

    override fun getVideoDuration(): String? {
        return post.featuredVideoDuration
    }

    /**
     * videoUrl resolves to getVideoUrl, so the ID is taken from post.featuredVideoUrl.
     */
    override fun getVideoId(): String {
        return VideoUrlUtil.extractYoutubeId(videoUrl)
    }

    override fun getUrl(): String {
        return post.link
    }

    override fun getPricatName(): String {
        return post.topCatName
    }

    override fun getTrailerVideoUrl(): String? {
        return post.teaserVideoUrl
    }

    /**
     * Equality and hashCode use only post and postCount, and the other object must be exactly
     * PostItem, not a subclass.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PostItem

        if (post != other.post) return false
        return postCount == other.postCount
    }

    override fun hashCode(): Int {
        var result = post.hashCode()
        result = 31 * result + postCount.hashCode()
        return result
    }

}

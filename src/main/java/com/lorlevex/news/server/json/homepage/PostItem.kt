/*
 * Adapts a raw homepage post into the PostModel interface, so callers get a post without touching
 * the raw JSON shape. Nullable raw fields become non-null fallbacks such as an empty string, 0 or
 * "N/A". Members the raw post does not provide return fixed values. Default constructor arguments
 * let an instance be built from an empty raw post and a zero bookmark count.
 */
package com.lorlevex.news.server.json.homepage

import com.lorlevex.news.common.PostModel
import com.lorlevex.news.features.search.PostCountBookmarks
import com.lorlevex.news.utils.VideoUrlUtil
import org.jsoup.nodes.Element

data class PostItem(
        val post: GetAppHomepageResponse.RawPost = GetAppHomepageResponse.RawPost(),
        val postCount: PostCountBookmarks = PostCountBookmarks(0),
) : PostModel {

    override fun getId(): Long = post.id

    override fun getTitle(): String = post.title ?: ""

    override fun getLabel(): String = ""

    override fun getDesc(): String = ""

    override fun getUrl(): String? = post.postLink

    override fun getCatIdForApp(): Int = 0

    override fun getAudioUrl(): String = post.audio?.url ?: ""

    /**
     * The == true comparison makes a null video or null URL count as no video, the same as an
     * empty URL.
     */
    override fun hasVideo(): Boolean = post.video?.url?.isNotEmpty() == true

    override fun getVideoUrl(): String = post.video?.url ?: ""

    override fun getVideoDuration(): String = post.video?.duration?.toString() ?: ""

    /**
     * The URL comes from getVideoUrl, so a post without a video passes an empty string to
     * extractYoutubeId.
     */
    override fun getVideoId(): String = VideoUrlUtil.extractYoutubeId(videoUrl)

    override fun getTrailerVideoUrl(): String = post.video?.trailer ?: ""

    /**
     * A null author name adds an empty segment, so names "A", null, "B" give "A, , B". A null or
     * empty author list gives "N/A".
     */
    override fun getAuthor(): String = post.authors?.takeIf { it.isNotEmpty() }?.joinToString(", ") { it.name ?: "" } ?: "N/A"

    /**
     * Only the first author supplies the photo and id, even when several names appear in
     * getAuthor.
     */
    override fun getAuthorPhoto(): String? = post.authors?.firstOrNull()?.avatar

    override fun getAuthorId(): Long = post.authors?.firstOrNull()?.termId ?: 0

    override fun getAuthorWithLinks(): String = ""

    override fun getDate(): Long = post.publishedAt

    override fun getFeaturedImage(): String = post.thumbnail?.medium ?: ""

    override fun getFeaturedImageCaption(): String = ""

    override fun getHtmlElement(): Element? {
        return null
    }

    override fun getThumbnailImage(): String = post.thumbnail?.medium ?: ""

    override fun getPricatName(): String = post.primaryTerm?.name ?: ""


    override fun enableComment(): Boolean = true

    override fun getViewType(): Int = 0

    /**
     * The argument is ignored, so getViewType keeps returning 0.
     */
    override fun setViewType(type: Int) {}
}

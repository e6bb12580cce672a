package com.lorlevex.news.server.json.homepage

import com.lorlevex.news.db.entities.PostCount
import com.lorlevex.news.db.entities.PostEntity

fun GetAppHomepageResponse.RawPost.asPostEntity(): PostEntity {
    return PostEntity(id).also { entity ->
        entity.link = this.postLink
        entity.title = this.title
        entity.publishDate = this.publishedAt
        entity.updatedDate = this.updatedAt
        // Missing thumbnail, video or primary term fields become "" or 0 rather than null.
        entity.thumbnail = this.thumbnail?.medium ?: ""
        entity.thumbnailSmall = this.thumbnail?.small ?: ""
        entity.featuredVideoUrl = this.video?.url ?: ""
        // The duration is stored as text; it is "" when there is no video or no duration.
        entity.featuredVideoDuration = this.video?.duration?.toString() ?: ""
        entity.desc = this.excerpt
        entity.primaryCatId = ""
        entity.appTopId = this.primaryTerm?.termId ?: 0
        // Homepage posts are always stored with comments enabled, as not premium, and with an
        // empty primaryCatId.
        entity.enableComment = 1
        entity.premium = false
        entity.topCatName = this.primaryTerm?.name ?: ""
        entity.topCatImage = this.primaryTerm?.termIcon ?: ""
        entity.postCount = PostCount()
    }
}

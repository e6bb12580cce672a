/*
 * Builds a PostEntity from a raw top-posts record, copying its fields one by one, so that server
 * data has the same entity form as stored posts.
 */
package com.lorlevex.news.server.json.top

import com.lorlevex.news.db.entities.PostCount
import com.lorlevex.news.db.entities.PostEntity

fun GetTopPostsListResponse.RawPost.asPostEntity(): PostEntity {
    val postEntity = PostEntity(this.id)

    postEntity.apply {
        link = this@asPostEntity.link
        title = this@asPostEntity.title
        publishDate = this@asPostEntity.publishDate
        updatedDate = this@asPostEntity.updatedDate

        thumbnail = this@asPostEntity.thumbnail
        thumbnailSmall = this@asPostEntity.thumbnailSmall

        featuredVideoUrl = this@asPostEntity.featuredVideoUrl
        featuredVideoDuration = this@asPostEntity.featuredVideoDuration
        desc = this@asPostEntity.description
        // The primary category id is not taken from the raw post; it is always set to an empty
        // string here.
        primaryCatId = ""
        appTopId = this@asPostEntity.topCatId

        // The boolean is stored as an integer flag, so true becomes 1 and false becomes 0.
        enableComment = if (this@asPostEntity.enableComment) 1 else 0
        premium = this@asPostEntity.premium

        topCatName = this@asPostEntity.topCatName
        topCatImage = this@asPostEntity.topCatImage

        // The count object starts as a new PostCount and is not filled from the server record.
        postCount = PostCount()
    }

    return postEntity
}

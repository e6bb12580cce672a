/*
 * Converts a search result into a SimplePost for display and a PostEntity for storage. Only the
 * display conversion replaces nulls with defaults. The entity conversion copies the fields as they
 * are.
 */
package com.lorlevex.news.server.json.search

import com.lorlevex.news.db.entities.PostCount
import com.lorlevex.news.db.entities.PostEntity
import com.lorlevex.news.server.json.top.SimplePost

fun SearchedPost.convertToSimplePost(): SimplePost {
    val id = this.id
    val title = this.title ?: ""
    val link = this.link ?: ""
    val thumbnail = this.thumbnail ?: ""
    // Authors are joined with a comma and a space. A null list, or names that join to an empty
    // string, produce "N/A" below.
    val authorsString = (this.authorList ?: emptyList()).joinToString(", ") { author ->
        author.name
    }
    val author = if (authorsString.isEmpty()) "N/A" else authorsString
    val enableComment = this.enableComment

    return SimplePost(id, title, link, thumbnail, author, enableComment)
}

fun SearchedPost.asPostEntity(): PostEntity {
    return PostEntity(this.id).apply {
        this.link = this@asPostEntity.link
        this.title = this@asPostEntity.title
        this.publishDate = this@asPostEntity.publishDate
        this.updatedDate = this@asPostEntity.updatedDate
        this.thumbnail = this@asPostEntity.thumbnail
        this.thumbnailSmall = this@asPostEntity.thumbnailSmall
        this.featuredVideoUrl = this@asPostEntity.featuredVideoUrl
        this.featuredVideoDuration = this@asPostEntity.featuredVideoDuration
        this.desc = this@asPostEntity.desc
        this.primaryCatId = this@asPostEntity.primaryCatId
        this.appTopId = this@asPostEntity.appTopId
        // The entity stores the comment flag as an integer, 1 or 0.
        this.enableComment = if (this@asPostEntity.enableComment) 1 else 0
        this.topCatName = this@asPostEntity.topCatName
        this.topCatImage = this@asPostEntity.topCatImage
        // Counts start from a new PostCount rather than from anything in the search result.
        this.postCount = PostCount()
    }
}

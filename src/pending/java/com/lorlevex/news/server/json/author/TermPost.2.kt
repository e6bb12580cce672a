package com.lorlevex.news.server.json.author

import com.lorlevex.news.db.entities.PostAuthorJoin
import com.lorlevex.news.db.entities.PostCount
import com.lorlevex.news.db.entities.PostEntity

/**
 * postCount always starts as a fresh PostCount() and is never copied from the response.
 */
fun TermPost.asPostEntity(): PostEntity {
    return PostEntity(id()).also { entity ->
        entity.link = link
        entity.title = title()
        entity.publishDate = publishDate
        entity.updatedDate = updatedDate
        entity.thumbnail = thumbnail
        entity.thumbnailSmall = thumbnailSmall
        entity.featuredVideoUrl = featuredVideoUrl
        entity.featuredVideoDuration = featuredVideoDuration
        entity.featuredAudioUrl = featuredAudioUrl
        entity.desc = description
        entity.primaryCatId = primaryCatId
        entity.appTopId = appTopId
        // The entity stores the comment flag as an Int, so true becomes 1 and false 0.
        entity.enableComment = if (enableComment) 1 else 0
        entity.premium = premium
        entity.topCatName = topCatName
        entity.topCatImage = topCatImage
        entity.postCount = PostCount()
    }
}

fun TermPost.asAuthors(): List<PostAuthorJoin> {
    val result = mutableListOf<PostAuthorJoin>()
    // A null authorList gives an empty list. Every join gets postId from id() and an empty
    // authorSlug, because no slug is mapped here.
    authorList?.forEach { rawAuthor ->
        val author = PostAuthorJoin(
            postId = id(),
            authorId = rawAuthor.id,
            authorSlug = "",
        )
        author.name = rawAuthor.name
        author.firstName = rawAuthor.firstName
        author.lastName = rawAuthor.lastName
        author.avatarUrl = rawAuthor.avatarUrl
        result.add(author)
    }
    return result
}

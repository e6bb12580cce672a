/*
 * Stores a page of term posts locally. It fetches post counts and comment counts for the posts and
 * merges them into new or stored post entities. It then writes posts, authors and post-author
 * links through postRepository. Both fetches run as async children of the given scope and are
 * awaited before any entity is built. A failed fetch only leaves its counts at their defaults.
 */
package com.lorlevex.news.features.author

import com.lorlevex.news.db.entities.AuthorEntity
import com.lorlevex.news.db.entities.PostCount
import com.lorlevex.news.db.entities.PostEntity
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.author.TermPost
import com.lorlevex.news.server.json.author.asPostEntity
import com.lorlevex.news.server.json.comment.CommentCountsResponseElement
import com.lorlevex.news.server.json.social.RawPostCount
import com.lorlevex.news.server.json.social.RawPostCountResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal suspend fun TermPostListViewModel.populateDB(
    scope: CoroutineScope,
    posts: List<TermPost>
) {
    // Ids go to the server as strings, while the result maps below are keyed by the Long post id.
    val postIds: List<String> = posts.map { it.id().toString() }

    // Post counts and comment counts are fetched in parallel
    val postsCountDeferred: Deferred<Result<RawPostCountResponse>> =
        scope.async { fetchPostsCount(postIds) }
    val commentsCountDeferred: Deferred<Result<List<CommentCountsResponseElement>>> =
        scope.async { fetchCommentsCount(postIds) }

    val getPostsResult: Result<RawPostCountResponse> = postsCountDeferred.await()
    val commentsCountResult: Result<List<CommentCountsResponseElement>> = commentsCountDeferred.await()

    // A failed count request gives an empty map, so every post then starts from a fresh PostCount.
    val postsCountMap: Map<Long, RawPostCount> =
        (getPostsResult as? Result.Success)?.let { success ->
            success.data.rawPostCountList.associateBy { it.id }
        } ?: emptyMap()

    // For example, a response with one element of id 7 and count 3 gives {7=3}, and post 8 then
    // gets a comment count of 0.
    val commentsCountMap: Map<Long, Int> =
        (commentsCountResult as? Result.Success)?.let { it.data }
            ?.associateBy({ it.id }, { it.count }) ?: emptyMap()

    val postEntities: List<PostEntity> = posts.map { post: TermPost ->
        val existingPostEntity: PostEntity? = this.postRepository.getPostEntity(post.id())
        val postEntity: PostEntity = existingPostEntity ?: post.asPostEntity()

        // Keep the user's own like/read/share state from the stored entity
        val postCountFromServer: PostCount = (postsCountMap[post.id()]
            ?.convertToPostCount() ?: PostCount())
            .also { postCount: PostCount ->
                postCount.myLike = postEntity.postCount?.myLike ?: 0
                postCount.myRead = postEntity.postCount?.myRead ?: 0
                postCount.myShare = postEntity.postCount?.myShare ?: 0
            }
        // A post missing from the count response gets a fresh PostCount that still keeps its
        // stored like/read/share values, and its comment count is still set here.
        postCountFromServer.commentCount = commentsCountMap[post.id()] ?: 0
        postEntity.postCount = postCountFromServer

        return@map postEntity
    }

    this.postRepository.insertPosts(postEntities)

    // The set keeps each author once even when several posts share them, as far as AuthorEntity
    // equality allows.
    val authorSet: MutableSet<AuthorEntity> = mutableSetOf()
    val postAuthorSet = posts
        .flatMap { post: TermPost ->
            val authors: List<AuthorEntity> = post.authorList?.map { it.convertToAuthor() } ?: emptyList()
            authorSet.addAll(authors)
            return@flatMap authors.map { it.convertToPostAuthor(post.id(), it.id) }
        }.toSet()

    this.postRepository.insertAuthors(authorSet)
    this.postRepository.insertPostAuthorJoin(postAuthorSet)
}

/*
 * Stores a batch of top posts with their counts and authors. Post counts and comment counts are
 * fetched concurrently in the caller's scope, and a failed fetch only leaves that count map empty.
 * Each post reuses its cached entity when one exists, keeps its own like, read and share values
 * and takes fresh counts; then posts, authors and post-author links are inserted in that order.
 */
package com.lorlevex.news.features.home.components

import com.lorlevex.news.db.entities.AuthorEntity
import com.lorlevex.news.db.entities.PostCount
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.comment.CommentCountsResponseElement
import com.lorlevex.news.server.json.social.RawPostCountResponse
import com.lorlevex.news.server.json.top.GetTopPostsListResponse
import com.lorlevex.news.server.json.top.asPostEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

suspend fun CoroutineScope.populateDB(
    viewModel: NewsTopViewModel,
    posts: List<GetTopPostsListResponse.RawPost>
) {
    val postIDList = posts.map { it.id.toString() }

    // Both requests start before either is awaited, so they run in parallel.
    val postCountsResponse: Deferred<Result<RawPostCountResponse>> = async {
        viewModel.fetchPostsCount(postIDList)
    }

    val commentCountsResponse: Deferred<Result<List<CommentCountsResponseElement>>> = async {
        viewModel.fetchCommentsCount(postIDList)
    }

    val postCountResult = postCountsResponse.await()
    val commentCountResult = commentCountsResponse.await()

    // Keyed by post id for one lookup per post; any non-Success result yields no counts.
    val mapOfPostCounts = if (postCountResult is Result.Success)
        postCountResult.data.rawPostCountList.associateBy { it.id }
    else
        emptyMap()

    val mapOfCommentCounts = if (commentCountResult is Result.Success)
        commentCountResult.data.associate { it.id to it.count }
    else
        emptyMap()

    // insert posts into db
    val postsEntity = posts.map { post ->
        val cachedPostEntity = viewModel.postRepository.getPostEntity(post.id)
        // A cached entity is preferred over a fresh conversion from the server post.
        val newPostEntity = cachedPostEntity ?: post.asPostEntity()
        (mapOfPostCounts[post.id]?.convertToPostCount()?.apply {
            // populate cached counts
            this.myLike = newPostEntity.postCount?.myLike ?: 0
            this.myRead = newPostEntity.postCount?.myRead ?: 0
            this.myShare = newPostEntity.postCount?.myShare ?: 0
        }
            ?: PostCount())
            .apply {
                // This runs even when no post count came back, so a fresh PostCount still gets its
                // comment count.
                this.commentCount = mapOfCommentCounts[post.id] ?: 0
            }
            .let { postCount ->
                newPostEntity.postCount = postCount
                newPostEntity
            }
    }
    viewModel.postRepository.insertPosts(postsEntity)

    // insert authors into db
    val authorsEntity = mutableSetOf<AuthorEntity>()
    // The author set drops repeats by AuthorEntity equality, while each post still gets its own
    // join row.
    val postAuthorJoin = posts.flatMap { post ->
        post.authorList.map { rawAuthor ->
            val authorEntity = rawAuthor.convertToAuthor()
            authorsEntity.add(authorEntity)
            authorEntity.convertToPostAuthor(post.id, authorEntity.id)
        }
    }
    viewModel.postRepository.insertAuthors(authorsEntity)
    viewModel.postRepository.insertPostAuthorJoin(postAuthorJoin.toSet())
}

/*
 * Saves a page of fetched posts in the local database with fresh post and comment counts, then
 * saves their authors and the post-author links. Both count fetches run at once. A failed fetch
 * gives an empty map, so the affected posts fall back to default counts. Posts are inserted before
 * authors and join rows.
 */
package com.lorlevex.news.features.epochtv.v2

import com.lorlevex.news.db.entities.AuthorEntity
import com.lorlevex.news.db.entities.PostCount
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.epochtv.GetHomeEpochTVResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class PopulateDbBlock(private val posts:List<GetHomeEpochTVResponse.RawPost>, private val model:EpochTVViewModel):suspend CoroutineScope.() -> Unit{
    override suspend fun CoroutineScope.invoke(){
        val ids:List<String> = posts.map{it.id.toString()}
        // Both async calls start before either is awaited, so the two requests overlap.
        val fetchPostsCount = async{model.postRepository.fetchPostsCount(ids)}
        val fetchCommentsCount = async{model.postRepository.fetchCommentsCount(ids)}
        val fetchPostsCountResult = fetchPostsCount.await()
        val fetchCommentsCountResult = fetchCommentsCount.await()
        val fetchPostsCountMap = when(fetchPostsCountResult){
            is Result.Success -> {
                fetchPostsCountResult.data.rawPostCountList.associateBy{
                    val postCount = it
                    postCount.id
                }
            }
            else -> mapOf()
        }
        val fetchCommentsCountMap = when(fetchCommentsCountResult){
            is Result.Success -> {
                fetchCommentsCountResult.data.associate { entry ->
                    val id = entry.id
                    val count = entry.count
                    id to count
                }
            }
            else -> mapOf()
        }
        val postEntities = posts.map{
            val post = it
            // A post already stored is reused so its saved fields carry over; otherwise the raw
            // post is converted.
            val justPost = model.postRepository.getPostEntity(post.id) ?: post.asPostEntity()
            // The user's own like/read/share flags are kept only when fresh counts came back
            val postCount:PostCount = fetchPostsCountMap[post.id]?.convertToPostCount()?.also { fetched ->
                fetched.myLike = justPost.postCount?.myLike ?: 0
                fetched.myRead = justPost.postCount?.myRead ?: 0
                fetched.myShare = justPost.postCount?.myShare ?: 0
            } ?: PostCount()
            // A post with no count entry gets a fresh PostCount, and one with no comment entry
            // gets 0. For example, a post missing from both maps is saved with default counts and
            // commentCount 0.
            postCount.commentCount = fetchCommentsCountMap[post.id] ?: 0
            justPost.postCount = postCount
            justPost
        }

        model.postRepository.insertPosts(postEntities)
        val authorSet = LinkedHashSet<AuthorEntity>()
        // The sets drop repeated entries that compare equal, as when one author is on several
        // posts, and keep first-seen order.
        val postAuthorCrossRefEntities = posts.flatMapTo(LinkedHashSet()) {
            val post = it
            // A post with a null author list adds no authors and no join rows.
            post.authors?.map{authorRaw ->
                val author = authorRaw.asAuthorEntity()
                authorSet.add(author)
                author.convertToPostAuthor(postId = post.id, authorId = author.id)

            }
                ?: emptyList()
        }
        model.postRepository.insertAuthors(authors = authorSet)
        model.postRepository.insertPostAuthorJoin(postAuthor = postAuthorCrossRefEntities)
    }
}

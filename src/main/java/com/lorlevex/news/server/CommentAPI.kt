/*
 * Declares the comment-count endpoint twice. getCommentCounts returns a Call for enqueue or
 * execute, and getCommentCountsSync is the suspend form that returns a Response. Both send the
 * post ids as a JSON list body.
 */
package com.lorlevex.news.server

import com.lorlevex.news.server.json.comment.CommentCountsResponseElement
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface CommentAPI {
    // Retrieves comment counts for a set of posts
    @POST("api/v1/counts")
    fun getCommentCounts(
        @Query("site") siteId: String,
        @Query("post") post: String,
        @Body postIds: List<String>
    ): Call<List<CommentCountsResponseElement>>

    @POST("api/v1/counts")
    suspend fun getCommentCountsSync(
        @Query("site") siteId: String,
        @Query("post") post: String,
        @Body postIds: List<String>
    ): Response<List<CommentCountsResponseElement>>
}

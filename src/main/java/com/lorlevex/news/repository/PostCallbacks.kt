package com.lorlevex.news.repository

import androidx.lifecycle.MutableLiveData
import com.lorlevex.news.db.entities.PostWrapper
import com.lorlevex.news.server.json.RawEditionPostsResponse
import com.lorlevex.news.server.json.RawLiveCountResponse
import com.lorlevex.news.server.json.RawPostDetailsJsonData
import com.lorlevex.news.server.json.social.RawPostLikeResponse
import com.lorlevex.news.server.json.social.RawPostUnlikeResponse
import com.lorlevex.news.server.json.social.UploadAPNSettingResponse
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** A like was sent: stores the post's new like count as liked by me, then lets the next tap through. */
class PostLikeCallback(private val updating: AtomicBoolean?, private val repository: PostRepository) :
    Callback<RawPostLikeResponse> {
    override fun onResponse(call: Call<RawPostLikeResponse>, response: Response<RawPostLikeResponse>) {
        val like = response.body()?.postLike
        if (response.isSuccessful && like != null) {
            repository.executor.execute { repository.postDao.updateLikeCount(like.likeCount, like.id, 1) }
        }
        updating?.set(false)
    }

    override fun onFailure(call: Call<RawPostLikeResponse>, t: Throwable) {
        updating?.set(false)
    }
}

/** An unlike was sent: stores the post's new like count as not liked by me, then lets the next tap through. */
class PostUnlikeCallback(private val updating: AtomicBoolean?, private val repository: PostRepository) :
    Callback<RawPostUnlikeResponse> {
    override fun onResponse(call: Call<RawPostUnlikeResponse>, response: Response<RawPostUnlikeResponse>) {
        val like = response.body()?.postLike
        if (response.isSuccessful && like != null) {
            repository.executor.execute { repository.postDao.updateLikeCount(like.likeCount, like.id, 0) }
        }
        updating?.set(false)
    }

    override fun onFailure(call: Call<RawPostUnlikeResponse>, t: Throwable) {
        updating?.set(false)
    }
}

/** Hands on an article's details; null when they couldn't be fetched. */
class PostDetailsJsonCallback(
    private val callback: PostRepository.RepoCallback<RawPostDetailsJsonData?>,
    private val repository: PostRepository
) : Callback<RawPostDetailsJsonData> {
    override fun onResponse(call: Call<RawPostDetailsJsonData>, response: Response<RawPostDetailsJsonData>) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            repository.cacheRepository.cacheContent(call.request().url().toString(), repository.cacheRepository.gson.toJson(body))
            // The article's content, metadata, live info and authors go into the database, where the
            // detail screen reads the post from (counts and read state of a stored post are kept).
            val post = body.convertToPost()
            repository.executor.execute {
                val dao = repository.postDao
                if (dao.getPostById(post.id) == null) {
                    dao.insert(post)
                } else {
                    dao.updateContentJson(post.contentJson, post.featuredVideoUrl, post.featuredAudioUrl, post.featuredImageCaption.orEmpty(), post.shareImage, post.tagsJson, post.id)
                    dao.updatePostMetadata(post.id, post.enableComment == 1, post.noAds, post.noRecommendation, post.countryJson, post.template, post.webview_url, post.squareImage, post.noUpdateDate)
                    dao.updateLiveInfo(post.id, post.articleType, post.liveChatUrl, post.liveInfoJson)
                }
                repository.postAuthorDao.insert(body.convertPostAuthors())
            }
        }
        callback.onFinished(if (response.isSuccessful) body else null)
    }

    override fun onFailure(call: Call<RawPostDetailsJsonData>, t: Throwable) {
        callback.onFinished(null)
    }
}

/** Hands on an article from the server as a post with its authors; null when it couldn't be fetched. */
class ServerPostDetailsCallback(private val callback: PostRepository.RepoCallback<PostWrapper?>) :
    Callback<RawPostDetailsJsonData> {
    override fun onResponse(call: Call<RawPostDetailsJsonData>, response: Response<RawPostDetailsJsonData>) {
        val body = response.body()
        callback.onFinished(
            if (response.isSuccessful && body != null) PostWrapper(body.convertToPost()).also { it.authors = body.convertPostAuthors() } else null
        )
    }

    override fun onFailure(call: Call<RawPostDetailsJsonData>, t: Throwable) {
        callback.onFinished(null)
    }
}

/** A magazine edition's articles: stored with the edition and handed on; otherwise the error text. */
class MagazineDetailsCallback(
    private val networkErrors: MutableLiveData<String?>,
    private val repository: PostRepository,
    private val result: MutableLiveData<RawEditionPostsResponse?>
) : Callback<RawEditionPostsResponse> {
    override fun onResponse(call: Call<RawEditionPostsResponse>, response: Response<RawEditionPostsResponse>) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            repository.executor.execute {
                repository.postDao.insert(body.asPostEntity())
                repository.magazineDao.insert(body.asMagazineEntity())
            }
            result.postValue(body)
        } else {
            networkErrors.postValue(response.errorBody()?.string() ?: "unknown error")
        }
    }

    override fun onFailure(call: Call<RawEditionPostsResponse>, t: Throwable) {
        networkErrors.postValue(t.message)
    }
}

/** A live video's viewer count, into the LiveData its observers share. */
class RefreshLiveOnlineCountCallback(private val counter: MutableLiveData<RawLiveCountResponse.Data>) :
    Callback<RawLiveCountResponse> {
    override fun onResponse(call: Call<RawLiveCountResponse>, response: Response<RawLiveCountResponse>) {
        response.body()?.data?.let { if (response.isSuccessful) counter.postValue(it) }
    }

    override fun onFailure(call: Call<RawLiveCountResponse>, t: Throwable) {
    }
}

/** A video view was reported; nothing waits for the answer. */
class ReportVideoViewCountCallback : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
    }
}

/** The push token and its terms were uploaded: marks the token uploaded. */
class UploadFcmTokenCallback(private val repository: PostRepository) : Callback<UploadAPNSettingResponse> {
    override fun onResponse(call: Call<UploadAPNSettingResponse>, response: Response<UploadAPNSettingResponse>) {
        if (response.isSuccessful) repository.sharedPrefs.setFcmTokenUploaded(true)
    }

    override fun onFailure(call: Call<UploadAPNSettingResponse>, t: Throwable) {
    }
}

/** Stores each term's push setting (true: unmuted); entries without id or setting are skipped. */
internal fun saveNotificationTermStatusTask(muteStatusMap: Map<Long?, Boolean?>, repository: PostRepository) {
    for ((id, isUnMute) in muteStatusMap) {
        if (id != null && isUnMute != null) repository.notificationTermDao.updateTermMuteSetting(id, isUnMute)
    }
}

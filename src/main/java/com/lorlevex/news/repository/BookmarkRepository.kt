/*
 * Keeps a per-account bookmark table in the local post database and mirrors bookmark saves and
 * deletes to a web service. Each local write first makes sure a post row exists, then reads the
 * bookmark row for the (account, post) pair and writes back a copy with changed fields, so fields
 * it does not touch, such as playback positions, are kept. When METContext.isFrET() is true the
 * server is skipped, and saves, deletes and list reads use only the database. Otherwise the remote
 * call runs first, and the local row changes only after a successful response; postAllBookmarks
 * later uploads rows whose isSync is false. The non-suspending methods launch on externalScope
 * with the IO dispatcher, while the suspend variants run Retrofit's blocking execute inside
 * withContext.
 */
package com.lorlevex.news.repository

import android.content.Context
import com.alsavio.custom.utils.SingletonHolder
import com.google.gson.GsonBuilder
import com.lorlevex.news.METContext
import com.lorlevex.news.cache.CacheRepository
import com.lorlevex.news.db.BookmarkTuple
import com.lorlevex.news.db.entities.Bookmark
import com.lorlevex.news.db.entities.PostEntity
import com.lorlevex.news.di.AppModule
import com.lorlevex.news.di.DispatchersModule
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.BookMarkItem
import com.lorlevex.news.server.json.GetBookMarkPostListResponse
import com.lorlevex.news.server.json.SavePostRequestBody
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback

class BookmarkRepository(context: Context) {
	private val eetWebService = ServiceLocator.getInstance(context).eetWebService
	internal val cacheRepository = CacheRepository.getInstance(context)

	private val bookmarkDao = ServiceLocator.getInstance(context).postDatabase.bookmarkDao()
	private val postDao = ServiceLocator.getInstance(context).postDatabase.postDao()
	private val accountManager = ServiceLocator.getInstance(context).accountManager
	private val ioDispatcher: CoroutineDispatcher = DispatchersModule.ioDispatcher
	private val externalScope = AppModule.externalScope

	/**
	 * The edition id is used as a post id, so editions and posts share one key space in both the
	 * post and bookmark tables.
	 */
	fun addMagazineBookmark(editionId: Long, lastReadPosition: Int) {
		addBookmark(editionId, lastReadPosition)
	}

	/**
	 * The update is launched and not awaited, so the caller cannot observe when it completes.
	 */
	fun updateBookmarkState(postId: Long, isBookmarked: Boolean) {
		externalScope.launch(ioDispatcher) {
			val accountId = accountManager.getCurrentAccount().id
			bookmarkDao.updateBookmarkState(accountId, postId, isBookmarked)
		}
	}

	/**
	 * Returns the launched Job so suspend callers can join it. An existing row keeps its own
	 * lastReadPosition, and the argument only seeds a new row: a row at 40 saved again with 0
	 * stays at 40, with isBookmarked and isSync set to true.
	 */
	fun addBookmark(postId: Long, lastReadPosition: Int) =
		externalScope.launch(ioDispatcher) {
			val accountId = accountManager.getCurrentAccount().id
			val existingPost = postDao.getPostById(postId)
			if (existingPost == null) {
				// insert the post if not insert before.
				postDao.insert(PostEntity(postId))
			}

			val existingBookmark = bookmarkDao.getBookmark(accountId, postId)
			val bookmark = when (existingBookmark != null) {
				true -> existingBookmark
				else -> Bookmark(accountId, postId, lastReadPosition = lastReadPosition)
			}

			bookmarkDao.addBookmark(
				bookmark.copy(
					isBookmarked = true,
					timestamp = System.currentTimeMillis(),
					isSync = true
				)
			)
		}

	/**
	 * Runs the DAO calls on the caller's thread, because nothing here is launched. Rows that are
	 * already bookmarked are skipped and the rest are written in one batch: with three items, one
	 * of them already bookmarked, two rows are written. An empty list still calls addBookmarks,
	 * with an empty list.
	 */
	fun saveBookmarks(posts: List<BookMarkItem>) {
		val accountId = accountManager.getCurrentAccount().id
		val bookmarks = mutableListOf<Bookmark>()

		posts.forEach {
			val postId = it.postId
			val existingPost = postDao.getPostById(postId)
			// A post row is built from the server item, with null text fields stored as empty
			// strings. A post that already exists is left unchanged.
			if (existingPost == null) {
				// insert the post if not insert before.
				postDao.insert(
					PostEntity(
						postId = postId,
						title = it.title ?: "",
						link = it.link ?: "",
						thumbnail = it.thumbnail ?: "",
						publishDate = it.createdAt,
						updatedDate = it.updatedAt
					)
				)
			}

			val existingBookmark = bookmarkDao.getBookmark(accountId, postId)

			if (existingBookmark != null && existingBookmark.isBookmarked) {
				// It's already bookmarked.
				return@forEach
			}

			bookmarks.add(
				(existingBookmark ?: Bookmark(accountId, postId, lastReadPosition = 0)).copy(
					isBookmarked = true, timestamp = System.currentTimeMillis(), isSync = true
				)
			)
		}

		bookmarkDao.addBookmarks(bookmarks)
	}

	fun addBookmark(
		postId: Long,
		title: String,
		link: String,
		thumbnail: String,
		summary: String,
		callback: Callback<Unit>
	) {
		// The callback is never invoked on this path, and it is also skipped when no account
		// exists.
		if (METContext.isFrET()) return
		externalScope.launch(ioDispatcher) {
			val account = accountManager.getCurrentAccount() ?: return@launch
			val requestBody = SavePostRequestBody(
				site = "fr.lorlevex.com",
				link = link,
				postId = postId,
				summary = summary,
				thumbnail = thumbnail,
				title = title
			)
			// This variant does not touch the local database, so the callback is the only result
			// the caller gets.
			eetWebService.saveBookMarkPost(token = account.authToken.orEmpty(), requestBody = requestBody)
				.enqueue(callback)
		}
	}

	suspend fun addBookmark(
		postId: Long,
		title: String,
		link: String,
		thumbnail: String,
		summary: String,
		lastReadPosition: Int = 0
	):
		Result<String> {
		// FrET records the bookmark locally with no server call; Success returns once the row exists.
		if (METContext.isFrET()) {
			addBookmark(postId, lastReadPosition).join()
			// The Success is produced only after the joined local save has finished.
			return withContext(Dispatchers.IO) {
				Result.Success("")
			}
		}
		val account = accountManager.getCurrentAccount()
		if (account == null) {
			val err = Throwable("")
			return Result.Error(err)
		}
		val requestBody = SavePostRequestBody(
			site = "fr.lorlevex.com",
			link = link,
			postId = postId,
			summary = summary,
			thumbnail = thumbnail,
			title = title
		)

		val call = eetWebService.saveBookMarkPost(
			token = account.authToken.orEmpty(),
			requestBody = requestBody
		)

		return withContext(Dispatchers.IO) {
			try {
				val response = call.execute()
				if (response.isSuccessful) {
					// The local save is launched, and the Success is returned without waiting for
					// that save to finish.
					addBookmark(postId, lastReadPosition)
					Result.Success("")
				} else {
					Result.Error(Throwable(response.errorBody()?.string() ?: "unknown error"))
				}
			} catch (e: Exception) {
				Result.Error(Throwable(e.message))
			}
		}
	}

	suspend fun postAllBookmarks(accountId: Long, authToken: String) {
		if (METContext.isFrET()) return
		withContext(ioDispatcher) {
			// Rows are selected with isBookmarked true and isSync false. Each upload the server
			// accepts re-saves the row through addBookmark(postId, 0), which sets isSync to true
			// and refreshes the timestamp. A failed call is swallowed, so that row is simply tried
			// again on a later run.
			val dirtyBookmarkTuples = bookmarkDao.getBookmarksToSync(accountId, isBookmarked = true, isSync = false)
			if (dirtyBookmarkTuples.isNotEmpty()) {
				dirtyBookmarkTuples.forEach { bm ->
					val postId = bm.postId

					// Link and summary are sent empty. Title and thumbnail come from the tuple,
					// with null sent as an empty string.
					val requestBody = SavePostRequestBody(
						site = "fr.lorlevex.com",
						link = "",
						postId = postId,
						summary = "",
						thumbnail = bm.thumbnail ?: "",
						title = bm.title ?: "",
					)
					val apiResponse = eetWebService.saveBookMarkPost(token = authToken, requestBody = requestBody)

					try {
						val response = apiResponse.execute()
						if (response.isSuccessful) {
							// addBookmark launches a Job that is not joined here, so this method
							// can return before the row is marked as synced.
							addBookmark(bm.postId, 0)
						}
					} catch (ex: Exception) {
						// No need to do anything here.
					}
				}
			}
		}
	}

	fun deleteBookmark(postId: Long, callback: Callback<Unit>) {
		// On this path the row is deleted on the caller's thread, and the callback is not invoked.
		if (METContext.isFrET()) {
			val accountId = accountManager.getCurrentAccount().id
			bookmarkDao.deleteBookmark(accountId, postId)
			return
		}
		externalScope.launch(ioDispatcher) {
			val account = accountManager.getCurrentAccount() ?: return@launch
			eetWebService.deleteBookMarkPost(
				token = account.authToken.orEmpty(),
				postId = postId
			)
				.enqueue(callback)
		}
	}

	suspend fun deleteBookmark(postId: Long): Result<String> {
		// A missing account ends the call before the isFrET check, so the local-only path also
		// needs an account.
		val account = accountManager.getCurrentAccount() ?: return Result.Error(Throwable(""))
		if (METContext.isFrET()) {
			val accountId = accountManager.getCurrentAccount().id
			bookmarkDao.deleteBookmark(accountId, postId)
			return Result.Success("")
		}
		val call = eetWebService.deleteBookMarkPost(token = account.authToken.orEmpty(), postId = postId)
		return withContext(Dispatchers.IO) {
			try {
				val response = call.execute().apply {
					// After a successful delete, only the flag is cleared, through a launched
					// update. The row stays in the table, so its playback positions survive.
					if (isSuccessful) updateBookmarkState(postId, false)
				}
				if (response.isSuccessful) {
					Result.Success("")
				} else {
					Result.Error(Throwable(response.errorBody()?.string() ?: "unknown error"))
				}
			} catch (e: Exception) {
				Result.Error(Throwable(e.message))
			}
		}
	}

	fun saveVideoPositionAsync(articleId: Long, milliSeconds: Long) {
		// Negative positions are ignored, while zero is stored.
		if (milliSeconds < 0) return

		externalScope.launch(ioDispatcher) {
			val accountId = accountManager.getCurrentAccount().id
			val existingPost = postDao.getPostById(articleId)
			if (existingPost == null) {
				// insert the post if not insert before.
				postDao.insert(PostEntity(articleId))
			}

			val existingBookmark = bookmarkDao.getBookmark(accountId, articleId)

			val bookmark = when (existingBookmark != null) {
				true -> existingBookmark
				else -> Bookmark(accountId, articleId, isBookmarked = false, isSync = true)
			}

			// On an existing row only the video position changes, and its bookmark and sync flags
			// are kept.
			bookmarkDao.addBookmark(bookmark.copy(videoPosition = milliSeconds))
		}
	}

	fun saveAudioPositionAsync(articleId: Long, milliSeconds: Long) {
		// Follows the same rules as saveVideoPositionAsync, but writes audioPosition.
		if (milliSeconds < 0) return

		externalScope.launch(ioDispatcher) {
			val accountId = accountManager.getCurrentAccount().id
			val existingPost = postDao.getPostById(articleId)
			if (existingPost == null) {
				// insert the post if not insert before.
				postDao.insert(PostEntity(articleId))
			}

			val existingBookmark = bookmarkDao.getBookmark(accountId, articleId)

			val bookmark = when (existingBookmark != null) {
				true -> existingBookmark
				else -> Bookmark(accountId, articleId, isBookmarked = false, isSync = true)
			}

			bookmarkDao.addBookmark(bookmark.copy(audioPosition = milliSeconds))
		}
	}

	/**
	 * Reshapes local tuples into the server response type, so local-only callers receive the same
	 * structure. postId fills two slots and publishDate fills four, and total equals the list size
	 * with no paging.
	 */
	private fun wrapBookmarksToResponse(bookmarks: List<BookmarkTuple>): GetBookMarkPostListResponse {
		val bookMarkItems: List<BookMarkItem> = bookmarks.map {
			BookMarkItem(
				it.postId,
				it.accountId.toInt(),
				null,
				"fr.lorlevex.com",
				it.postId,
				it.title,
				null,
				it.publishDate,
				it.publishDate,
				null,
				it.thumbnail,
				it.publishDate,
				it.publishDate
			)
		}
		return GetBookMarkPostListResponse().apply {
			status = "success"
			this.bookMarkItems = bookMarkItems
			total = bookMarkItems.size
		}
	}

	suspend fun fetchBookMarkPostList(
		token: String,
		offset: Int,
		count: Int
	): Result<GetBookMarkPostListResponse> {
		if (METContext.isFrET()) {
			val accountId = accountManager.getCurrentAccount().id
			// offset and count are not used here. A null result from the DAO gives an Error, while
			// an empty list gives a Success with total 0.
			return bookmarkDao.getAllBookmarks(accountId)?.let {
				val response = wrapBookmarksToResponse(it)
				return Result.Success(response)
			} ?: Result.Error(Error("no bookmark items"))
		}

		val cb: Call<GetBookMarkPostListResponse> =
			eetWebService.getBookMarkPostList("fr.lorlevex.com", token, offset, count)
		return withContext(Dispatchers.IO) {
			// The request URL is taken before execute and serves as the cache key for both the
			// write and the fallback read.
			val url = cb.request().url().toString()
			try {
				val response = cb.execute()
				if (response.isSuccessful) {
					// A successful body is serialized and cached under the URL. A null body still
					// returns Success, holding an empty response.
					GsonBuilder().create().toJson(response.body())
						.also { cacheRepository.cacheContent(url, it) }
					return@withContext Result.Success(response.body() ?: GetBookMarkPostListResponse())
				}
				// fall back to the cached copy of this URL
				try {
					// On an HTTP error the cached copy is tried. If the cached copy is missing or
					// cannot be parsed, it becomes null and the error body is returned instead.
					cacheRepository.run { gson.fromJson(jsonCacheDao.getContent(url), GetBookMarkPostListResponse::class.java) }
				} catch (exception: Exception) {
					null
				}?.let {
					return@withContext Result.Success(data = it)
				}
				Result.Error(Throwable(response.errorBody()?.charStream()?.readText()))
			} catch (ex: java.lang.Exception) {
				// An exception during the call, such as a network failure, uses the same cache
				// fallback before returning the exception message.
				try {
					cacheRepository.run { gson.fromJson(jsonCacheDao.getContent(url), GetBookMarkPostListResponse::class.java) }
				} catch (exception: Exception) {
					null
				}?.let {
					return@withContext Result.Success(data = it)
				}
				Result.Error(Throwable(ex.message))
			}
		}
	}

	/**
	 * The companion passes the constructor to SingletonHolder, with a Context as its argument.
	 */
	companion object : SingletonHolder<BookmarkRepository, Context>(::BookmarkRepository)
}

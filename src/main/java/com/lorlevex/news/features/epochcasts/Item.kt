/*
 * Bundles one term post with its post count and an optional download record and media item for
 * playback; the defaults give an empty post and nulls.
 */
package com.lorlevex.news.features.epochcasts

import androidx.media3.common.MediaItem
import com.alsavio.custom.download.DownloadInfo
import com.lorlevex.news.features.search.PostCountBookmarks
import com.lorlevex.news.server.json.author.TermPost

data class Item(
    val post: TermPost = TermPost(),
    val postCount: PostCountBookmarks = PostCountBookmarks(0),
    val downloadInfo: DownloadInfo? = null,
    val mediaItem: MediaItem? = null
)

/*
 * Holds one player and media item shared by the view model and the playback service.
 */
package com.lorlevex.news.features.audio

import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer

object AudioProvider {
    var player: ExoPlayer? = null
    var currentMediaItem: MediaItem? = null
}

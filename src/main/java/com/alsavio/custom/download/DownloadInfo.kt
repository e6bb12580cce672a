/*
 * Holds a download's status; the defaults describe no download, an unset percentage and the queued
 * state.
 */
package com.alsavio.custom.download

import androidx.media3.common.C
import androidx.media3.exoplayer.offline.Download

data class DownloadInfo(
        val isDownloadExist: Boolean = false,
        val contentId: String? = null,
        val percentDownloaded: Int = C.PERCENTAGE_UNSET,
        val state: Int = Download.STATE_QUEUED
)

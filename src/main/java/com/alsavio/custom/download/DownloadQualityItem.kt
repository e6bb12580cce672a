/*
 * One quality row: a video format, its size text and whether it is checked.
 */
package com.alsavio.custom.download

import androidx.media3.common.Format

data class DownloadQualityItem(
        val format: Format,
        val size: String,
        var isSelected: Boolean
)

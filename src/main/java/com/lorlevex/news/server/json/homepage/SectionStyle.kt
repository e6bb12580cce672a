/*
 * Holds the display settings for a homepage section, and every field has a default so a section
 * can be styled without style data.
 */
package com.lorlevex.news.server.json.homepage

import android.view.Gravity
import com.lorlevex.news.server.json.homepage.GetAppHomepageResponse.RawThumbnailStyle
import com.lorlevex.news.server.json.homepage.GetAppHomepageResponse.RawTitleStyle

data class SectionStyle(
        val layout: String = "",
        val bgColor: String = "#00000000",
        val bgColorDark: String = "#00000000",
        val titleTextSize: Int = TITLE_TEXT_SIZE[1],
        val titleTextAlign: Int = Gravity.CENTER,
        val thumbnailStyle: RawThumbnailStyle = RawThumbnailStyle(),
        val titleStyle: RawTitleStyle? = RawTitleStyle()
)

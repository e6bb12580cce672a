/*
 * Maps recommended layout names to PostModel view types; any other name gives null on lookup.
 */
package com.lorlevex.news.features.articledetails

import com.lorlevex.news.common.PostModel

object ViewTypeMap {
    @JvmStatic
    val recommendedPost: Map<String, Int> = mapOf(
        "SQUARE_SIDE_TITLE" to PostModel.TYPE_RECOMMENDED_SQUARE_SIDE_TITLE,
        "LANDSCAPE_SIDE_TITLE" to PostModel.TYPE_RECOMMENDED_LANDSCAPE_SIDE_TITLE,
        "LANDSCAPE_BOTTOM_TITLE" to PostModel.TYPE_RECOMMENDED_LANDSCAPE_BOTTOM_TITLE,
    )
}

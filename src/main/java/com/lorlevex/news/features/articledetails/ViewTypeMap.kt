package com.lorlevex.news.features.articledetails

/**
 * Each layout name maps to a distinct view type id; unknown names give null.
 */
object ViewTypeMap {
    @JvmStatic
    val recommendedPost: Map<String, Int> = mapOf(
        "SQUARE_SIDE_TITLE" to 100,
        "LANDSCAPE_SIDE_TITLE" to 101,
        "LANDSCAPE_BOTTOM_TITLE" to 102,
    )
}

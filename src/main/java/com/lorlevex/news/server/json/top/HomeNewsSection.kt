/*
 * One home section: its post items, with thumbnail sizing defaults (3.5 items, ratio 0.56) and a
 * background style.
 */
package com.lorlevex.news.server.json.top

data class HomeNewsSection(
    val type: String,
    val title: String = "",
    val items: List<PostItem>,
    val thumbnailItemNumber: Float = 3.5f,
    val thumbnailHeight: Float = 1.0f,
    val thumbnailRatio: Float = 0.56f,
    val backgroundStyle: BackgroundStyle,
    val moreLink: GetTopPostsListResponse.MoreLink = GetTopPostsListResponse.MoreLink(),
)

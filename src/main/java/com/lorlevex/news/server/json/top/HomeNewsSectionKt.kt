/*
 * Converts a server section into a HomeNewsSection and pairs each post with its count data, looked
 * up by post id.
 */
package com.lorlevex.news.server.json.top

import com.lorlevex.news.features.search.PostCountBookmarks

fun GetTopPostsListResponse.Section.asHomeNewsSection(
    postCountMap: Map<Long, PostCountBookmarks>,
): HomeNewsSection {
    return HomeNewsSection(
        type,
        title,
        items?.map {
            // A post missing from the map gets PostCountBookmarks(0L), and a null items list gives
            // an empty list.
            PostItem(it, postCountMap[it.id] ?: PostCountBookmarks(0L))
        } ?: emptyList(),
        thumbnailItemNumber,
        thumbnailHeight,
        thumbnailRatio,
        backgroundStyle = convertToBackgroundStyle(),
        moreLink = moreLink
    )
}

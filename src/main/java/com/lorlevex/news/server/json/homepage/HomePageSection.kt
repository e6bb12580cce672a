/*
 * Converts a raw homepage section into a HomeNewsSection, attaching each post's bookmark counts
 * and resolving its style. TITLE_TEXT_SIZE holds the small, default and large title sizes.
 */
package com.lorlevex.news.server.json.homepage

import com.lorlevex.news.features.search.PostCountBookmarks

val TITLE_TEXT_SIZE = intArrayOf(16, 20, 32)

fun GetAppHomepageResponse.RawSection.asHomeNewsSection(postCountMap: Map<Long, PostCountBookmarks>): HomeNewsSection {
    return HomeNewsSection(
        this.id,
        this.title ?: "",
        items = this.posts?.map {
            // Posts absent from the map get PostCountBookmarks(0L).
            val pc = postCountMap.getOrElse(it.id) { PostCountBookmarks(0L) }
            PostItem(it, pc)
        } ?: emptyList(),
        term = this.term,
        link = this.link ?: "",
        webView = this.webview,
        nodes = this.dataItems,
        sectionStyle = this.sectionStyle?.convertToItemStyle() ?: SectionStyle(),
    )
}

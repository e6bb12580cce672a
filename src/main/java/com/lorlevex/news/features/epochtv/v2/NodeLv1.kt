/*
 * Holds one top-level EpochTV section: optional nested NodeLv2 groups or direct posts, a load-more
 * flag, style, link and term, plus title alignment, size and background colours that default to
 * start alignment and transparent.
 */
package com.lorlevex.news.features.epochtv.v2

import android.view.Gravity
import com.lorlevex.news.server.json.epochtv.GetHomeEpochTVResponse
import com.lorlevex.news.server.json.homepage.TITLE_TEXT_SIZE

data class NodeLv1(
    val id: String? = null,
    val nodeLv2s: List<NodeLv2>? = null,
    val isLoadMore: Boolean? = null,
    val sectionStyle: GetHomeEpochTVResponse.RawNodeLv1.SectionStyle? = null,
    val title: String? = null,
    val link: String? = null,
    val term: GetHomeEpochTVResponse.Term? = null,
    val posts: List<Post>? = null,

    val titleTextAlign: Int = Gravity.START,
    val titleTextSize: Int = TITLE_TEXT_SIZE[2],
    val bgColor: String = "#00000000",
    val bgColorDark: String = "#00000000"
)

/*
 * One entry of the home news list. Defaults let the same type carry a post, a list of sections, a
 * more link or ad settings.
 */
package com.lorlevex.news.server.json.top

import com.lorlevex.news.features.ads.AdCustomTargets
import com.lorlevex.news.features.ads.GetAdsSettingsResponse

data class HomeNewsItem(
    val type: String,
    val title: String,
    val sections: List<HomeNewsSection> = emptyList(),
    val item: PostItem = PostItem(),
    val moreLink: GetTopPostsListResponse.MoreLink? = null,
    val isLastPost: Boolean = false,
    val adId: GetAdsSettingsResponse.AdId? = null,
    val sectionType: String = "",
    val adCustomTargets: AdCustomTargets? = null,
)

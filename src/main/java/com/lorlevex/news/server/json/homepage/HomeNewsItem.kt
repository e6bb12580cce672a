/*
 * Holds one entry of the home news list; only type and title are required, and the rest default to
 * null, false or an empty PostItem.
 */
package com.lorlevex.news.server.json.homepage

import com.lorlevex.news.features.ads.GetAdsSettingsResponse

data class HomeNewsItem(
    val type: String,
    val title: String,
    val sections: HomeNewsSection? = null,
    val item: PostItem = PostItem(),
    val isLastPost: Boolean = false,
    val adId: GetAdsSettingsResponse.AdId? = null,
)

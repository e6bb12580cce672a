/*
 * Display-ready section built by asHomeNewsSection: raw section data plus posts wrapped as
 * PostItem and a resolved SectionStyle.
 */
package com.lorlevex.news.server.json.homepage

data class HomeNewsSection(
    val id: String,
    val title: String = "",
    val link: String = "",
    val term: GetAppHomepageResponse.Term?,
    val items: List<PostItem>,
    val webView: GetAppHomepageResponse.WebviewData?,
    val nodes: List<GetAppHomepageResponse.RawChildItem>?,
    val sectionStyle: SectionStyle,
)

/*
 * Describes a tracked page with snake_case fields and mostly empty-string defaults; post_id alone
 * is mutable and starts at -1. The referrer default is read from MParticleTracker.last_current_url
 * at each construction that omits it.
 */
package com.lorlevex.news.tracking

data class PageTrackingAttributes(
    var post_id: Long = -1,
    val title: String = "",
    val primary_category: String = "",
    val primary_category_name: String = "",
    val primary_category_top_parent: String = "",
    val is_premium_article: Boolean? = null,
    val publish_date: String = "",
    val cat_ids: String = "",
    val all_term_ids: String = "",
    val tags_slugs: String = "",
    val current_url: String = "",

    val author_names: String? = null,
    val clean_url: String = "",
    val page_type: String = "",
    val referrer: String? = MParticleTracker.last_current_url
)

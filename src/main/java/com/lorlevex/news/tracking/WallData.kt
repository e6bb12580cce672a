package com.lorlevex.news.tracking

/**
 * Wall data
 */
data class WallData(
    val wallType: String? = "hard",
    val wallStyle: String? = null,
    val wallAction: String? = null,
    val wallTemplateId: String? = null,
    val wallOffers: String? = null,
    val wallCampaignName: String? = null,
    val wallAbtestTestId: String? = null
)

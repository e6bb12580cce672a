/*
 * Holds one pricing phase's format text, price and period; unset numbers default to zero, unit to
 * "days".
 */
package com.lorlevex.news.tracking

data class SubscriptionPricingPhaseInfo(
    val originalFormat: String,
    val price: Float = 0f,
    val period: Int = 0,
    val periodUnit: String = "days"
)

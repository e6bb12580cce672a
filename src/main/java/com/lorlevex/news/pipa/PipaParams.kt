/*
 * Bundles the inputs for one rule execution into an immutable value. Every field has a default, so
 * callers pass only what they have and can derive variants with copy.
 */
package com.lorlevex.news.pipa

import com.lorlevex.news.pipa.api.IAccount
import com.lorlevex.news.pipa.api.IGeoLocation
import com.lorlevex.news.pipa.api.ISubscriptionManager
import com.lorlevex.news.pipa.json.RuleResponse

data class PipaParams(
    val geoLocation: IGeoLocation? = null,
    val ruleResponse: RuleResponse? = null,
    val account: IAccount? = null,
    val subscriptionManager: ISubscriptionManager? = null,
    val articleId: Long = 0L,
    val articleUrl: String = "",
    val tagList: List<String>? = null,
    val callback: RuleExecuteCallback? = null
)

/*
 * Holds one account id together with a list of post ids.
 */
package com.lorlevex.news.features.author

data class AccountIdAndPostIds(
    val accountId: Long,
    val postIds: List<Long>,
)

/*
 * Pairs an account id with its post ids, passing both through unchanged.
 */
package com.lorlevex.news.features.author

internal suspend fun toAccountIdAndPostIds(accountId: Long, postIds: List<Long>): AccountIdAndPostIds =
    AccountIdAndPostIds(accountId, postIds)

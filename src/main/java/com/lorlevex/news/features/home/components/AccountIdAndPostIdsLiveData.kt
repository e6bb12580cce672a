/*
 * Bundles an account id and post id list into one value.
 */
package com.lorlevex.news.features.home.components

import com.lorlevex.news.features.author.AccountIdAndPostIds

fun accountIdAndPostIdsCombiner(accountId: Long, postIds: List<Long>) =
    AccountIdAndPostIds(accountId, postIds)

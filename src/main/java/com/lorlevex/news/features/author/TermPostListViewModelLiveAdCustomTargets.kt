/*
 * Builds ad targeting values from the term id, subscription and account, always leaving the second
 * list empty and the number zero.
 */
package com.lorlevex.news.features.author

import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.db.entities.PlaySubscription
import com.lorlevex.news.features.ads.AdCustomTargets

internal suspend fun toAdCustomTargets(
    termId: Long,
    subscription: PlaySubscription?,
    account: AccountEntity
): AdCustomTargets = AdCustomTargets(
    // Only a positive term id is sent as a target
    if (termId > 0L) listOf(termId.toString()) else emptyList(),
    emptyList(),
    0L,
    when {
        // A subscription is checked first, so a logged-in subscriber is reported as subscriber.
        subscription != null -> "subscriber"
        // Without a subscription, login state decides between logged and anonymous.
        account.loggedIn -> "logged"
        else -> "anonymous"
    }
)

/*
 * Builds fixed home-page ad targeting (category "0", "Home", post 0) whose user type comes from
 * subscription and login state.
 */
package com.lorlevex.news.features.home.components

import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.db.entities.PlaySubscription
import com.lorlevex.news.features.ads.AdCustomTargets

fun adCustomTargetsStreamCombiner(subscription: PlaySubscription?, accountEntity: AccountEntity) =
    AdCustomTargets(
        categoryIds = listOf("0"),
        categoryNames = listOf("Home"),
        postId = 0L,
        userType = if (subscription != null) {
            "subscriber"
        } else if (accountEntity.loggedIn) {
            "logged"
        } else {
            "anonymous"
        },
    )

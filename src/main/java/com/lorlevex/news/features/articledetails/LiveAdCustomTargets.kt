/*
 * Builds the ad targeting values for a post details screen from its categories, post id and the
 * reader's access level, in one function that keeps no state.
 */
package com.lorlevex.news.features.articledetails

import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.db.entities.PlaySubscription
import com.lorlevex.news.depreciation.HtmlUtil
import com.lorlevex.news.features.ads.AdCustomTargets

/**
 * Audience checks run in order, so a logged-in reader with a subscription gets "subscriber", not
 * "logged".
 */
fun liveAdCustomTargets(
    categoryInfoList: List<PostDetailsViewModel.CategoryInfo>,
    playSubscription: PlaySubscription?,
    request: PostDetailsViewModel.Request,
    accountEntity: AccountEntity,
): AdCustomTargets =
    AdCustomTargets(
        categoryInfoList.map { it.id.toString() },
        categoryInfoList.map { HtmlUtil.fromHtml(it.name).toString() },
        request.postId,
        if (playSubscription != null)
            "subscriber"
        else if (accountEntity.loggedIn)
            "logged"
        else
            "anonymous",
    )

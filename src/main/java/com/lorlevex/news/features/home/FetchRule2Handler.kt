/*
 * Stores a received rule response on the activity's view model, then runs "fetchRule2". Because
 * the store comes first, the response is already set when executePipaRule is called.
 */
package com.lorlevex.news.features.home

import com.lorlevex.news.pipa.json.RuleResponse

internal class FetchRule2Handler(private val activity: HomeActivity) : (RuleResponse) -> Unit {
    override fun invoke(cachedRuleResponse: RuleResponse) {
        activity.mPipaViewModel.cachedRuleResponse = cachedRuleResponse
        activity.executePipaRule("fetchRule2", null)
    }
}

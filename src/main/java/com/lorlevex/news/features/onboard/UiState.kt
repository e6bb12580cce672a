/*
 * Immutable snapshot that bundles an onboard settings fetch result, a nullable remote-access flag,
 * nullable offer parameters and an isPipaExecuted flag.
 */
package com.lorlevex.news.features.onboard

import com.lorlevex.news.pipa.json.RawOfferParameters
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.json.OnboardSettingResponse

/**
 * As a data class, it compares equal when all four values match, and copy() can swap one field at
 * a time.
 */
data class UiState(
    val onboardSettingResult: Result<OnboardSettingResponse>,
    val hasRemoteAccess: Boolean?,
    val offerParameter: RawOfferParameters?,
    val isPipaExecuted: Boolean
)

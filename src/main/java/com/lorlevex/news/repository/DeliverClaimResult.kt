/*
 * Hands a finished claim result, success or error, to the callback unchanged, so the caller sees
 * exactly what was produced.
 */
package com.lorlevex.news.repository

import com.lorlevex.news.server.Result
import com.lorlevex.news.server.ResultCallback
import com.lorlevex.news.server.json.SetupProfileResponse

/** Delivers the claim result to the callback. */
internal fun deliverClaimResult(
    callback: ResultCallback<SetupProfileResponse>,
    result: Result<SetupProfileResponse>,
) {
    callback.onResult(result)
}

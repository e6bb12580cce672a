package com.lorlevex.news.repository

import com.lorlevex.news.server.Result
import com.lorlevex.news.server.ResultCallback
import com.lorlevex.news.server.json.SetupProfileResponse

/** Delivers a claim failure exception to the callback. */
internal fun deliverClaimFailure(
    callback: ResultCallback<SetupProfileResponse>,
    ex: Exception,
) {
    // The exception's cause is forwarded. If there is no cause, the exception itself is forwarded.
    callback.onResult(Result.Error(ex.cause ?: ex))
}

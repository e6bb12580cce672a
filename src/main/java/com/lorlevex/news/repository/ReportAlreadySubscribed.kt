/*
 * Sends the callback an error whose message is the localized already-subscribed string.
 */
package com.lorlevex.news.repository

import com.lorlevex.R
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.ResultCallback
import com.lorlevex.news.server.json.SetupProfileResponse

/** Reports an already-subscribed error via the callback. */
internal fun AccountRepository.reportAlreadySubscribed(
    callback: ResultCallback<SetupProfileResponse>,
) {
    // Nothing is thrown; the caller learns of the failure only through the callback.
    callback.onResult(
        Result.Error(
            Throwable(
                context.getString(R.string.you_re_already_subscriber),
            ),
        ),
    )
}

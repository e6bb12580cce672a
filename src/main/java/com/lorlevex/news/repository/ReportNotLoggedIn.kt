package com.lorlevex.news.repository

import com.lorlevex.R
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.ResultCallback
import com.lorlevex.news.server.json.SetupProfileResponse

/** Reports a not-logged-in error via the callback when the user is not authenticated. */
internal fun AccountRepository.reportNotLoggedIn(
    callback: ResultCallback<SetupProfileResponse>,
) {
    // The message comes from a string resource through the repository's context. Callers get only
    // the Throwable's message, with no error code.
    callback.onResult(
        Result.Error(
            Throwable(
                context.getString(R.string.not_logged_in_error_message),
            ),
        ),
    )
}

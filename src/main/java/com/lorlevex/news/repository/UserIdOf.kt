package com.lorlevex.news.repository

import com.lorlevex.news.db.entities.AccountEntity

/**
 * Logged-out users are identified by the install ID instead of a username.
 */
internal fun userIdOf(entity: AccountEntity, installID: String): String {
    return if (entity.loggedIn) {
        entity.username ?: "" // FIXME: No user name, can the user get logged in?
    } else installID
}

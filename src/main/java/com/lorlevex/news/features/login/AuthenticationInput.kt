/*
 * Holds the email, password and region id used for authentication.
 */
package com.lorlevex.news.features.login

data class AuthenticationInput(
    @JvmField val email: String,
    @JvmField val password: String,
    val regionId: String
)

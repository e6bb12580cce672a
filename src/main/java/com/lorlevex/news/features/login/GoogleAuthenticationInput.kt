/*
 * Holds the Google ID token and region id passed to Google login.
 */
package com.lorlevex.news.features.login

data class GoogleAuthenticationInput(
    val googleIdToken: String,
    val regionId: String,
)

package com.lorlevex.news.features.login

/** A password reset asked for the account of [email]. */
data class ResetPasswordRequest(val email: String)

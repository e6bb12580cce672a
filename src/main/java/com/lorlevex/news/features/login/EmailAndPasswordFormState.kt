/*
 * Per-field email and password errors; valid only when both are null.
 */
package com.lorlevex.news.features.login

data class EmailAndPasswordFormState(val emailError : String? = null, val passwordError : String? = null) {
    fun isDataValid() : Boolean {
        return emailError == null && passwordError == null
    }
}

/*
 * Stores a comma-joined terms string as the BrazeUser custom attribute "terms".
 */
package com.lorlevex.news.braze

import com.braze.BrazeUser

fun BrazeUser.setTerms(termsWithCommas: String): Boolean {
    return this.setCustomAttribute("terms", termsWithCommas)
}

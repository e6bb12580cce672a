/*
 * A confirm callback whose positive button does nothing and whose negative button opens the
 * activity's cookie management screen.
 */
package com.lorlevex.news.features.home

import com.lorlevex.news.utils.ConfirmCallback

internal class CookieConfirmCallback(private val activity: HomeActivity) : ConfirmCallback {
    override fun onPositiveButtonClick() {
        // nothing to do here
    }

    override fun onNegativeButtonClick() {
        activity.showManageCookieFragment()
    }
}

/*
 * A confirm callback bound to one navigation menu item. Confirming selects that item through the
 * activity, and declining opens cookie management.
 */
package com.lorlevex.news.features.home

import android.view.MenuItem

import com.lorlevex.news.utils.ConfirmCallback

internal class NavigationItemConfirmCallback(private val activity: HomeActivity,
                                             private val item: MenuItem) : ConfirmCallback {
    override fun onPositiveButtonClick() {
        activity.navigationItemSelected(item)
    }

    override fun onNegativeButtonClick() {
        activity.showManageCookieFragment()
    }
}

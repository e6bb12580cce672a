/*
 * A dialog callback bound to the home activity and one side-menu category. Each button calls
 * straight into an activity method, so the callback keeps no state beyond those two references.
 */
package com.lorlevex.news.features.home

import com.lorlevex.news.common.SideMenuItem
import com.lorlevex.news.utils.ConfirmCallback

/**
 * Confirming opens the held category; declining opens cookie management instead.
 */
internal class CategoryDialogCallback(private val activity: HomeActivity,
                                      private val category: SideMenuItem) : ConfirmCallback {
    /**
     * Opens the category that was captured when the callback was built.
     */
    override fun onPositiveButtonClick() {
        activity.clickMenuItem(category)
    }

    override fun onNegativeButtonClick() {
        activity.showManageCookieFragment()
    }
}

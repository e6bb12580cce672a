/*
 * Passes Play Core update info on to the home activity only when an update is available and the
 * flexible type is allowed. It also passes whether the build is old enough for a dialog.
 */
package com.lorlevex.news.features.home

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.lorlevex.BuildConfig

import java.util.concurrent.TimeUnit

internal class AppUpdateInfoHandler(private val currentTimeInMillis: Long, private val activity: HomeActivity) : (AppUpdateInfo) -> Unit {
    override fun invoke(appUpdateInfo: AppUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                // builds at least a year old are flagged to the update flow
                val isShowDialog = TimeUnit.DAYS.convert(currentTimeInMillis - BuildConfig.BUILD_TIME.time,
                        TimeUnit.MILLISECONDS) >= 365
                // The age is whole days since BuildConfig.BUILD_TIME, and TimeUnit.convert
                // truncates it. For example, 364.9 days becomes 364, which gives false.
                activity.startUpdate(appUpdateInfo, isShowDialog)
            }
        }
    }
}

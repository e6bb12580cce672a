/*
 * Supplies the Cast framework's options: the custom receiver application id plus media options
 * that send notification taps and the expanded controller to ExpandedControlsActivity. No extra
 * session providers are added.
 */
package com.alsavio.custom.cast

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions

class CastOptionsProvider : OptionsProvider {

  override fun getCastOptions(context: Context): CastOptions {
    val notificationOptions = NotificationOptions.Builder()
      .setTargetActivityClassName(ExpandedControlsActivity::class.java.name).build()
    val mediaOptions =
      CastMediaOptions.Builder().setNotificationOptions(notificationOptions)
        .setExpandedControllerActivityClassName(ExpandedControlsActivity::class.java.name).build()

    // The receiver id chosen here is the custom one; the DRM receiver id in the companion plays no
    // part in this method.
    return CastOptions.Builder().setReceiverApplicationId(APP_ID_DJY_RECEIVER)
      .setCastMediaOptions(mediaOptions).build()
  }

  override fun getAdditionalSessionProviders(context: Context): MutableList<SessionProvider> {
    // An empty list means only the default Cast session is offered.
    return mutableListOf()
  }

  companion object {
    //custom receiver app id
    const val APP_ID_DJY_RECEIVER = "CUSTOM_RECEIVER_APP_ID"

    //receiver app id with DRM support
    const val APP_ID_DEFAULT_RECEIVER_WITH_DRM = "DRM_RECEIVER_APP_ID"
  }
}

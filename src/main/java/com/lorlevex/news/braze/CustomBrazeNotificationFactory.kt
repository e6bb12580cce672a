/*
 * Builds each Braze push notification with the stock BrazeNotificationFactory, then replaces its
 * tap action with a PendingIntent that opens HomeActivity. The newsid extra picks the target: the
 * live-stream id opens the live view, any other positive id opens that article, and anything else
 * falls back to the payload deep link. The intent is added with its parent stack, so back
 * navigation follows HomeActivity's declared parents.
 */
package com.lorlevex.news.braze

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.core.app.TaskStackBuilder

import com.braze.IBrazeNotificationFactory
import com.braze.models.push.BrazeNotificationPayload
import com.braze.push.BrazeNotificationFactory
import com.lorlevex.R
import com.lorlevex.news.common.PostModel
import com.lorlevex.news.features.home.HomeActivity
import com.lorlevex.news.filelogger.FL

class CustomBrazeNotificationFactory(val context: Context) : IBrazeNotificationFactory {
    override fun createNotification(payload: BrazeNotificationPayload): Notification? {
        // A missing newsid gives null and then 0, and a non-numeric one such as "abc" throws and
        // also becomes 0, so both reach the deep-link branch.
        val id = try {
            (payload.brazeExtras.getString("newsid"))?.toLong() ?: 0L
        } catch (e: Exception) {
            0L
        }

        FL.d("BrazeNotification", "createNotification() with id:$id, payload: $$payload")

        // This is checked before the positive-id branch, so the live-stream id wins even if it is
        // positive.
        val intent: Intent = if (id == PostModel.LIVE_STREAM_ID.toLong()) {
            Intent(context, HomeActivity::class.java).apply {
                putExtra("extra_toolbar_title", context.getString(R.string.live))
                putExtra("IS_LIVE_STREAM", true)
                putExtra("extra_from_notification", true)
            }
        } else if (id > 0) {
            Intent(context, HomeActivity::class.java).apply {
                putExtra("extra_article_id", id)
                putExtra("extra_post_type", -1)
                putExtra("extra_clear_notif", true)
                putExtra("extra_no_softwall", false)
                putExtra("extra_from_notification", true)
                putExtra("referrer", "notification")
            }
        } else {
            Intent(context, HomeActivity::class.java).apply {
                // A null or empty deep link leaves data unset, so the tap only opens HomeActivity.
                payload.deeplink?.takeIf { it.isNotEmpty() }
                    ?.let { data = Uri.parse(it) }
            }
        }

        val pendingIntent: PendingIntent? = TaskStackBuilder.create(context).run {

            addNextIntentWithParentStack(intent)
            // The request code comes from the current time, so notifications built at different
            // moments get distinct PendingIntents, and FLAG_UPDATE_CURRENT does not overwrite an
            // earlier notification's extras.
            getPendingIntent(
                System.currentTimeMillis().toInt(),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                })
        }
        // If the stock factory returns null, null is returned and the PendingIntent built above
        // goes unused.
        return BrazeNotificationFactory.instance.createNotification(payload)?.apply {
            contentIntent = pendingIntent
        }
    }
}

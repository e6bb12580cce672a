/*
 * Notification-option state: a display flag, a selected term and a Long-to-Boolean map, defaulting
 * to false or null.
 */
package com.lorlevex.news.features.articledetails

import com.lorlevex.news.db.entities.NotificationTermEntity

data class NotificationOptionInfo(
    @JvmField val shouldDisplay: Boolean = false,
    @JvmField val selectedNotificationTerm: NotificationTermEntity? = null,
    val notificationTermEntities: Map<Long, Boolean>? = null
)

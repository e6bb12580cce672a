/*
 * Row model for one playback speed choice, holding its float rate.
 */
package com.alsavio.custom.settings

data class PlaybackSpeedSettingItem(
    val label: String,
    val value: Float,
    val isSelected: Boolean
) : SettingItem(TYPE_PLAYBACK_SPEED_SETTING)

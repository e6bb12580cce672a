/*
 * Row model for one caption choice, with a label, a value and a checked state.
 */
package com.alsavio.custom.settings

data class CaptionSettingItem(
    val label: String?,
    val value: String?,
    val isSelected: Boolean
) : SettingItem(TYPE_CAPTION_SETTING)

/*
 * Row model for one video quality choice, holding its width, height and a mutable selection flag.
 */
package com.alsavio.custom.settings

data class QualitySettingItem(
    val label: String,
    val width: Int,
    val height: Int,
    var isSelected: Boolean
) : SettingItem(TYPE_QUALITY_SETTING)

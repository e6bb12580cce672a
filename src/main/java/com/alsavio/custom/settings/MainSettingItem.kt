/*
 * Row model for a top-level settings entry: an icon, a label and an optional current value.
 */
package com.alsavio.custom.settings

import androidx.annotation.DrawableRes

data class MainSettingItem(
    @DrawableRes val iconResId: Int,
    val label: String,
    val selectedValue: String?
) : SettingItem(TYPE_MAIN_SETTING)

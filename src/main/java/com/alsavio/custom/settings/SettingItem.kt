package com.alsavio.custom.settings

/**
 * A row of the settings sheet; type is one of the TYPE_* tags in Settings.kt.
 */
abstract class SettingItem(val type: Int)

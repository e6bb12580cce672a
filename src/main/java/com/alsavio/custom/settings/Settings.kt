/*
 * View-type codes passed to the SettingItem constructor to tell row kinds apart.
 */
package com.alsavio.custom.settings

const val TYPE_MAIN_SETTING = 1
const val TYPE_CAPTION_SETTING = 2
const val TYPE_QUALITY_SETTING = 3
const val TYPE_PLAYBACK_SPEED_SETTING = 4

/*
 * Declares a request key string, private, so it is visible only within this file.
 */
package com.lorlevex.news.features.setting

private const val REQUEST_KEY_DELETE_CACHE = "HomeSettingsFragment_REQUEST_KEY_DELETE_CACHE"

package com.lorlevex.news.utils

/**
 * Privacy notice path, with a leading slash and no trailing slash.
 */
private const val privacyNoticePath = "/privacy-notice"

package com.lorlevex.news.common

/**
 * The "view all" row under an external-code block: its label, the code shown full page, and
 * whether it is the CCP virus tab (opened in WebViewActivity rather than handed to the listener).
 */
data class ExternalCodeMoreLink(
    val title: String,
    val externalCode: String,
    val isCCPVirusTab: Boolean,
)

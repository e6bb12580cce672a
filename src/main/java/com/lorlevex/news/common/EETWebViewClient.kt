/*
 * Routes each link a WebView is about to load through UrlFilter, building fresh
 * EETUrlFilterActions for that request's uri. Returning true stops the WebView from loading the
 * link itself.
 */
package com.lorlevex.news.common

import android.app.Activity
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lorlevex.news.utils.UrlFilter

open class EETWebViewClient(
    val activity: Activity,
    val referrer: String,
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        return UrlFilter.handleUrl(url, EETUrlFilterActions(activity, referrer, request.url))
    }
}

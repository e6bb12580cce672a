/*
 * Web view client that, once a page finishes loading, makes the web view's background transparent
 * and tells the adapter's listener, then runs the base client's own finish handling.
 */
package com.lorlevex.news.features.home

import android.graphics.Color
import android.webkit.WebView

import androidx.fragment.app.FragmentActivity

import com.lorlevex.news.common.EETWebViewClient

class EmbeddedWebViewClient(private val webView: WebView,
                            private val listener: NewsTopAdapter.WebViewListener,
                            activity: FragmentActivity): EETWebViewClient(activity, "") {
    /**
     * The background change targets the web view given to the constructor, not the view passed to
     * this callback, though both are normally the same object.
     */
    override fun onPageFinished(view: WebView, url: String) {
        // Remove the background when document has finished loading
        webView.setBackgroundColor(Color.TRANSPARENT)
        listener.onPageFinished()
        super.onPageFinished(view, url)
    }
}

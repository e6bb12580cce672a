/*
 * Passes click events from a comment web page's JavaScript into the app's tracking. The page calls
 * logElementClickedEvent, which @JavascriptInterface exposes. The call goes to the tracking
 * repository together with the container page's attributes, tagged with this post's id.
 */
package com.lorlevex.news.features.articledetails

import android.content.Context
import android.webkit.JavascriptInterface
import com.lorlevex.news.di.ServiceLocator
import com.lorlevex.news.tracking.PageTracker

class CommentWebpageInterface constructor(context: Context, val postId: Long, private val containerPageTracker: PageTracker) {

    val trackingRepository = ServiceLocator.getInstance(context).trackingRepository

    @Suppress("unused")
    @JavascriptInterface
    fun logElementClickedEvent(
        elements: String? = null,
        elementsCategory: String? = null,
        elementsType: String? = null
    ) {
        trackingRepository.logElementClickedEvent(
            elements,
            elementsCategory,
            elementsType,
            currentPageAttributes = containerPageTracker.currentPageAttributes.apply {
                post_id = postId
            }
        )
    }

    companion object {
        const val INTERFACE_NAME = "Android"
    }
}

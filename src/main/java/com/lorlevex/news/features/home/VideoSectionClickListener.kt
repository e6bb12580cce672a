/*
 * Single-click listener for the video section that sends the first post's id and link, plus the
 * section's type, to the adapter's home post click handler, the same call the tablet variant
 * makes.
 */
package com.lorlevex.news.features.home

import android.view.View

import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.server.json.top.GetTopPostsListResponse
import com.lorlevex.news.server.json.top.HomeNewsSection

class VideoSectionClickListener(private val adapter: NewsTopAdapter,
                                private val firstPost: GetTopPostsListResponse.RawPost,
                                private val section: HomeNewsSection
) : OnSingleClickListener() {
    override fun onSingleClick(view: View) {
        adapter.actionClickListener.onHomePostClick(firstPost.id, firstPost.link, section.type)
    }
}

/*
 * Single-click listener for an opinion post that passes the post's id and link, with the section
 * type it was built with, to the adapter's home post click handler.
 */
package com.lorlevex.news.features.home

import android.view.View

import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.server.json.top.GetTopPostsListResponse

class OpinionItemClickListener(private val adapter: NewsTopAdapter,
                               private val post: GetTopPostsListResponse.RawPost,
                               private val sectionType: String
) : OnSingleClickListener() {
    override fun onSingleClick(view: View) {
        adapter.actionClickListener.onHomePostClick(post.id, post.link, sectionType)
    }
}

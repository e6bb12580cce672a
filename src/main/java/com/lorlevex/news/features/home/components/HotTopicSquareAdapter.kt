/*
 * Shows the same posts with the same diffing, thumbnail binding and click routing as
 * HotTopicAdapter, changing only the row layout to the square one, which is inflated from the
 * context given at construction rather than the parent's.
 */
package com.lorlevex.news.features.home.components

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.RequestManager
import com.lorlevex.R
import com.lorlevex.news.features.home.NewsTopAdapter

class HotTopicSquareAdapter(
    private val context: Context,
    clickListener: NewsTopAdapter.ActionClickListener?,
    glide: RequestManager
) :
    HotTopicAdapter(clickListener, glide) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_hot_topic_square, parent, false)
        return ItemViewHolder(view)
    }
}

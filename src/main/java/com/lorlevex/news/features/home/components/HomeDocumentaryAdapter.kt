/*
 * Documentary carousel adapter built on HotTopicAdapter that sizes every thumbnail from the width
 * it is given. The constructor computes one item width and height up front; each bind applies them
 * to the image's layout params, sets the edge margins by position, and then lets the base class
 * fill in the row. Taps go to the optional action listener together with this adapter's section
 * type.
 */
package com.lorlevex.news.features.home.components

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.RequestManager
import com.lorlevex.R
import com.lorlevex.news.features.home.NewsTopAdapter
import com.lorlevex.news.server.json.top.PostItem
import com.lorlevex.news.utils.DisplayUtil

import kotlin.math.ceil

class HomeDocumentaryAdapter(val context: Context,
                             val sectionType: String,
                             displayAreaWidth: Int,
                             thumbnailItemNumber: Float,
                             thumbnailRatio: Float,
                             val isTablet: Boolean,
                             private val clickListener: NewsTopAdapter.ActionClickListener?,
                             glide: RequestManager
): HotTopicAdapter(clickListener, glide) {
    private val itemWidth: Int
    private var itemHeight: Int
    private val firstPadding: Int = DisplayUtil.convertDpToPixel(4f)
    private val imageMarginEnd: Int = DisplayUtil.convertDpToPixel(if (isTablet) 12f else 8f)
    private val newThumbnailItemNumber: Float
    init {
        val additionalImageCount =
            ResourcesCompat.getFloat(context.resources, R.dimen.home_top_additional_image_count)
        // The caller's item count is raised by a resource value, so the width computed below
        // depends on both.
        newThumbnailItemNumber = thumbnailItemNumber + additionalImageCount
        // Share the display width among the visible items, leaving a margin between each of them
        itemWidth = ((displayAreaWidth - imageMarginEnd * (ceil(newThumbnailItemNumber) - 1))
                / (if (newThumbnailItemNumber == 0f) 1f else newThumbnailItemNumber)).toInt()
        // Height follows the ratio, e.g. 387 × 0.5625 = 217.69, truncated to 217.
        itemHeight = (itemWidth * thumbnailRatio).toInt()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_epoch_documentaries, parent, false)
        )
    }

    override fun onClickListener(item: PostItem) {
        // With no listener, a tap does nothing.
        clickListener?.onHomePostClick(item.post.id, item.post.link, sectionType)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val chapterImageView = holder.image
        val layoutParams = holder.image.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = itemWidth
        layoutParams.height = itemHeight
        // The first item gets a 4dp start margin and the last gets 4dp at its end instead of the
        // spacing; a single item gets both.
        layoutParams.marginStart = if (position == 0) firstPadding else 0
        layoutParams.marginEnd = if (position == itemCount - 1) firstPadding else imageMarginEnd
        chapterImageView.layoutParams = layoutParams
        // The size is set before the base class binds the content.
        super.onBindViewHolder(holder, position)
    }
}

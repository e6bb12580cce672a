/*
 * Lays out a horizontal strip of post thumbnails sized so that a set number of items, plus a
 * fraction of the next, fit across the screen. Thumbnail width and height are worked out once when
 * the adapter is built, from the screen width, the margin and thumbnailRatio. Every holder then
 * forces its image to that size on bind. Each bind also fills the title, tag label, video icon and
 * an optional post-count bar, and sends row taps to actionClickListener with sectionType.
 */
package com.lorlevex.news.features.home.components

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.lorlevex.R
import com.lorlevex.news.common.PostClickListener
import com.lorlevex.news.common.viewHolder.BasePostCountContainer
import com.lorlevex.news.depreciation.HtmlUtil
import com.lorlevex.news.features.home.NewsTopAdapter
import com.lorlevex.news.server.json.top.PostItem
import com.lorlevex.news.utils.DeviceUtils
import com.lorlevex.news.utils.DisplayUtil
import com.lorlevex.news.utils.Utils

class HorizontalPostAdapter(
    private val sectionType: String,
    private val postClickListener: PostClickListener,
    private val actionClickListener: NewsTopAdapter.ActionClickListener,
    private val glide: RequestManager,
    val context: Context,
    val isTablet: Boolean,
    thumbnailItemNumber: Float,
    val thumbnailRatio: Float,
    val showPostCount: Boolean
) : ListAdapter<PostItem, HorizontalPostAdapter.ItemViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Rows match when their post ids match; contents are compared with ==, so any difference
         * that equality detects rebinds the row.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PostItem>() {
            override fun areItemsTheSame(oldItem: PostItem, newItem: PostItem): Boolean {
                return oldItem.post.id == newItem.post.id
            }

            override fun areContentsTheSame(oldItem: PostItem, newItem: PostItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Usable width is the screen width less 30dp, converted to pixels.
     */
    private val displayAreaWidth: Int = DeviceUtils.getScreenWidth(context) -
            DisplayUtil.convertDpToPixel(30F)

    /**
     * Gap between items in pixels: 12dp on tablets and 8dp otherwise.
     */
    private val imageMarginEnd: Int = DisplayUtil.convertDpToPixel(if (isTablet)12F else 8F)

    // Extra fraction of an item so the next thumbnail peeks in at the edge
    private val newThumbnailItemNumber: Float = thumbnailItemNumber +
            ResourcesCompat.getFloat(
                context.resources,
                if (thumbnailRatio == 1F) R.dimen.home_top_additional_image_count
                else R.dimen.home_top_horizontal_additional_image_count
            )

    /**
     * Divides the width left after the gaps by the item count, counting gaps for the rounded-up
     * count minus one. For example, a 1000px area, a 20px margin and 2.3 items give a ceiling of
     * 3, so 2 gaps of 20 leave 960, and 960 / 2.3 gives 417px. A zero count divides by 1 instead.
     * This field must stay below displayAreaWidth, imageMarginEnd and newThumbnailItemNumber,
     * because Kotlin initializes properties in declaration order.
     */
    private val itemWidth: Int = (
            (displayAreaWidth - imageMarginEnd * (
                    Math.ceil(newThumbnailItemNumber.toDouble()).toFloat() - 1
            )) / (if (newThumbnailItemNumber != 0F) newThumbnailItemNumber else 1F)
            ).toInt()

    /**
     * Height follows width by thumbnailRatio, so a ratio of 1 gives square thumbnails.
     */
    private var itemHeight: Int = (thumbnailRatio * itemWidth).toInt()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_top_news_horizontal, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.onBind(item)
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.image)
        private val newsTitle: TextView = itemView.findViewById(R.id.title)
        private val tagLabel: TextView = itemView.findViewById(R.id.tag_label)
        private val iconPlay: ImageView = itemView.findViewById(R.id.icon_play)
        private val postCountView: View = itemView.findViewById(R.id.post_count_base)
        private val postCountContainer: BasePostCountContainer =
            BasePostCountContainer(itemView)

        fun onBind(item: PostItem) {

            // Applies the precomputed size; every row in this adapter gets the same width and
            // height.
            val imageLayoutParams = image.layoutParams as ConstraintLayout.LayoutParams
            imageLayoutParams.width = itemWidth
            imageLayoutParams.height = itemHeight
            image.layoutParams = imageLayoutParams

            val post = item.post
            // The launch screen drawable shows until the thumbnail loads.
            glide.load(post.thumbnail)
                .placeholder(R.drawable.launch_screen)
                .into(image)

            val formatPostTitle = HtmlUtil.fromHtml(post.title)

            newsTitle.text = formatPostTitle

            //set color of title if post was read
            Utils.setTitleColor(item.postCount.myRead, newsTitle)


            // Only these two category ids show the tag label; every other post hides it, so a
            // recycled row does not keep it.
            val isTagLabel =
                post.topCatId == 202474 || post.topCatId == 125783

            if (isTagLabel)
                tagLabel.visibility = View.VISIBLE
            else
                tagLabel.visibility = View.GONE

            // TextUtils.isEmpty treats both null and an empty string as no video.
            val isHasVideo =
                !TextUtils.isEmpty(post.featuredVideoUrl)

            iconPlay.visibility = if (isHasVideo) View.VISIBLE else View.GONE

            if (showPostCount) {
                postCountView.visibility = View.VISIBLE
                val postCountViewParams = postCountView.layoutParams as ConstraintLayout.LayoutParams
                // Square thumbnails let the count bar span the full width, while other ratios
                // limit it to 60 percent. requestLayout is needed because the params object is
                // changed in place and never reassigned.
                postCountViewParams.matchConstraintPercentWidth =
                    if (thumbnailRatio == 1F) 1F else 0.6F
                postCountView.requestLayout()
                // Fills the counts and hands postClickListener to the container, which handles its
                // own taps.
                postCountContainer.setRawPostCount(
                    post.convertToSimplePost(), item.postCount, postClickListener
                )
            } else
                postCountView.visibility = View.GONE

            // Reassigned on each bind, so a recycled row reports the post it now shows.
            itemView.setOnClickListener {
                actionClickListener.onHomePostClick(post.id, post.link, sectionType)
            }
        }

    }
}

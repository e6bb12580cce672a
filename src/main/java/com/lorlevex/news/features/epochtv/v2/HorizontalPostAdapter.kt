/*
 * Lays out Post items as fixed-size cards in a horizontal list, sized so a given count of
 * thumbnails plus a fractional extra from a dimen resource fills the screen width minus 30dp. Card
 * width and height are computed once when the adapter is built and applied to each bound image.
 * DiffUtil matches posts by raw id and rebinds them when their contents differ. Each holder loads
 * the thumbnail and avatar through the shared Glide manager, shows or hides the info group
 * according to showTitle, and sends taps to the action listener along with the section type.
 */
package com.lorlevex.news.features.epochtv.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.lorlevex.R
import com.lorlevex.news.common.PostClickListener
import com.lorlevex.news.common.viewHolder.HomePageBasePostCountContainer
import com.lorlevex.news.depreciation.HtmlUtil
import com.lorlevex.news.utils.DeviceUtils
import com.lorlevex.news.utils.DisplayUtil
import com.lorlevex.news.utils.Utils
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.math.ceil

class HorizontalPostAdapter(
    private val sectionType: String,
    private val postClickListener: PostClickListener,
    private val actionClickListener: EpochTVAdapter.ActionClickListener,
    private val glide: RequestManager,
    val context: Context,
    val isTablet: Boolean,
    thumbnailItemNumber: Float,
    private val thumbnailRatio: Float,
    val showTitle: Boolean,
    @LayoutRes
    private val layoutId: Int = R.layout.item_epoch_tv_horizontal_post
) : ListAdapter<Post, HorizontalPostAdapter.ItemViewHolder>(DIFF_CALLBACK) {

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Post>() {
            override fun areItemsTheSame(oldItem: Post, newItem: Post): Boolean {
                // Identity is the raw post id, so a post whose other fields change is updated in
                // place instead of being removed and reinserted.
                return oldItem.rawPost.id == newItem.rawPost.id
            }

            override fun areContentsTheSame(oldItem: Post, newItem: Post): Boolean {
                return oldItem == newItem
            }
        }
    }

    private val displayAreaWidth =
        DeviceUtils.getScreenWidth(context) - DisplayUtil.convertDpToPixel(30f)
    private val imageMarginEnd =
        DisplayUtil.convertDpToPixel(if (isTablet) 12f else 8f)

    // visible items plus the partially shown extra item at the edge
    private val newThumbnailItemNumber = thumbnailItemNumber + ResourcesCompat.getFloat(
        context.resources, if (thumbnailRatio == 1.0f) {
            // Only a ratio of exactly 1.0 picks this extra-count dimen; every other ratio uses the
            // horizontal one.
            R.dimen.home_top_additional_image_count
        } else R.dimen.home_top_horizontal_additional_image_count
    )

    /**
     * Gaps are counted from the rounded-up item count. For example, a 1050 px area, a count of 2.5
     * and a 24 px margin give ceil 3, so 2 gaps: (1050 - 48) / 2.5 = 400 px. A count of zero
     * divides by 1 instead.
     */
    private val itemWidth = ((displayAreaWidth - imageMarginEnd * (ceil(newThumbnailItemNumber) - 1)) / if (newThumbnailItemNumber == 0f) {
        1f
    } else newThumbnailItemNumber).toInt()

    /**
     * Height follows the thumbnail ratio, so a 400 px width with a 0.5625 ratio gives 225 px.
     */
    private var itemHeight = (itemWidth * thumbnailRatio).toInt()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)

        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.onBind(item)
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.image)
        private val authorAvatar: CircleImageView = view.findViewById(R.id.author_avatar)
        private val newsTitle: TextView = view.findViewById(R.id.title)

        private val tagLabel: TextView = view.findViewById(R.id.tag_label)

        private val postCountView: View = view.findViewById(R.id.post_count_base)
        private val postCountContainer: HomePageBasePostCountContainer =
            HomePageBasePostCountContainer(view)

        private val infoGroup: Group = view.findViewById(R.id.info_group)

        fun onBind(post: Post) {
            // Size is set on every bind because a recycled view keeps the params it had before.
            // The cast assumes the image sits directly in a ConstraintLayout.
            image.updateLayoutParams {
                this as ConstraintLayout.LayoutParams
                width = itemWidth
                height = itemHeight
            }

            glide
                .load(post.thumbnailImage)
                .placeholder(R.drawable.launch_screen)
                .into(image)

            glide
                .load(post.rawPost.authorAvatar())
                .error(R.drawable.ic_avatar_user_default)
                .into(authorAvatar)

            newsTitle.text = HtmlUtil.fromHtml(post.title)

            // The title colour depends on the myRead flag in the post's counts.
            Utils.setTitleColor(post.postCount_2.myRead, newsTitle)

            if (showTitle) {
                infoGroup.visibility = View.VISIBLE

                postCountView.requestLayout()
                postCountContainer.setRawPostCount(
                    post.rawPost.asSimplePost(),
                    post.postCount_2,
                    postClickListener
                )
            } else {
                infoGroup.visibility = View.GONE
            }

            // The listener is reassigned on each bind so that a recycled view reports the post it
            // currently shows.
            itemView.setOnClickListener {
                actionClickListener.onItemPostClick(post.id, post.rawPost.postLink, sectionType)
            }
        }
    }
}

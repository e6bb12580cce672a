/*
 * Shows video posts as thumbnail cards, with the tablet or phone layout fixed when the adapter is
 * built. ListAdapter diffs lists by post id and full equality. Each bind loads the thumbnail and
 * optional category image through the shared Glide RequestManager. It then sizes the thumbnail
 * from the screen width, shows the duration when there is one, and forwards clicks to
 * ActionClickListener with sectionType.
 */
package com.lorlevex.news.features.home.components

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.lorlevex.R
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.features.home.NewsTopAdapter
import com.lorlevex.news.server.json.top.PostItem
import com.lorlevex.news.utils.DeviceUtils

class VideoNewsAdapter(
    private val isTablet: Boolean,
    private val sectionType: String,
    private val actionClickListener: NewsTopAdapter.ActionClickListener,
    private val glide: RequestManager,
) : ListAdapter<PostItem, VideoNewsAdapter.VideoNewsViewHolder>(DIFF_CALLBACK) {
    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<PostItem> = object : DiffUtil.ItemCallback<PostItem>() {
            override fun areItemsTheSame(oldItem: PostItem, newItem: PostItem): Boolean {
                // Rows are matched by post id, so an edited post is updated in place rather than
                // removed and re-inserted.
                return oldItem.post.id == newItem.post.id
            }

            override fun areContentsTheSame(oldItem: PostItem, newItem: PostItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Chosen once; viewType is ignored, so every row uses this one layout.
     */
    private val layoutId: Int = if (isTablet) R.layout.item_tablet_video_news else R.layout.video_news_item
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoNewsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return VideoNewsViewHolder(view)
    }

    override fun onBindViewHolder(holder: VideoNewsViewHolder, position: Int) {
        holder.onBind(getItem(position))
    }

    inner class VideoNewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnail: ImageView
        val catImage: ImageView
        val duration: TextView

        init {
            thumbnail = itemView.findViewById(R.id.videoThumbnail)
            catImage = itemView.findViewById(R.id.cat_image)
            duration = itemView.findViewById(R.id.duration)
        }

        fun onBind(item: PostItem) {
            val post = item.post
            // Loading into a recycled ImageView through Glide replaces any request still pending
            // for that view.
            glide.load(post.thumbnailSmall).into(thumbnail)
            // TextUtils.isEmpty treats null and "" alike. Both branches set visibility because
            // holders are recycled, and an image shown for an earlier post would otherwise stay
            // visible.
            if (!TextUtils.isEmpty(post.topCatImage)) {
                catImage.visibility = View.VISIBLE
                glide.load(post.topCatImage).into(catImage)
            } else {
                catImage.visibility = View.GONE
            }

            // Thumbnail width is a fraction of the screen width
            val params = thumbnail.layoutParams as ConstraintLayout.LayoutParams
            // The divisor sets the fraction of the screen: a width of 1080 gives 1080 / 2.4 = 450
            // on a phone, and 1600 / 3.5 = 457.14, truncated to 457, on a tablet.
            params.width = (DeviceUtils.getScreenWidth(itemView.context) / if (isTablet) 3.5 else 2.4).toInt()
            // Reassigning layoutParams makes the view request a new layout with the new width.
            thumbnail.layoutParams = params
            // An empty duration hides the label entirely, and the else branch clears it for
            // recycled rows.
            if (post.featuredVideoDuration.isNotEmpty()) {
                duration.visibility = View.VISIBLE
                duration.text = post.featuredVideoDuration
            } else {
                duration.visibility = View.GONE
            }
            // Reset on every bind so the click carries the current post's id and link.
            itemView.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    actionClickListener.onHomePostClick(post.id, post.link, sectionType)
                }
            })
        }
    }
}

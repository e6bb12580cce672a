/*
 * Shows a lifestyle feed in a RecyclerView, where each item's type string ("title", "post",
 * "divider") selects a layout resource id that serves as the view type. getItemViewType produces
 * that id, onCreateViewHolder inflates it directly and picks a holder by it, and onBindViewHolder
 * recomputes it to pick which bind to call. The three methods must stay in step, because the casts
 * in onBindViewHolder depend on the holder choice in onCreateViewHolder. List updates go through
 * DIFF_CALLBACK, and the two position fields are kept to satisfy the VideoAdapter contract.
 */
package com.lorlevex.news.features.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.lorlevex.R
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.common.PostClickListener
import com.lorlevex.news.common.viewHolder.BaseVideoViewHolder
import com.lorlevex.news.common.viewHolder.HomePageBasePostCountContainer
import com.lorlevex.news.depreciation.HtmlUtil
import com.lorlevex.news.features.video.VideoAdapter
import com.lorlevex.news.features.video.VideoListConfig
import com.lorlevex.news.utils.Utils
import com.lorlevex.news.utils.image.Util

import de.hdodenhof.circleimageview.CircleImageView

class LifeStyleAdapter(
    private val activity: FragmentActivity,
    val postClickListener: PostClickListener,
    private val glide: RequestManager,
    private val isTablet: Boolean,
    private val isLightMode: Boolean,
    private val videoContainer: VideoContainer,
    private val videoListConfig: VideoListConfig
) : ListAdapter<LifeStyleViewModel.Item, RecyclerView.ViewHolder>(
    DIFF_CALLBACK
), VideoAdapter {

    companion object {
        /**
         * Item identity is judged by type alone, so any two posts at the same place count as the
         * same item; DiffUtil then calls areContentsTheSame and rebinds that row in place rather
         * than animating a move or insert.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<LifeStyleViewModel.Item>() {
            override fun areItemsTheSame(
                oldItem: LifeStyleViewModel.Item,
                newItem: LifeStyleViewModel.Item
            ) =
                oldItem.type == newItem.type

            // Relies on Item's equals; a changed post count or title makes the contents differ and
            // triggers a rebind.
            override fun areContentsTheSame(
                oldItem: LifeStyleViewModel.Item,
                newItem: LifeStyleViewModel.Item
            ) = oldItem == newItem

        }
    }

    /**
     * Both positions start at 0 and nothing in this adapter updates them.
     */
    override var latestPlayedVideoItemPosition = 0
    override var visibleVideoItemPosition = 0

    /**
     * The viewType is a layout id, so it can be inflated as is. An unknown item type maps to
     * item_loading, falls to the else branch and is held by a DividerViewHolder; for example, type
     * "ad" gets the loading layout with no binding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)

        return when (viewType) {
            R.layout.item_life_style_news -> {
                NewsDefaultViewHolder(view)
            }

            R.layout.item_life_style_block_title -> {
                SectionTitleViewHolder(view)
            }

            R.layout.divider -> {
                DividerViewHolder(view)
            }

            else -> {
                DividerViewHolder(view)
            }
        }
    }

    /**
     * Holds layouts that need no data: dividers and any unrecognised type.
     */
    inner class DividerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBind(item: LifeStyleViewModel.Item) {

        }
    }

    /**
     * Builds on BaseVideoViewHolder with the adapter's shared video container and list config.
     */
    inner class VideoDefaultViewHolder(itemView: View) :
        BaseVideoViewHolder(itemView, videoContainer, videoListConfig) {
        private val categoryIcon: CircleImageView = itemView.findViewById(R.id.news_category_icon)
        private val category: TextView = itemView.findViewById(R.id.news_category)
        private val time: TextView = itemView.findViewById(R.id.news_time)
        private val author: TextView = itemView.findViewById(R.id.news_author)
        private val bookmarkImage: ImageView = itemView.findViewById(R.id.bookmark_icon)
        private val title: TextView = itemView.findViewById(R.id.news_title)
        private val divider: View = itemView.findViewById(R.id.divider)

        private val postCountContainer = HomePageBasePostCountContainer(itemView)

        fun bind(item: LifeStyleViewModel.Item) {
            val post = item.post

        }

    }

    /**
     * Binds a "post" item. Every bind resets the image, texts, listeners and avatar, so a recycled
     * view shows nothing from its previous post.
     */
    inner class NewsDefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val newsImage: ImageView = itemView.findViewById(R.id.image)
        private val categoryIcon: CircleImageView = itemView.findViewById(R.id.category_icon)
        private val title: TextView = itemView.findViewById(R.id.title)
        private val time: TextView = itemView.findViewById(R.id.time)

        private val postCountContainer = HomePageBasePostCountContainer(itemView)

        private val iconPlay :ImageView = itemView.findViewById(R.id.icon_play)
        fun bind(item: LifeStyleViewModel.Item) {
            val post = item.post

            //bind data
            glide.load(post.thumbnail?.medium)
                .placeholder(R.drawable.launch_screen)
                .into(newsImage)

            // The HTML title is converted to a plain string, which drops any styling spans.
            title.text = HtmlUtil.fromHtml(post.title).toString()
            // A missing publish time is passed as 0.
            time.text = Util.getPostTime(activity,post.publishedAt?: 0)
            postCountContainer.setRawPostCount(
                post.convertToSimplePost(),
                item.postCount,
                postClickListener
            )

            // Colours the title according to whether the user has already read the post.
            Utils.setTitleColor(item.postCount.myRead,title)

            // The image and the whole row both open the post. They are reattached on each bind so
            // a recycled holder opens its current post.
            newsImage.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    postClickListener.onPostClick(post.id, post.postLink)
                }
            })

            itemView.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    postClickListener.onPostClick(post.id, post.postLink)
                }
            })

            // display author information
            if (post.authors?.firstOrNull()  != null) {
                // Loads the first author's avatar and falls back to the default user icon if the
                // load fails.
                glide.load(post.authors?.firstOrNull()?.avatar ?: "")
                    .error(R.drawable.ic_avatar_user_default)
                    .into(categoryIcon)
            } else {
                // Clears the image so a recycled row does not keep an earlier avatar.
                glide.clear(categoryIcon)
            }
            // This holder always hides the play icon.
            iconPlay.visibility = View.GONE
        }
    }

    inner class SectionTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val title = itemView.findViewById<TextView>(R.id.title)

        fun bind(item: LifeStyleViewModel.Item) {
            title.text = item.title
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return getViewType(item.type)
    }

    /**
     * "title" maps to the block title layout, "post" to the news row and "divider" to the divider.
     * Any other string gives item_loading.
     */
    fun getViewType(sectionType: String): Int {
        return when (sectionType) {
            "title" -> {
                R.layout.item_life_style_block_title
            }
            "post" -> {
                R.layout.item_life_style_news
            }
            "divider" -> {
                R.layout.divider
            }
            else -> {
                R.layout.item_loading
            }
        }
    }

    /**
     * The casts hold only while onCreateViewHolder maps these same ids to these holders. Dividers
     * and unknown types are not bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (getItemViewType(position)) {
            R.layout.item_life_style_news -> (holder as NewsDefaultViewHolder).bind(item)
            R.layout.item_life_style_block_title -> (holder as SectionTitleViewHolder).bind(item)
            R.layout.divider -> {
            }
        }
    }

}

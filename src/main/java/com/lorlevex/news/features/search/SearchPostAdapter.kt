/*
 * Turns a list of SearchedItem search results into RecyclerView rows, each shown as a tablet news
 * row, a phone news row or a loading row. getItemViewType picks the type from the post id and the
 * isTablet flag. onCreateViewHolder builds the matching holder, and onBindViewHolder casts it back
 * and fills it. Both news holders read the shared postClickListener only when a click happens, so
 * a listener set later through setOnItemClickListener reaches rows that are already bound.
 * DIFF_CALLBACK lets ListAdapter match submitted lists by post id and then compare whole items.
 */
package com.lorlevex.news.features.search

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.lorlevex.R
import com.lorlevex.databinding.ItemLoadingBinding
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.common.PostClickListener
import com.lorlevex.news.common.PostModel
import com.lorlevex.news.common.viewHolder.HomePageBasePostCountContainer
import com.lorlevex.news.common.viewHolder.ItemLoadingViewHolder
import com.lorlevex.news.common.viewHolder.TabletBasePostCountContainer
import com.lorlevex.news.server.json.search.convertToSimplePost
import com.lorlevex.news.utils.Utils
import com.lorlevex.news.utils.image.Util

class SearchPostAdapter(
    private val context: Context,
    private var postClickListener: PostClickListener?,
    private val glide: RequestManager
) : ListAdapter<SearchedItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Read once when the adapter is built, so every news row made by this adapter uses the same
     * layout family.
     */
    private val isTablet: Boolean = context.resources.getBoolean(R.bool.isTablet)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        // Any view type other than the two news types gets the loading holder, which
        // onBindViewHolder then leaves untouched.
        return when (viewType) {
            PostModel.TYPE_TABLET_ITEM_NEWS_DEFAULT -> {
                val view = inflater.inflate(R.layout.item_tablet_news, parent, false)
                NewsViewHolder(view)
            }
            PostModel.TYPE_ITEM_NEWS_DEFAULT -> {
                val view = inflater.inflate(R.layout.item_news_default, parent, false)
                NewsDefaultViewHolder(view)
            }
            else -> {
                ItemLoadingViewHolder(
                    ItemLoadingBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The type is recomputed from the position, so each cast below matches the holder that
        // onCreateViewHolder made for that same type.
        when (getItemViewType(position)) {
            PostModel.TYPE_TABLET_ITEM_NEWS_DEFAULT -> {
                val newsViewHolder = viewHolder as NewsViewHolder
                newsViewHolder.bind(item)
            }
            PostModel.TYPE_ITEM_NEWS_DEFAULT -> {
                val newsDefaultViewHolder = viewHolder as NewsDefaultViewHolder
                newsDefaultViewHolder.onBind(item)
            }
            else -> {
            }
        }
    }

    // 95: loading placeholder (post id 0), 89: tablet layout, 65: default layout
    override fun getItemViewType(position: Int): Int {
        // A post id of 0 marks the loading placeholder and is checked before isTablet, so an id-0
        // item gets the placeholder type on both tablets and phones.
        return when (getItem(position).post.id) {
            0L -> PostModel.TYPE_LOADING_MORE_PLACE_HOLDER
            else -> {
                if (isTablet) PostModel.TYPE_TABLET_ITEM_NEWS_DEFAULT
                else PostModel.TYPE_ITEM_NEWS_DEFAULT
            }
        }
    }

    /**
     * The click lambdas read postClickListener when clicked, so replacing it here needs no rebind,
     * and passing null makes the clicks do nothing.
     */
    fun setOnItemClickListener(listener: PostClickListener?) {
        postClickListener = listener
    }

    /**
     * Recolors only on API 23 and above, where getColor takes a theme argument; myRead 1 gives
     * title_after_click_color and myRead 0 gives normal_text.
     */
    private fun titleSetFont(postCount: PostCountBookmarks, textView: TextView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextColor(
                textView.context.resources.getColor(
                    if (postCount.myRead > 0) R.color.title_after_click_color else R.color.normal_text,
                    null
                )
            )
        }
    }

    /**
     * Row for tablets, chosen when isTablet is true and the post id is not 0.
     */
    inner class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconPlay: ImageView = itemView.findViewById(
            R.id.small_icon_play
        )
        private val postCountContainer: TabletBasePostCountContainer
        private val newsImage: ImageView = itemView.findViewById(R.id.news_image)
        private val newsTitle: TextView = itemView.findViewById(R.id.news_title)
        private val newsTime: TextView = itemView.findViewById(R.id.news_time)

        init {
            postCountContainer = TabletBasePostCountContainer(itemView)
        }

        fun bind(item: SearchedItem) {
            val post = item.post
            glide.load(post.thumbnail).into(newsImage)
            // The title is set as plain text here, while NewsDefaultViewHolder parses it as HTML.
            newsTitle.text = post.title
            newsTime.text = Util.getPostTime(itemView.context, post.publishDate)
            postCountContainer.setRawPostCount(
                post.convertToSimplePost(),
                item.postCount,
                postClickListener
            )
            // The title color comes from the read count through Utils instead of titleSetFont, so
            // it does not depend on the API level check.
            Utils.setTitleColor(item.postCount.myRead, newsTitle)
            itemView.setOnClickListener {
                // A null link is sent as an empty string, so the listener always gets a non-null
                // link.
                postClickListener?.onPostClick(post.id, post.link ?: "")
            }
            // Both branches set the visibility, so a recycled row never keeps the play icon from
            // an earlier post.
            if (TextUtils.isEmpty(post.featuredVideoUrl)) {
                iconPlay.visibility = View.GONE
            } else {
                iconPlay.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Phone row, chosen when isTablet is false and the post id is not 0.
     */
    inner class NewsDefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconPlay: ImageView
        private val newsImage: ImageView
        private val categoryIcon: ImageView
        private val bookmarkImage: ImageView
        private val category: TextView
        private val title: TextView
        private val desc: TextView
        private val time: TextView
        private val author: TextView
        private val tagLabel: TextView
        private val postCountContainer: HomePageBasePostCountContainer

        init {
            iconPlay = itemView.findViewById(R.id.small_icon_play)
            newsImage = itemView.findViewById(R.id.news_image)
            categoryIcon = itemView.findViewById(R.id.news_category_icon)
            bookmarkImage = itemView.findViewById(R.id.bookmark_icon)
            category = itemView.findViewById(R.id.news_category)
            title = itemView.findViewById(R.id.news_title)
            desc = itemView.findViewById(R.id.news_desc)
            time = itemView.findViewById(R.id.news_time)
            author = itemView.findViewById(R.id.news_author)
            tagLabel = itemView.findViewById(R.id.tag_label)
            postCountContainer = HomePageBasePostCountContainer(itemView)
        }

        fun onBind(item: SearchedItem) {
            val post = item.post
            itemView.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                    postClickListener?.onPostClick(post.id, post.link ?: "")
                }
            })
            // A null or empty topCatName falls back to a string resource; otherwise the name is
            // parsed as HTML so entities display as characters.
            category.text = if (post.topCatName.isNullOrEmpty()) {
                itemView.resources.getText(R.string.epoch_times)
            } else {
                HtmlCompat.fromHtml(post.topCatName, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
            title.text = HtmlCompat.fromHtml(
                post.title ?: "",
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            // The description and the tag label are always hidden in search results, whatever the
            // post holds.
            desc.visibility = View.GONE
            titleSetFont(item.postCount, title)
            glide.load(post.thumbnail).into(newsImage)
            // With no category image, the Glide request on the icon is cleared, so a recycled row
            // does not keep the previous post's icon.
            if ((post.topCatImage?.length ?: 0) > 0) {
                glide.load(post.topCatImage)
                    .into(categoryIcon)
            } else {
                glide.clear(categoryIcon)
            }
            // Shows only the first author's name; a null or empty list gives an empty string.
            if (post.authorList?.isEmpty() == false) {
                author.text = post.authorList?.get(0)?.name
            } else {
                author.text = ""
            }
            // Uses the adapter's context, while the tablet holder uses itemView.context.
            time.text = Util.getPostTime(context, post.publishDate)
            if (TextUtils.isEmpty(post.featuredVideoUrl)) {
                iconPlay.visibility = View.GONE
            } else {
                iconPlay.visibility = View.VISIBLE
            }
            tagLabel.visibility = View.GONE
            postCountContainer.setRawPostCount(
                post.convertToSimplePost(),
                item.postCount,
                postClickListener
            )
            // The icon shows the bookmark state as it was when the row was bound.
            bookmarkImage.setImageResource(
                if (item.postCount.isBookmarked) R.drawable.ic_home_page_bookmarked
                else R.drawable.ic_home_page_bookmark
            )
            // Whether the bookmark icon appears depends on enableComment, not on the bookmark
            // state.
            if (post.enableComment) {
                bookmarkImage.visibility = View.VISIBLE
                bookmarkImage.setOnClickListener {
                    // The item captured at bind time supplies isBookmarked, so the listener gets
                    // the state the icon showed when it was tapped.
                    postClickListener?.onBookmarkClick(
                        post.convertToSimplePost(),
                        item.postCount.isBookmarked
                    )
                }
            } else {
                bookmarkImage.visibility = View.GONE
            }
        }

    }

    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<SearchedItem> =
            object : DiffUtil.ItemCallback<SearchedItem>() {
                override fun areItemsTheSame(
                    oldItem: SearchedItem,
                    newItem: SearchedItem
                ): Boolean {
                    // Rows match by post id, so two placeholder items with id 0 count as the same
                    // row.
                    return oldItem.post.id == newItem.post.id
                }

                override fun areContentsTheSame(
                    oldItem: SearchedItem,
                    newItem: SearchedItem
                ): Boolean {
                    // Uses SearchedItem's equals; a row is rebound only when that comparison says
                    // the old and new items differ.
                    return oldItem == newItem
                }
            }
    }
}

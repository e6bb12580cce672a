/*
 * Shows a list of PostItem entries as news cards in a RecyclerView, each inflated from one layout
 * and filled by an inner view holder. ListAdapter diffs each submitted list through DIFF_CALLBACK,
 * matching rows by post id. On each bind the holder loads the thumbnail through the shared Glide
 * RequestManager, fills the title, time and counts, and attaches every click listener again. Card
 * taps go to the ActionClickListener together with the section type, while like, comment and
 * bookmark taps go to the PostClickListener. The card's footer changes depending on whether the
 * post allows comments.
 */
package com.lorlevex.news.features.home.components

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.lorlevex.R
import com.lorlevex.news.common.OnSingleClickListener
import com.lorlevex.news.common.PostClickListener
import com.lorlevex.news.depreciation.HtmlUtil
import com.lorlevex.news.features.home.NewsTopAdapter
import com.lorlevex.news.features.video.VideoAdapter
import com.lorlevex.news.server.json.top.PostItem
import com.lorlevex.news.utils.Utils
import com.lorlevex.news.utils.image.Util

class HomeInspiredAdapter(private val sectionType: String, private val actionClickListener: NewsTopAdapter.ActionClickListener, internal val postClickListener: PostClickListener, private val glide: RequestManager) : ListAdapter<PostItem, RecyclerView.ViewHolder>(DIFF_CALLBACK), VideoAdapter {
    /**
     * Both positions are required by VideoAdapter and start at 0.
     */
    override var visibleVideoItemPosition: Int = 0
    override var latestPlayedVideoItemPosition: Int = 0
    companion object {
        /**
         * Rows with the same post id count as one item even when other fields change, and such a
         * row is rebound only when == reports that the two PostItem values differ.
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
     * Only one view type exists, so every row uses item_tablet_news regardless of viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return InspiredViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tablet_news, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast below holds because onCreateViewHolder creates only InspiredViewHolder
        // instances.
        val data = getItem(position)
        (holder as InspiredViewHolder).bind(data)
    }

    /**
     * Inner so it can reach the adapter's glide, sectionType and listeners; it caches each view
     * once per inflated row.
     */
    inner class InspiredViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val newsImage: ImageView = itemView.findViewById(R.id.news_image)
        private val btLike: ImageView = itemView.findViewById(R.id.news_like)
        private val newsBookmark: ImageView = itemView.findViewById(R.id.news_bookmark)
        private val playIcon: ImageView = itemView.findViewById(R.id.small_icon_play)
        private val newsTitle: TextView = itemView.findViewById(R.id.news_title)
        private val newsTime: TextView = itemView.findViewById(R.id.news_time)
        private val likedCount: TextView = itemView.findViewById(R.id.news_liked_count)
        private val commentCount: TextView = itemView.findViewById(R.id.news_comment_count)
        private val tagLabel: TextView = itemView.findViewById(R.id.tag_label)
        private val likeLayout: View = itemView.findViewById(R.id.news_liked_layout)
        /**
         * Nullable because findViewById returns null when the layout has no view with this id; the
         * calls below use ?. so binding still works without it.
         */
        private val bookmarkLayout: View? = itemView.findViewById(R.id.news_bookmark_layout)
        private val commentLayout: View = itemView.findViewById(R.id.news_read_layout)
        private val commentButton: ImageButton = itemView.findViewById(R.id.news_comment)

        fun bind(item: PostItem) {
            val post = item.post
            glide.load(post.thumbnail).into(newsImage)
            newsTitle.text = HtmlUtil.fromHtml(post.title).toString()
            newsTime.text = Util.getPostTime(itemView.context, post.publishDate)

            // Listeners are set again on every bind because holders are recycled, and each
            // listener must capture the current post rather than one bound earlier.
            itemView.setOnClickListener {
                actionClickListener.onHomePostClick(post.id, post.link, sectionType)
            }

            Utils.setTitleColor(item.postCount.myRead, newsTitle)

            val countNumber = item.postCount
            // Negative counts are clamped before formatting; for example, a likeCount of -3
            // becomes 0L.
            val likeCount = if (countNumber.likeCount < 0) 0L else countNumber.likeCount.toLong()
            likedCount.text = Utils.formatCountNumber(likeCount)
            val commentCountNumber = if (countNumber.commentCount < 0) 0L else countNumber.commentCount.toLong()
            commentCount.text = Utils.formatCountNumber(commentCountNumber)
            // Only a myLike value of exactly 1 shows the liked icon; 0 or any other value shows
            // the unliked one.
            val mRes = if (countNumber.myLike == 1) R.drawable.ic_home_page_liked else R.drawable.ic_home_page_like
            btLike.setImageResource(mRes)
            // TextUtils.isEmpty treats both null and "" as empty, so the play icon appears only
            // for a non-empty featuredVideoUrl.
            playIcon.visibility = if (TextUtils.isEmpty(post.featuredVideoUrl)) View.GONE else View.VISIBLE
            if (post.enableComment) {
                commentButton.setImageResource(R.drawable.ic_home_page_comment)
                newsBookmark.visibility = View.VISIBLE
                bookmarkLayout?.setOnClickListener(object: OnSingleClickListener(){
                    override fun onSingleClick(v: View) {
                        postClickListener.onBookmarkClick(post.convertToSimplePost(), item.postCount.isBookmarked)
                    }
                })

            } else {
                newsBookmark.visibility = View.GONE
                // Clearing is needed because a recycled holder may still carry the bookmark
                // listener from a comment-enabled post.
                bookmarkLayout?.setOnClickListener(null)
                val bookmarkRes = if (item.postCount.isBookmarked)  R.drawable.ic_home_page_bookmarked else R.drawable.ic_home_page_bookmark
                commentButton.setImageResource(bookmarkRes)
                // This replaces the formatted comment count set above, so it must stay after that
                // assignment.
                commentCount.setText(R.string.bookmark)
            }
            // The tag label is shown only for these two top categories
            if (post.topCatId == 202474 || post.topCatId == 125783) {
                tagLabel.visibility = View.VISIBLE
            } else {
                tagLabel.visibility = View.GONE
            }
            // The bookmark image is set in both branches, even when the icon is hidden.
            val bookmarkDrawable = if (item.postCount.isBookmarked) R.drawable.ic_home_page_bookmarked else R.drawable.ic_home_page_bookmark
            newsBookmark.setImageResource(bookmarkDrawable)
            // The like area passes 0 as the third argument and the comment area passes 2, each
            // with the postCount object captured at bind time.
            likeLayout.setOnClickListener(object: OnSingleClickListener(){
                override fun onSingleClick(v: View) {
                    postClickListener.onPostCountClick(post.convertToSimplePost(), item.postCount, 0)
                }
            })
            commentLayout.setOnClickListener(object: OnSingleClickListener(){
                override fun onSingleClick(v: View) {
                    postClickListener.onPostCountClick(post.convertToSimplePost(), item.postCount, 2)
                }
            })
        }
    }
}

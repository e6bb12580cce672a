/*
 * List adapter for high-profile case posts: each row shows a thumbnail, the title, and share and
 * comment counts, and sends taps on the row and on the two count areas to the listeners it was
 * given. ListAdapter diffs each submitted list with DIFF_CALLBACK, matching rows by post id and
 * rebinding them when the PostItem objects are not equal. Binding reads only the constructor
 * values and the item, so a holder can be rebound to any position.
 */
package com.lorlevex.news.features.home.components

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
import com.lorlevex.news.server.json.top.PostItem
import com.lorlevex.news.utils.Utils

class HighProfileCasesAdapter(private val isTablet: Boolean,
                              private val sectionType: String,
                              private val actionClickListener: NewsTopAdapter.ActionClickListener,
                              private val postClickListener: PostClickListener,
                              private val glide: RequestManager)
    : ListAdapter<PostItem, HighProfileCasesAdapter.HighCaseViewHolder>(DIFF_CALLBACK) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HighCaseViewHolder {
        return HighCaseViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.item_high_case, parent, false))
    }

    override fun onBindViewHolder(holder: HighCaseViewHolder, position: Int) {
        holder.onBind(getItem(position))
    }

    /**
     * Finds its views once when created; onBind sets each of them again, so values from the item a
     * recycled row showed before do not carry over.
     */
    inner class HighCaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val thumbnail: ImageView = itemView.findViewById(R.id.thumbnail)
        private val title: TextView = itemView.findViewById(R.id.title)
        private val sharedCount: TextView = itemView.findViewById(R.id.news_shared_count)
        private val commentCount: TextView = itemView.findViewById(R.id.news_comment_count)
        private val sharedLayout: View = itemView.findViewById(R.id.news_shared_layout)
        private val commentLayout: View = itemView.findViewById(R.id.news_read_layout)
        private val commentButton: ImageButton = itemView.findViewById(R.id.news_comment)

        fun onBind(item: PostItem) {
            val post = item.post
            // Tablets load the full thumbnail, phones the smaller one.
            glide.load(if (isTablet) post.thumbnail else post.thumbnailSmall).into(thumbnail)
            title.text = HtmlUtil.fromHtml(post.title).toString()

            // A new listener is made on each bind so it captures the current post; a recycled row
            // then opens the post it now shows.
            itemView.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    actionClickListener.onHomePostClick(post.id, post.link, sectionType)
                }
            })

            // The title colour is chosen from the post count's myRead value.
            Utils.setTitleColor(item.postCount.myRead, title)
            val metaInfo = item.postCount
            // The share count goes through Utils.formatCountNumber before filling the count_shares
            // string; the comment count both selects the plural form and fills its placeholder.
            sharedCount.text = itemView.context.getString(R.string.count_shares,
                Utils.formatCountNumber(metaInfo.shareCount.toLong()))
            commentCount.text = itemView.context.resources.getQuantityString(R.plurals.n_comment,
                metaInfo.commentCount,
                metaInfo.commentCount)

            // Disabled comments dim the button to 0.38 alpha and the count text to 97 of 255 (97 /
            // 255 ≈ 0.38), so both fade together; enabled sets both back to full opacity.
            if (post.enableComment) {
                commentButton.alpha = 1f
                commentCount.setTextColor(commentCount.textColors.withAlpha(255))
            } else {
                commentButton.alpha = 0.38f
                commentCount.setTextColor(commentCount.textColors.withAlpha(97))
            }

            sharedLayout.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    // The last argument tells onPostCountClick which area was tapped: the share
                    // layout passes 1, the comment layout passes 2.
                    postClickListener.onPostCountClick(post.convertToSimplePost(), item.postCount, 1)
                }
            })

            commentLayout.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    postClickListener.onPostCountClick(post.convertToSimplePost(), item.postCount, 2)
                }
            })
        }
    }

    companion object {
        /**
         * Rows count as the same item when their post ids match; contents are compared with
         * PostItem's equals, and any inequality rebinds the row.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<PostItem> = object : DiffUtil.ItemCallback<PostItem>() {
            override fun areItemsTheSame(oldItem: PostItem, newItem: PostItem): Boolean {
                return oldItem.post.id == newItem.post.id
            }

            override fun areContentsTheSame(oldItem: PostItem, newItem: PostItem): Boolean {
                return oldItem == newItem
            }
        }
    }
}
